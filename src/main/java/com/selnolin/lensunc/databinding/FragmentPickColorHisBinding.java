/*
 * Gives typed access to the views of the fragment_pick_color_his layout: a brightness slide bar, a
 * color picker, an edit text, a hexagon view and three image views. Either inflate overload builds
 * the tree and passes its root to bind. bind looks up the seven children by id and stores them
 * with the root, while llRoot is not looked up but is the root itself.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.HexagonView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class FragmentPickColorHisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final EditText etColor;

  @NonNull
  public final HexagonView hexagonView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivColorSure;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * Private and reached only from bind, after every child has been checked for null; rootView and
   * llRoot receive the same object.
   */
  private FragmentPickColorHisBinding(@NonNull LinearLayout rootView,
      @NonNull BrightnessSlideBar brightnessSlide, @NonNull ColorPickerView colorPickerView,
      @NonNull EditText etColor, @NonNull HexagonView hexagonView, @NonNull ImageView ivBack,
      @NonNull ImageView ivColorSure, @NonNull ImageView ivSave, @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.etColor = etColor;
    this.hexagonView = hexagonView;
    this.ivBack = ivBack;
    this.ivColorSure = ivColorSure;
    this.ivSave = ivSave;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickColorHisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickColorHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to the parent afterwards when requested, so bind always
    // gets the layout's root and not the parent; asking to attach with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_pick_color_his, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickColorHisBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.brightnessSlide;
      BrightnessSlideBar brightnessSlide = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlide == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.et_color;
      EditText etColor = ViewBindings.findChildViewById(rootView, id);
      if (etColor == null) {
        break missingId;
      }

      id = R.id.hexagonView;
      HexagonView hexagonView = ViewBindings.findChildViewById(rootView, id);
      if (hexagonView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_color_sure;
      ImageView ivColorSure = ViewBindings.findChildViewById(rootView, id);
      if (ivColorSure == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because findChildViewById only searches below the
      // root; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new FragmentPickColorHisBinding((LinearLayout) rootView, brightnessSlide,
          colorPickerView, etColor, hexagonView, ivBack, ivColorSure, ivSave, llRoot);
    }
    // Converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
