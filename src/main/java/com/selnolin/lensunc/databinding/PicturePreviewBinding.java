/*
 * Inflates the picture_preview layout and keeps references to its title bar, back button, pager,
 * selection bar, check, count, ok and upload views, under a RelativeLayout root. The inflate
 * overloads feed bind, which resolves the twelve children one by one in the order they are listed.
 * bind builds the holder only when all of them exist; otherwise it throws, naming the first id it
 * failed to find. The references are final, so a holder cannot be moved to another view tree once
 * it is bound.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.PreviewViewPager;
import com.selnolin.lensunc.R;

public final class PicturePreviewBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as RelativeLayout, so callers can attach the tree without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView check;

  @NonNull
  public final LinearLayout idLlOk;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final ImageView pictureLeftBack;

  @NonNull
  public final TextView pictureTitle;

  /**
   * A PreviewViewPager from the picture library; the lookup assigns it directly to that type, so
   * the view with this id must be one.
   */
  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlUpload;

  @NonNull
  public final RelativeLayout selectBarLayout;

  @NonNull
  public final TextView tvImgNum;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvUpload;

  /**
   * Private constructor; every argument has already been checked for null by bind.
   */
  private PicturePreviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView check,
      @NonNull LinearLayout idLlOk, @NonNull LinearLayout llCheck,
      @NonNull ImageView pictureLeftBack, @NonNull TextView pictureTitle,
      @NonNull PreviewViewPager previewPager, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlUpload, @NonNull RelativeLayout selectBarLayout,
      @NonNull TextView tvImgNum, @NonNull TextView tvOk, @NonNull TextView tvUpload) {
    this.rootView = rootView;
    this.check = check;
    this.idLlOk = idLlOk;
    this.llCheck = llCheck;
    this.pictureLeftBack = pictureLeftBack;
    this.pictureTitle = pictureTitle;
    this.previewPager = previewPager;
    this.rlTitle = rlTitle;
    this.rlUpload = rlUpload;
    this.selectBarLayout = selectBarLayout;
    this.tvImgNum = tvImgNum;
    this.tvOk = tvOk;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached root with no layout params taken from a parent.
   */
  @NonNull
  public static PicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. A given parent only informs layout params, so bind
    // always sees the preview's own root, not the parent.
    View root = inflater.inflate(R.layout.picture_preview, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicturePreviewBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a failure it still names the missing view.
    int id;
    // The first null result breaks straight to the error path, so later views are never looked up.
    // For example, if preview_pager is missing, the five lookups before it succeed, id is
    // R.id.preview_pager, and rl_title through tv_upload are never searched.
    missingId: {
      id = R.id.check;
      TextView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.id_ll_ok;
      LinearLayout idLlOk = ViewBindings.findChildViewById(rootView, id);
      if (idLlOk == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.picture_left_back;
      ImageView pictureLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (pictureLeftBack == null) {
        break missingId;
      }

      id = R.id.picture_title;
      TextView pictureTitle = ViewBindings.findChildViewById(rootView, id);
      if (pictureTitle == null) {
        break missingId;
      }

      id = R.id.preview_pager;
      PreviewViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_upload;
      RelativeLayout rlUpload = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload == null) {
        break missingId;
      }

      id = R.id.select_bar_layout;
      RelativeLayout selectBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_img_num;
      TextView tvImgNum = ViewBindings.findChildViewById(rootView, id);
      if (tvImgNum == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // Throws a ClassCastException if the supplied root is not a RelativeLayout, even when all
      // twelve children were found.
      return new PicturePreviewBinding((RelativeLayout) rootView, check, idLlOk, llCheck,
          pictureLeftBack, pictureTitle, previewPager, rlTitle, rlUpload, selectBarLayout,
          tvImgNum, tvOk, tvUpload);
    }
    // Produces a readable name such as "<package>:id/tv_upload" for the missing id, instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
