/*
 * Inflates the picture_image_item layout and keeps references to its check, picture, check
 * container, duration, GIF and long-chart views. The root is the picture library's
 * SquareRelativeLayout. inflate produces the tree and bind resolves the six children in a fixed
 * order. bind builds the holder only if every lookup succeeded, and otherwise throws naming the
 * first id that was absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.selnolin.lensunc.R;

public final class PictureImageItemBinding implements ViewBinding {
  /**
   * Typed as SquareRelativeLayout so that getRoot returns the library layout directly, with no
   * cast needed by callers.
   */
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final TextView check;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIsGif;

  @NonNull
  public final TextView tvLongChart;

  /**
   * Private; bind is the only caller, after all six lookups have returned non-null.
   */
  private PictureImageItemBinding(@NonNull SquareRelativeLayout rootView, @NonNull TextView check,
      @NonNull ImageView ivPicture, @NonNull LinearLayout llCheck, @NonNull TextView tvDuration,
      @NonNull TextView tvIsGif, @NonNull TextView tvLongChart) {
    this.rootView = rootView;
    this.check = check;
    this.ivPicture = ivPicture;
    this.llCheck = llCheck;
    this.tvDuration = tvDuration;
    this.tvIsGif = tvIsGif;
    this.tvLongChart = tvLongChart;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When a parent is supplied, it only shapes the layout params, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.picture_image_item, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureImageItemBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break at the first null lookup, with id still set to that view's id.
    // The order therefore matters: if check and ll_check are both absent, check is the one
    // reported.
    missingId: {
      id = R.id.check;
      TextView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_isGif;
      TextView tvIsGif = ViewBindings.findChildViewById(rootView, id);
      if (tvIsGif == null) {
        break missingId;
      }

      id = R.id.tv_long_chart;
      TextView tvLongChart = ViewBindings.findChildViewById(rootView, id);
      if (tvLongChart == null) {
        break missingId;
      }

      // Throws a ClassCastException if the given root is not a SquareRelativeLayout.
      return new PictureImageItemBinding((SquareRelativeLayout) rootView, check, ivPicture, llCheck,
          tvDuration, tvIsGif, tvLongChart);
    }
    // Converts the failing id to its full resource name, such as "<package>:id/check", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
