/*
 * Binds the crop panel, a LinearLayout root with a back icon and a LinearLayout group, each
 * available as a final field once bind has found both. inflate creates the tree and calls bind. If
 * either child is missing, bind throws with that ID's name rather than return a binding with a
 * gap.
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

public final class FragmentEditImageCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final LinearLayout ratioListGroup;

  private FragmentEditImageCropBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToMain, @NonNull LinearLayout ratioListGroup) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.ratioListGroup = ratioListGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the root as the return value, while the parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_edit_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageCropBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order; the first null breaks out and leaves its ID in id for the error
    // message.
    missingId: {
      id = R.id.back_to_main;
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.ratio_list_group;
      LinearLayout ratioListGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratioListGroup == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new FragmentEditImageCropBinding((LinearLayout) rootView, backToMain, ratioListGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
