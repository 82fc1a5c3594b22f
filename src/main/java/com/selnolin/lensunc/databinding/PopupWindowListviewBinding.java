/*
 * Binds the popup_window_listview layout, whose root view is itself the RecyclerView. No child
 * lookup is needed, and rootView and rclView refer to the same object.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

public final class PopupWindowListviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rclView;

  private PopupWindowListviewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rclView) {
    this.rootView = rootView;
    this.rclView = rclView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. When attachToParent is true, the parent is added to
    // directly and must then be non-null.
    View root = inflater.inflate(R.layout.popup_window_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowListviewBinding bind(@NonNull View rootView) {
    // The cast below accepts null without error. Without this check, a null root would produce a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rclView = (RecyclerView) rootView;

    return new PopupWindowListviewBinding((RecyclerView) rootView, rclView);
  }
}
