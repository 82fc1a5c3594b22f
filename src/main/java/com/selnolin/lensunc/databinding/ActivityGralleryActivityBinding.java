/*
 * Binds the activity_grallery_activity layout, whose root FrameLayout is exposed both through
 * getRoot and as flContentLayout. bind does no child lookups, so its only checks are the null test
 * and the cast.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

public final class ActivityGralleryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  private ActivityGralleryActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContentLayout) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGralleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGralleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_grallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGralleryActivityBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check makes a null root fail
    // here with a clear message rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content frame is the root view itself, so both fields hold the same object. The cast
    // throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout flContentLayout = (FrameLayout) rootView;

    return new ActivityGralleryActivityBinding((FrameLayout) rootView, flContentLayout);
  }
}
