/*
 * Holds one inflated item_pick_color layout, exposing its LinearLayout root and two
 * RoundedImageView children from the roundedimageview library. The inflate overloads build the
 * layout and route it to bind, which finds iv_color and then iv_color2 under the root. The object
 * is built only when both are present. Otherwise the first absent ID is reported in a
 * NullPointerException.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

/**
 * View binding for layout item_pick_color.xml.
 */
@SuppressWarnings("unused")
public final class ItemPickColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivColor;

  @NonNull
  public final RoundedImageView ivColor2;

  private ItemPickColorBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView ivColor,
      @NonNull RoundedImageView ivColor2) {
    this.rootView = rootView;
    this.ivColor = ivColor;
    this.ivColor2 = ivColor2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives root layout parameters suited to parent.
    // It is attached below only on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pick_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickColorBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.iv_color;
      // The lookup result goes into a RoundedImageView variable. A view with this ID of a
      // different class therefore fails with ClassCastException, not with the missing-view error.
      RoundedImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_color2;
      RoundedImageView ivColor2 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor2 == null) {
        break missingId;
      }

      return new ItemPickColorBinding((LinearLayout) rootView, ivColor, ivColor2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
