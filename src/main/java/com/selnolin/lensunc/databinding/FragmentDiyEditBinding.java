/*
 * Binds a layout whose root is a single FrameLayout that also serves as the content container, so
 * bind needs no child lookup and cannot report a missing view.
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

public final class FragmentDiyEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  private FragmentDiyEditBinding(@NonNull FrameLayout rootView,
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
  public static FragmentDiyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_diy_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyEditBinding bind(@NonNull View rootView) {
    // Annotations are not enforced at run time, so a null root is rejected here; casting null
    // would otherwise succeed and store null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields hold the same FrameLayout, and the cast throws ClassCastException if the
    // layout's root is another type.
    FrameLayout flContentLayout = (FrameLayout) rootView;

    return new FragmentDiyEditBinding((FrameLayout) rootView, flContentLayout);
  }
}
