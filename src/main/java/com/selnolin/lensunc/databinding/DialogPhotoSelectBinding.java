/*
 * Binds the dialog_photo_select layout, a LinearLayout root with five TextViews (tvAiGallery,
 * tvCancle, tvLocalGallery, tvMerchantGallery, tvSystemGallery), to final public fields. Either
 * inflate overload produces the view tree and hands its root to bind. bind resolves the five
 * children by ID in a fixed order and stops at the first one it cannot find. Callers reach the
 * root through getRoot() and the child views through the fields.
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
 * 根据 {@code dialog_photo_select.xml} 自动生成的视图绑定类。
 */
public final class DialogPhotoSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAiGallery;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvLocalGallery;

  @NonNull
  public final TextView tvMerchantGallery;

  @NonNull
  public final TextView tvSystemGallery;

  private DialogPhotoSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAiGallery,
      @NonNull TextView tvCancle, @NonNull TextView tvLocalGallery,
      @NonNull TextView tvMerchantGallery, @NonNull TextView tvSystemGallery) {
    this.rootView = rootView;
    this.tvAiGallery = tvAiGallery;
    this.tvCancle = tvCancle;
    this.tvLocalGallery = tvLocalGallery;
    this.tvMerchantGallery = tvMerchantGallery;
    this.tvSystemGallery = tvSystemGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters are not resolved against any container,
    // so whoever adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_photo_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoSelectBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in declaration order and the first miss ends the search. If
    // tv_local_gallery is absent, the two earlier views were found and the two later ones are
    // never searched, and the exception reports only tv_local_gallery.
    missingId: {
      id = R.id.tv_ai_gallery;
      TextView tvAiGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvAiGallery == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_local_gallery;
      TextView tvLocalGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalGallery == null) {
        break missingId;
      }

      id = R.id.tv_merchant_gallery;
      TextView tvMerchantGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantGallery == null) {
        break missingId;
      }

      id = R.id.tv_system_gallery;
      TextView tvSystemGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemGallery == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new DialogPhotoSelectBinding((LinearLayout) rootView, tvAiGallery, tvCancle,
          tvLocalGallery, tvMerchantGallery, tvSystemGallery);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
