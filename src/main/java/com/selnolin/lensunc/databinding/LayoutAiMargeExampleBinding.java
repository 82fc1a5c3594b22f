/*
 * Holds one inflated layout_ai_marge_example layout, exposing its FrameLayout root, a check box, a
 * close image and a text view. Both inflate overloads create the layout and pass its root to bind,
 * which looks up cb_check, iv_close and tv_sure in that order. The object is built only when all
 * three are found. Otherwise a NullPointerException names the first absent ID.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout layout_ai_marge_example.xml.
 */
@SuppressWarnings("unused")
public final class LayoutAiMargeExampleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbCheck;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSure;

  private LayoutAiMargeExampleBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbCheck,
      @NonNull ImageView ivClose, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.ivClose = ivClose;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiMargeExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiMargeExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root takes layout parameters from parent but is not attached by the inflater. It is added
    // below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_ai_marge_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiMargeExampleBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.cb_check;
      CheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // All three lookups succeeded by this point. The root must be a FrameLayout, or this cast
      // throws ClassCastException.
      return new LayoutAiMargeExampleBinding((FrameLayout) rootView, cbCheck, ivClose, tvSure);
    }
    // If cb_check is found but iv_close is not, id holds R.id.iv_close and the message ends with
    // id/iv_close. tv_sure is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
