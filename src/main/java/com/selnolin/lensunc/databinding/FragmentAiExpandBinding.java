/*
 * Holds typed references to the views of the fragment_ai_expand layout so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and hands the new root to
 * bind. bind looks up each of the 24 required child views by ID in a fixed order, then passes them
 * to the private constructor together with the root cast to LinearLayout. A missing view stops the
 * lookups and raises an exception naming the absent ID. Otherwise every public field is set once
 * and never changes.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.RangeSeekBar;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.AutofitText;
import com.yalantis.waienpand.view.AIUCropView;

public final class FragmentAiExpandBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the LinearLayout type that
   * bind casts the inflated root to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned exactly once in the constructor from a lookup that bind has
   * already checked for null, so callers can use these fields without null checks.
   */
  @NonNull
  public final ConstraintLayout clStepsLayout;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final ImageView imgPlt;

  @NonNull
  public final ImageView ivPltImage;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final AIUCropView mUCropView;

  @NonNull
  public final RecyclerView rclView;

  @NonNull
  public final RangeSeekBar sbSteps3;

  @NonNull
  public final TextView tvCustomerTips;

  @NonNull
  public final TextView tvStick1;

  @NonNull
  public final TextView tvStick2;

  @NonNull
  public final TextView tvStick3;

  @NonNull
  public final TextView tvStick4;

  @NonNull
  public final TextView tvStick5;

  @NonNull
  public final TextView tvStick6;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final AutofitText tvTab1;

  @NonNull
  public final AutofitText tvTab2;

  @NonNull
  public final ImageView tvZan1;

  @NonNull
  public final ImageView tvZan2;

  @NonNull
  public final ImageView tvZan3;

  @NonNull
  public final ImageView tvZan4;

  @NonNull
  public final ImageView tvZan5;

  @NonNull
  public final ImageView tvZan6;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor itself only stores references and does no checks.
   */
  private FragmentAiExpandBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clStepsLayout, @NonNull FrameLayout flPreview,
      @NonNull ImageView imgPlt, @NonNull ImageView ivPltImage, @NonNull ImageView ivPreview,
      @NonNull AIUCropView mUCropView, @NonNull RecyclerView rclView,
      @NonNull RangeSeekBar sbSteps3, @NonNull TextView tvCustomerTips,
      @NonNull TextView tvStick1, @NonNull TextView tvStick2, @NonNull TextView tvStick3,
      @NonNull TextView tvStick4, @NonNull TextView tvStick5, @NonNull TextView tvStick6,
      @NonNull TextView tvSubmit, @NonNull AutofitText tvTab1, @NonNull AutofitText tvTab2,
      @NonNull ImageView tvZan1, @NonNull ImageView tvZan2, @NonNull ImageView tvZan3,
      @NonNull ImageView tvZan4, @NonNull ImageView tvZan5, @NonNull ImageView tvZan6) {
    this.rootView = rootView;
    this.clStepsLayout = clStepsLayout;
    this.flPreview = flPreview;
    this.imgPlt = imgPlt;
    this.ivPltImage = ivPltImage;
    this.ivPreview = ivPreview;
    this.mUCropView = mUCropView;
    this.rclView = rclView;
    this.sbSteps3 = sbSteps3;
    this.tvCustomerTips = tvCustomerTips;
    this.tvStick1 = tvStick1;
    this.tvStick2 = tvStick2;
    this.tvStick3 = tvStick3;
    this.tvStick4 = tvStick4;
    this.tvStick5 = tvStick5;
    this.tvStick6 = tvStick6;
    this.tvSubmit = tvSubmit;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvZan1 = tvZan1;
    this.tvZan2 = tvZan2;
    this.tvZan3 = tvZan3;
    this.tvZan4 = tvZan4;
    this.tvZan5 = tvZan5;
    this.tvZan6 = tvZan6;
  }

  /**
   * Returns the same view that bind received, typed as LinearLayout, so it can be attached or
   * returned as the screen's content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes have no parent to build layout params from,
   * and the caller must supply params when it adds the view somewhere.
   */
  @NonNull
  public static FragmentAiExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, and bind searches that root; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_ai_expand, parent, false);
    // Attaching is done separately after inflation; with attachToParent true the parent must be
    // non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiExpandBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so after a break it names the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path after it, and only a
    // run in which all 24 lookups succeed reaches the return inside.
    missingId: {
      id = R.id.cl_steps_layout;
      // findChildViewById searches the root's child views and returns null when the ID is absent;
      // the result type is inferred from the assignment, so a view of another class under this ID
      // fails here with a ClassCastException.
      ConstraintLayout clStepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clStepsLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first in the
      // sequence is reported; for example, if both fl_preview and tv_submit are absent, the
      // message names fl_preview.
      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.img_plt;
      ImageView imgPlt = ViewBindings.findChildViewById(rootView, id);
      if (imgPlt == null) {
        break missingId;
      }

      id = R.id.iv_plt_image;
      ImageView ivPltImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPltImage == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.mUCropView;
      AIUCropView mUCropView = ViewBindings.findChildViewById(rootView, id);
      if (mUCropView == null) {
        break missingId;
      }

      id = R.id.rcl_view;
      RecyclerView rclView = ViewBindings.findChildViewById(rootView, id);
      if (rclView == null) {
        break missingId;
      }

      id = R.id.sb_steps_3;
      RangeSeekBar sbSteps3 = ViewBindings.findChildViewById(rootView, id);
      if (sbSteps3 == null) {
        break missingId;
      }

      id = R.id.tv_customer_tips;
      TextView tvCustomerTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerTips == null) {
        break missingId;
      }

      id = R.id.tv_stick_1;
      TextView tvStick1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick1 == null) {
        break missingId;
      }

      id = R.id.tv_stick_2;
      TextView tvStick2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick2 == null) {
        break missingId;
      }

      id = R.id.tv_stick_3;
      TextView tvStick3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick3 == null) {
        break missingId;
      }

      id = R.id.tv_stick_4;
      TextView tvStick4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick4 == null) {
        break missingId;
      }

      id = R.id.tv_stick_5;
      TextView tvStick5 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick5 == null) {
        break missingId;
      }

      id = R.id.tv_stick_6;
      TextView tvStick6 = ViewBindings.findChildViewById(rootView, id);
      if (tvStick6 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_tab1;
      AutofitText tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tv_tab2;
      AutofitText tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.tv_zan_1;
      ImageView tvZan1 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan1 == null) {
        break missingId;
      }

      id = R.id.tv_zan_2;
      ImageView tvZan2 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan2 == null) {
        break missingId;
      }

      id = R.id.tv_zan_3;
      ImageView tvZan3 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan3 == null) {
        break missingId;
      }

      id = R.id.tv_zan_4;
      ImageView tvZan4 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan4 == null) {
        break missingId;
      }

      id = R.id.tv_zan_5;
      ImageView tvZan5 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan5 == null) {
        break missingId;
      }

      id = R.id.tv_zan_6;
      ImageView tvZan6 = ViewBindings.findChildViewById(rootView, id);
      if (tvZan6 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout fails
      // here with a ClassCastException, after all child lookups have passed.
      return new FragmentAiExpandBinding((LinearLayout) rootView, clStepsLayout, flPreview, imgPlt,
          ivPltImage, ivPreview, mUCropView, rclView, sbSteps3, tvCustomerTips, tvStick1, tvStick2,
          tvStick3, tvStick4, tvStick5, tvStick6, tvSubmit, tvTab1, tvTab2, tvZan1, tvZan2, tvZan3,
          tvZan4, tvZan5, tvZan6);
    }
    // getResourceName gives the package:type/entry form; if the last lookup failed, this yields
    // com.selnolin.lensunc:id/tv_zan_6, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view therefore surfaces at bind time as a NullPointerException, instead
    // of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
