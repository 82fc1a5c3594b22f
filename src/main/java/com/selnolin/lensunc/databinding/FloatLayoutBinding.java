/*
 * Binds the float_layout layout, a RelativeLayout root, to three final fields: an ImageView clock,
 * a CountDownView countDownView and a TextView floatTitle. The inflate overloads inflate the
 * layout and forward the root to bind. bind resolves clock, count_down_view and float_title in
 * that order. It constructs the binding only if all three exist, otherwise throwing with the first
 * missing ID.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.CountDownView;

/**
 * 根据 {@code float_layout.xml} 自动生成的视图绑定类。
 */
public final class FloatLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clock;

  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final TextView floatTitle;

  private FloatLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clock,
      @NonNull CountDownView countDownView, @NonNull TextView floatTitle) {
    this.rootView = rootView;
    this.clock = clock;
    this.countDownView = countDownView;
    this.floatTitle = floatTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so the returned view is the layout root. The following addView
    // attaches it only when requested, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search, so on a break it names the view that failed. With
    // clock present and count_down_view absent, the message names count_down_view and float_title
    // is skipped.
    missingId: {
      id = R.id.clock;
      ImageView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      CountDownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.float_title;
      TextView floatTitle = ViewBindings.findChildViewById(rootView, id);
      if (floatTitle == null) {
        break missingId;
      }

      // The cast ties this binding to a RelativeLayout root; passing a view of another class to
      // bind throws ClassCastException.
      return new FloatLayoutBinding((RelativeLayout) rootView, clock, countDownView, floatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
