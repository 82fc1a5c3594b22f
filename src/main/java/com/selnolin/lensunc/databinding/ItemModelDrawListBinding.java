/*
 * Holds one inflated item_model_draw_list layout and exposes its views as typed fields. Callers
 * either inflate the layout through an inflate overload or pass an already inflated root to bind.
 * Both paths end in bind, which looks up each child by ID and builds the object only when all of
 * them are present. A missing child stops binding with a NullPointerException that names its ID. A
 * root that is not a ConstraintLayout fails the cast.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_model_draw_list.xml.
 */
@SuppressWarnings("unused")
public final class ItemModelDrawListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBig;

  @NonNull
  public final ImageView ivDraw;

  @NonNull
  public final ConstraintLayout llBackground;

  @NonNull
  public final TextView tvDesign;

  private ItemModelDrawListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBig,
      @NonNull ImageView ivDraw, @NonNull ConstraintLayout llBackground,
      @NonNull TextView tvDesign) {
    this.rootView = rootView;
    this.ivBig = ivBig;
    this.ivDraw = ivDraw;
    this.llBackground = llBackground;
    this.tvDesign = tvDesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelDrawListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelDrawListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that root gets layout parameters suited to it, but the inflater does
    // not attach the view. Attaching is left to attachToParent, and a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_model_draw_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelDrawListBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.iv_big;
      ImageView ivBig = ViewBindings.findChildViewById(rootView, id);
      if (ivBig == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      ImageView ivDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDraw == null) {
        break missingId;
      }

      // The root itself is the background layout, so llBackground and rootView refer to the same
      // view object. It needs no lookup and cannot be missing.
      ConstraintLayout llBackground = (ConstraintLayout) rootView;

      id = R.id.tv_design;
      TextView tvDesign = ViewBindings.findChildViewById(rootView, id);
      if (tvDesign == null) {
        break missingId;
      }

      return new ItemModelDrawListBinding((ConstraintLayout) rootView, ivBig, ivDraw, llBackground,
          tvDesign);
    }
    // id still holds the last ID tried, so the message names the first view that was absent. For
    // example, if iv_big is found but iv_draw is not, id equals R.id.iv_draw and the message ends
    // with id/iv_draw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
