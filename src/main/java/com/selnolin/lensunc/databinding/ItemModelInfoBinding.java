/*
 * Holds one inflated item_model_info layout, with a LinearLayout root, a text view and four plain
 * views as typed fields. The inflate overloads create the layout and hand its root to bind. bind
 * can also be called on a root inflated elsewhere. It looks up the five children in a fixed order
 * and builds the object only when every lookup succeeds. The first absent child ends binding with
 * a NullPointerException that names its resource.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_model_info.xml.
 */
@SuppressWarnings("unused")
public final class ItemModelInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTypeInfo;

  @NonNull
  public final View viewLeft0;

  @NonNull
  public final View viewLeft1;

  @NonNull
  public final View viewLeft2;

  @NonNull
  public final View viewLeft3;

  private ItemModelInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTypeInfo,
      @NonNull View viewLeft0, @NonNull View viewLeft1, @NonNull View viewLeft2,
      @NonNull View viewLeft3) {
    this.rootView = rootView;
    this.tvTypeInfo = tvTypeInfo;
    this.viewLeft0 = viewLeft0;
    this.viewLeft1 = viewLeft1;
    this.viewLeft2 = viewLeft2;
    this.viewLeft3 = viewLeft3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout parameters suited to that
    // parent. The view is added to parent only when attachToParent is true, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.item_model_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelInfoBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.tv_type_info;
      TextView tvTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeInfo == null) {
        break missingId;
      }

      id = R.id.view_left0;
      View viewLeft0 = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft0 == null) {
        break missingId;
      }

      id = R.id.view_left1;
      View viewLeft1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft1 == null) {
        break missingId;
      }

      id = R.id.view_left2;
      View viewLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft2 == null) {
        break missingId;
      }

      id = R.id.view_left3;
      View viewLeft3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft3 == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all children were found.
      return new ItemModelInfoBinding((LinearLayout) rootView, tvTypeInfo, viewLeft0, viewLeft1,
          viewLeft2, viewLeft3);
    }
    // For example, if tv_type_info and view_left0 are found but view_left1 is not, id equals
    // R.id.view_left1. The message then ends with id/view_left1, and view_left2 and view_left3 are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
