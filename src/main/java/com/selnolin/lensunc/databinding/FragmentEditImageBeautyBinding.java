/*
 * Binds the beauty adjustment panel: a RelativeLayout root with a back icon and two SeekBars,
 * exposed as final fields. inflate builds the tree and hands it to bind, which finds the three
 * children in order. If any is absent, bind throws with the first missing ID's name; otherwise the
 * private constructor stores them.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentEditImageBeautyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final SeekBar smoothValueBar;

  @NonNull
  public final SeekBar whiteSkinValueBar;

  private FragmentEditImageBeautyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backToMain, @NonNull SeekBar smoothValueBar,
      @NonNull SeekBar whiteSkinValueBar) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.smoothValueBar = smoothValueBar;
    this.whiteSkinValueBar = whiteSkinValueBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here. When attachToParent is true
    // the root is then added, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_edit_image_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Breaking from this block jumps past the constructor to the error path, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.back_to_main;
      // findChildViewById searches only below the root, so an ID placed on the root itself would
      // not match here.
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.smooth_value_bar;
      SeekBar smoothValueBar = ViewBindings.findChildViewById(rootView, id);
      if (smoothValueBar == null) {
        break missingId;
      }

      id = R.id.white_skin_value_bar;
      SeekBar whiteSkinValueBar = ViewBindings.findChildViewById(rootView, id);
      if (whiteSkinValueBar == null) {
        break missingId;
      }

      return new FragmentEditImageBeautyBinding((RelativeLayout) rootView, backToMain,
          smoothValueBar, whiteSkinValueBar);
    }
    // For example, if white_skin_value_bar were absent, the first two lookups pass and the message
    // ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
