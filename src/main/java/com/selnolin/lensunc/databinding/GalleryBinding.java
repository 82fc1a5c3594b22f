/*
 * Wraps the gallery layout, whose top element is itself a GridView, so grid and the root are one
 * object. There are no child lookups; bind only checks for null and casts.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

public final class GalleryBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  @NonNull
  public final GridView grid;

  private GalleryBinding(@NonNull GridView rootView, @NonNull GridView grid) {
    this.rootView = rootView;
    this.grid = grid;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View rootView) {
    // With no lookups, this explicit check is the only guard against a null root; without it, the
    // cast below would pass null through and build a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GridView grid = (GridView) rootView;

    return new GalleryBinding((GridView) rootView, grid);
  }
}
