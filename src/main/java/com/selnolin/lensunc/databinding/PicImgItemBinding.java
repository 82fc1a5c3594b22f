/*
 * Inflates the pic_img_item layout and exposes its image, check, duration, GIF and long-chart
 * views. The LinearLayout root is exposed twice: as rootView, and again as llPicPreview. bind
 * looks up seven children by id and takes the eighth reference by casting the root. It then
 * returns the holder, or throws naming the first missing id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class PicImgItemBinding implements ViewBinding {
  /**
   * The same object that bind also stores in llPicPreview, so both fields point at one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundAngleImageView ivPicture;

  @NonNull
  public final LinearLayout llCheck;

  /**
   * Not found by id lookup. It is the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout llPicPreview;

  @NonNull
  public final CheckBox tvCheck;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvIsGif;

  @NonNull
  public final TextView tvLongChart;

  @NonNull
  public final View viewBottom;

  /**
   * Private, so instances only come from bind, after every looked-up reference has passed its null
   * check.
   */
  private PicImgItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView ivPicture, @NonNull LinearLayout llCheck,
      @NonNull LinearLayout llPicPreview, @NonNull CheckBox tvCheck, @NonNull TextView tvDuration,
      @NonNull TextView tvIsGif, @NonNull TextView tvLongChart, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.llCheck = llCheck;
    this.llPicPreview = llPicPreview;
    this.tvCheck = tvCheck;
    this.tvDuration = tvDuration;
    this.tvIsGif = tvIsGif;
    this.tvLongChart = tvLongChart;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only for layout params. The view is attached manually below, so bind
    // always gets the item's own root.
    View root = inflater.inflate(R.layout.pic_img_item, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicImgItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a failure can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_picture;
      RoundAngleImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children rather than the root itself,
      // so the view that carries this id is taken straight from rootView. No null check is needed
      // for it. If the root is not a LinearLayout, this cast throws before any later lookup runs.
      LinearLayout llPicPreview = (LinearLayout) rootView;

      id = R.id.tv_check;
      CheckBox tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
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

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, giving the same object as
      // llPicPreview.
      return new PicImgItemBinding((LinearLayout) rootView, ivPicture, llCheck, llPicPreview,
          tvCheck, tvDuration, tvIsGif, tvLongChart, viewBottom);
    }
    // Reports the first absent id as a resource name, such as "<package>:id/tv_duration", not as a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
