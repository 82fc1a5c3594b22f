/*
 * Binds one inflated item_uv_mask layout, exposing its LinearLayout root, an image view and two
 * plain views. The inflate overloads create the layout and pass its root to bind, which finds
 * image, view_line1 and view_line2 in that order. All three must exist for the object to be built.
 * The first one missing is named in a NullPointerException.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_uv_mask.xml.
 */
@SuppressWarnings("unused")
public final class ItemUvMaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private ItemUvMaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull View viewLine1, @NonNull View viewLine2) {
    this.rootView = rootView;
    this.image = image;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUvMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUvMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the layout parameters of root. Adding to parent happens below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_uv_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUvMaskBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.view_line1;
      // viewLine1 and viewLine2 are typed as plain View, so a view of any class with these IDs is
      // accepted.
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      return new ItemUvMaskBinding((LinearLayout) rootView, image, viewLine1, viewLine2);
    }
    // With image present and view_line1 absent, id equals R.id.view_line1 at the break. The
    // message then reports view_line1, and view_line2 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
