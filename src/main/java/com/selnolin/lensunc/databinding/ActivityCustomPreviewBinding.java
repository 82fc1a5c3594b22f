/*
 * Binds the activity_custom_preview layout to typed fields under a LinearLayout root: a Banner, a
 * LinearLayout, a RoundAngleImageView, five TextViews and an included title section. bind looks up
 * each id in order. It wraps the title view in its own TitleBinding before it continues with the
 * remaining lookups. It returns an instance only when every view is present; otherwise it throws
 * for the first missing id. inflate builds the layout and passes its root through the same bind
 * path.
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
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.youth.banner.Banner;

public final class ActivityCustomPreviewBinding implements ViewBinding {
  /**
   * The layout root; bind's cast requires the layout's top view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout llImg;

  /**
   * Holds a nested binding rather than a view, so the title's contents are reached through
   * TitleBinding's own fields.
   */
  @NonNull
  public final TitleBinding llTitleBg;

  @NonNull
  public final RoundAngleImageView previewImg;

  @NonNull
  public final TextView tvAppPrint;

  @NonNull
  public final TextView tvCreateOrder;

  @NonNull
  public final TextView tvSaveWork;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private; bind builds every instance, so no field is ever null.
   */
  private ActivityCustomPreviewBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull LinearLayout llImg, @NonNull TitleBinding llTitleBg,
      @NonNull RoundAngleImageView previewImg, @NonNull TextView tvAppPrint,
      @NonNull TextView tvCreateOrder, @NonNull TextView tvSaveWork, @NonNull TextView tvShare,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.banner = banner;
    this.llImg = llImg;
    this.llTitleBg = llTitleBg;
    this.previewImg = previewImg;
    this.tvAppPrint = tvAppPrint;
    this.tvCreateOrder = tvCreateOrder;
    this.tvSaveWork = tvSaveWork;
    this.tvShare = tvShare;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the root as a LinearLayout, narrower than ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view itself is returned; the parent only informs its
    // layout params.
    View root = inflater.inflate(R.layout.activity_custom_preview, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to that view's id. For example, if preview_img
    // is absent, banner, ll_img and the title are found and bound first, id is left as
    // R.id.preview_img, and control reaches the throw.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ll_img;
      LinearLayout llImg = ViewBindings.findChildViewById(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.ll_title_bg;
      // Looked up as a plain View, because only its presence is checked here; the next step binds
      // its contents.
      View llTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (llTitleBg == null) {
        break missingId;
      }
      // Runs before the later lookups, so anything TitleBinding.bind rejects surfaces ahead of a
      // missing preview_img or text view.
      TitleBinding binding_llTitleBg = TitleBinding.bind(llTitleBg);

      id = R.id.preview_img;
      RoundAngleImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.tv_app_print;
      TextView tvAppPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPrint == null) {
        break missingId;
      }

      id = R.id.tv_create_order;
      TextView tvCreateOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateOrder == null) {
        break missingId;
      }

      id = R.id.tv_save_work;
      TextView tvSaveWork = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveWork == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Receives the nested TitleBinding in place of the raw title view.
      return new ActivityCustomPreviewBinding((LinearLayout) rootView, banner, llImg,
          binding_llTitleBg, previewImg, tvAppPrint, tvCreateOrder, tvSaveWork, tvShare, tvSubmit);
    }
    // Converts the id to its resource name for a readable message; only the first missing id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
