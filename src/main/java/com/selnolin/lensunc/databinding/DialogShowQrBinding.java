/*
 * Binds the dialog_show_qr layout, a LinearLayout root, to six final fields: three ImageViews
 * (ivCode, ivCodeLogo, ivDownload), a RelativeLayout rlQr and two TextViews (tvText, tvText2). The
 * inflate overloads create the tree and pass its root to bind. bind searches the root's
 * descendants for each ID in turn. It builds the binding only when all six are found, and
 * otherwise throws with the first missing ID's resource name.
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

import com.selnolin.lensunc.R;

/**
 * 根据 {@code dialog_show_qr.xml} 自动生成的视图绑定类。
 */
public final class DialogShowQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivCodeLogo;

  @NonNull
  public final ImageView ivDownload;

  /**
   * A container bound like any other child. Its own descendants are still reached directly by
   * their IDs, because the lookup searches the whole subtree.
   */
  @NonNull
  public final RelativeLayout rlQr;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvText2;

  private DialogShowQrBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCode,
      @NonNull ImageView ivCodeLogo, @NonNull ImageView ivDownload,
      @NonNull RelativeLayout rlQr, @NonNull TextView tvText, @NonNull TextView tvText2) {
    this.rootView = rootView;
    this.ivCode = ivCode;
    this.ivCodeLogo = ivCodeLogo;
    this.ivDownload = ivDownload;
    this.rlQr = rlQr;
    this.tvText = tvText;
    this.tvText2 = tvText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no container's layout parameters are applied to the
    // inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_show_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowQrBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in the order iv_code, iv_code_logo, iv_download, rl_qr, tv_text, tv_text2. A
    // missing iv_download ends the search at the third step, and only iv_download appears in the
    // exception. rl_qr and the text views are not searched.
    missingId: {
      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_code_logo;
      ImageView ivCodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeLogo == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      // rl_qr is matched purely by ID, so it is found at any depth below the root.
      id = R.id.rl_qr;
      RelativeLayout rlQr = ViewBindings.findChildViewById(rootView, id);
      if (rlQr == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the six children are stored
      // exactly as found.
      return new DialogShowQrBinding((LinearLayout) rootView, ivCode, ivCodeLogo, ivDownload, rlQr,
          tvText, tvText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
