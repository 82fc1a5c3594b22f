/*
 * Binds the dialog_notice layout, whose root is a LinearLayout containing a TextView tvSure and a
 * MyWebView webview, to final typed fields. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each child by ID and either constructs the binding or throws,
 * naming the missing ID.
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
import com.selnolin.lensunc.ui.views.webview.MyWebView;

/**
 * 根据 {@code dialog_notice.xml} 自动生成的视图绑定类。
 */
public final class DialogNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final MyWebView webview;

  private DialogNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSure,
      @NonNull MyWebView webview) {
    this.rootView = rootView;
    this.tvSure = tvSure;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, even when attachToParent is true, so the parent only
    // supplies layout parameters. Attaching is left to addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id holding the view that was not
    // found. For example, if tv_sure exists but webview does not, the exception names the webview
    // ID.
    missingId: {
      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.webview;
      MyWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new DialogNoticeBinding((LinearLayout) rootView, tvSure, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
