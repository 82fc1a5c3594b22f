/*
 * Binds one inflated layout_ai_marge_select layout, exposing its FrameLayout root, two image
 * views, a RecyclerView and a RelativeLayout title area. The inflate overloads build the layout
 * and pass its root to bind. bind looks up iv_close, iv_video_tips, rcl_view and rl_title_layout
 * in that order. The object is created only when all four are found. The first absent ID is
 * reported through a NullPointerException, and later IDs are not checked.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout layout_ai_marge_select.xml.
 */
@SuppressWarnings("unused")
public final class LayoutAiMargeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVideoTips;

  @NonNull
  public final RecyclerView rclView;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  private LayoutAiMargeSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivVideoTips, @NonNull RecyclerView rclView,
      @NonNull RelativeLayout rlTitleLayout) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivVideoTips = ivVideoTips;
    this.rclView = rclView;
    this.rlTitleLayout = rlTitleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiMargeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiMargeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives root layout parameters suited to parent. The addView
    // below runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_ai_marge_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiMargeSelectBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_video_tips;
      ImageView ivVideoTips = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTips == null) {
        break missingId;
      }

      id = R.id.rcl_view;
      // The found view is assigned to a RecyclerView variable. A view with this ID of another
      // class therefore throws ClassCastException instead of reaching the missing-ID report.
      RecyclerView rclView = ViewBindings.findChildViewById(rootView, id);
      if (rclView == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout rlTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleLayout == null) {
        break missingId;
      }

      return new LayoutAiMargeSelectBinding((FrameLayout) rootView, ivClose, ivVideoTips, rclView,
          rlTitleLayout);
    }
    // For example, with iv_close and iv_video_tips found but rcl_view absent, id equals
    // R.id.rcl_view here, which gives a message ending in id/rcl_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
