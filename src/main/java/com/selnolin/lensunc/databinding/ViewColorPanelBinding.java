/*
 * Binds the view_color_panel layout, whose root is a single ImageView. bind casts that root and
 * stores it as both rootView and colorPanelView, with no child lookups.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

public final class ViewColorPanelBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView colorPanelView;

  private ViewColorPanelBinding(@NonNull ImageView rootView, @NonNull ImageView colorPanelView) {
    this.rootView = rootView;
    this.colorPanelView = colorPanelView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null only when attachToParent is false, because the next line calls addView on
    // it.
    View root = inflater.inflate(R.layout.view_color_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorPanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here. The check above already ruled out
    // null, which a cast would let through.
    ImageView colorPanelView = (ImageView) rootView;

    return new ViewColorPanelBinding((ImageView) rootView, colorPanelView);
  }
}
