/*
 * Gives typed access to the fragment_hot_feilin layout, a FrameLayout root with four required
 * descendants, including a RecyclerView and a HorizontalScrollView. inflate creates the tree and
 * passes it to bind, which looks each descendant up in order. It returns the holder only when all
 * are present, otherwise throwing a NullPointerException that names the first missing id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentHotFeilinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RecyclerView recyclerViewImg;

  @NonNull
  public final HorizontalScrollView scImageLayout;

  private FragmentHotFeilinBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContentLayout, @NonNull ImageView ivAdd,
      @NonNull RecyclerView recyclerViewImg, @NonNull HorizontalScrollView scImageLayout) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
    this.ivAdd = ivAdd;
    this.recyclerViewImg = recyclerViewImg;
    this.scImageLayout = scImageLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotFeilinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotFeilinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; a parent, if given, only supplies
    // layout params until the optional addView below, which needs it non-null.
    View root = inflater.inflate(R.layout.fragment_hot_feilin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotFeilinBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      // Descendants are looked up in declaration order; fl_content_layout is searched below the
      // root, so the root's own id never satisfies it.
      id = R.id.fl_content_layout;
      FrameLayout flContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.recyclerView_img;
      RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImg == null) {
        break missingId;
      }

      id = R.id.sc_image_layout;
      HorizontalScrollView scImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (scImageLayout == null) {
        break missingId;
      }

      // The root cast happens after the lookups, so a root that is not a FrameLayout throws
      // ClassCastException only once every child has been found.
      return new FragmentHotFeilinBinding((FrameLayout) rootView, flContentLayout, ivAdd,
          recyclerViewImg, scImageLayout);
    }
    // Reached only via break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
