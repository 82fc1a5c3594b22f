/*
 * Inflates activity_model_draw_list and exposes five descendant views, an ImageView, a
 * RecyclerView and three TextViews, as final fields with the LinearLayout root. Both inflate
 * overloads funnel into bind, which requires every id to be present and reports the first absent
 * one, in field order, through a NullPointerException.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityModelDrawListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModelImage;

  @NonNull
  public final RecyclerView rclView;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvNoPlt;

  @NonNull
  public final TextView tvVersion;

  private ActivityModelDrawListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivModelImage, @NonNull RecyclerView rclView, @NonNull TextView tvModel,
      @NonNull TextView tvNoPlt, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivModelImage = ivModelImage;
    this.rclView = rclView;
    this.tvModel = tvModel;
    this.tvNoPlt = tvNoPlt;
    this.tvVersion = tvVersion;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelDrawListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelDrawListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to build layout params; whether the root joins it
    // depends solely on attachToParent below.
    View root = inflater.inflate(R.layout.activity_model_draw_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelDrawListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // Each failed lookup breaks out with id set, so the ids are checked strictly in this order:
    // with iv_model_image and rcl_view present but tv_model absent, the error names tv_model, and
    // tv_no_plt and tv_version are not searched.
    missingId: {
      id = R.id.iv_model_image;
      ImageView ivModelImage = ViewBindings.findChildViewById(rootView, id);
      if (ivModelImage == null) {
        break missingId;
      }

      id = R.id.rcl_view;
      RecyclerView rclView = ViewBindings.findChildViewById(rootView, id);
      if (rclView == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_no_plt;
      TextView tvNoPlt = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPlt == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityModelDrawListBinding((LinearLayout) rootView, ivModelImage, rclView,
          tvModel, tvNoPlt, tvVersion);
    }
    // Resolves the recorded id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
