/*
 * Binds the filter panel, a LinearLayout root holding a back icon and a LinearLayout filter group,
 * which callers reach through final fields. inflate builds the tree and calls bind, which resolves
 * both children. If either is absent, bind throws with the missing ID's name.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentEditImageFliterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final LinearLayout filterGroup;

  private FragmentEditImageFliterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToMain, @NonNull LinearLayout filterGroup) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.filterGroup = filterGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageFliterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageFliterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root is attached afterwards, only when
    // requested, and that then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_image_fliter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageFliterBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back_to_main;
      // A view carrying this ID but of a different class fails the cast at this assignment instead
      // of yielding null.
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.filter_group;
      LinearLayout filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      return new FragmentEditImageFliterBinding((LinearLayout) rootView, backToMain, filterGroup);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
