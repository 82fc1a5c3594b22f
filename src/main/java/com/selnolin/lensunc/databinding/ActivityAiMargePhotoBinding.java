/*
 * Binds the activity_ai_marge_photo layout, which has a RelativeLayout root, into a holder
 * exposing twenty-five named child views: frame layouts, plain and rounded image views, linear
 * layouts and text views. Callers get a holder through either inflate overload, or by calling bind
 * directly on an existing view, and all three paths end in bind. bind resolves every child by id
 * in declaration order. If any lookup fails, no holder is built and a NullPointerException names
 * the first missing view, so every field of a constructed holder is non-null.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class ActivityAiMargePhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flAiResult;

  @NonNull
  public final FrameLayout flArExampleLayout;

  /**
   * The add, selected and delete frames come in sets with suffix 1 and 2. Each is bound to its own
   * id, so the views carrying suffix 1 and those carrying suffix 2 are independent and must be
   * addressed by their matching fields.
   */
  @NonNull
  public final FrameLayout flBackgroundAdd1;

  @NonNull
  public final FrameLayout flBackgroundAdd2;

  @NonNull
  public final FrameLayout flBackgroundSelected1;

  @NonNull
  public final FrameLayout flBackgroundSelected2;

  @NonNull
  public final FrameLayout flDelete1;

  @NonNull
  public final FrameLayout flDelete2;

  @NonNull
  public final ImageView ivAddIcon;

  /**
   * RoundedImageView comes from the com.makeramen roundedimageview library. The result and
   * selected-background image fields use that type, while ivAddIcon and ivEqualIcon are plain
   * ImageViews, so only the former expose that library's API.
   */
  @NonNull
  public final RoundedImageView ivAiResult;

  @NonNull
  public final RoundedImageView ivBackgroundSelected1;

  @NonNull
  public final RoundedImageView ivBackgroundSelected2;

  @NonNull
  public final ImageView ivEqualIcon;

  @NonNull
  public final RoundedImageView ivResult1;

  @NonNull
  public final RoundedImageView ivResult2;

  @NonNull
  public final RoundedImageView ivResult3;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout llAddImage;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * tv_number and tv_number2 are the same id names used by the expansion and matting bindings.
   * Each binding resolves them only beneath its own root, so the views they return never belong to
   * another screen.
   */
  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumber2;

  @NonNull
  public final TextView tvResult1;

  @NonNull
  public final TextView tvResult2;

  @NonNull
  public final TextView tvResult3;

  @NonNull
  public final TextView tvSubmit;

  /**
   * The constructor is private, so the holder can only come from bind, which has already found
   * every argument and checked that it is non-null.
   */
  private ActivityAiMargePhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flAiResult, @NonNull FrameLayout flArExampleLayout,
      @NonNull FrameLayout flBackgroundAdd1, @NonNull FrameLayout flBackgroundAdd2,
      @NonNull FrameLayout flBackgroundSelected1, @NonNull FrameLayout flBackgroundSelected2,
      @NonNull FrameLayout flDelete1, @NonNull FrameLayout flDelete2, @NonNull ImageView ivAddIcon,
      @NonNull RoundedImageView ivAiResult, @NonNull RoundedImageView ivBackgroundSelected1,
      @NonNull RoundedImageView ivBackgroundSelected2, @NonNull ImageView ivEqualIcon,
      @NonNull RoundedImageView ivResult1, @NonNull RoundedImageView ivResult2,
      @NonNull RoundedImageView ivResult3, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout llAddImage, @NonNull LinearLayout llBottom, @NonNull TextView tvNumber,
      @NonNull TextView tvNumber2, @NonNull TextView tvResult1, @NonNull TextView tvResult2,
      @NonNull TextView tvResult3, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.flAiResult = flAiResult;
    this.flArExampleLayout = flArExampleLayout;
    this.flBackgroundAdd1 = flBackgroundAdd1;
    this.flBackgroundAdd2 = flBackgroundAdd2;
    this.flBackgroundSelected1 = flBackgroundSelected1;
    this.flBackgroundSelected2 = flBackgroundSelected2;
    this.flDelete1 = flDelete1;
    this.flDelete2 = flDelete2;
    this.ivAddIcon = ivAddIcon;
    this.ivAiResult = ivAiResult;
    this.ivBackgroundSelected1 = ivBackgroundSelected1;
    this.ivBackgroundSelected2 = ivBackgroundSelected2;
    this.ivEqualIcon = ivEqualIcon;
    this.ivResult1 = ivResult1;
    this.ivResult2 = ivResult2;
    this.ivResult3 = ivResult3;
    this.layoutTitle = layoutTitle;
    this.llAddImage = llAddImage;
    this.llBottom = llBottom;
    this.tvNumber = tvNumber;
    this.tvNumber2 = tvNumber2;
    this.tvResult1 = tvResult1;
    this.tvResult2 = tvResult2;
    this.tvResult3 = tvResult3;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the result sits outside any hierarchy
   * until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ActivityAiMargePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMargePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false because attaching here would make inflate return the parent
    // instead of the layout root; when attachToParent is true, the root is added separately below.
    View root = inflater.inflate(R.layout.activity_ai_marge_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMargePhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Every null check below breaks out of this labeled block. That jump skips the constructor
    // call and falls through to the throw, with id still holding the lookup that failed.
    missingId: {
      // Lookups follow the field order. Changing that order only changes which id gets reported
      // when several views are absent at once.
      id = R.id.fl_ai_result;
      FrameLayout flAiResult = ViewBindings.findChildViewById(rootView, id);
      if (flAiResult == null) {
        break missingId;
      }

      id = R.id.fl_ar_example_layout;
      FrameLayout flArExampleLayout = ViewBindings.findChildViewById(rootView, id);
      if (flArExampleLayout == null) {
        break missingId;
      }

      id = R.id.fl_background_add1;
      FrameLayout flBackgroundAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundAdd1 == null) {
        break missingId;
      }

      id = R.id.fl_background_add2;
      FrameLayout flBackgroundAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundAdd2 == null) {
        break missingId;
      }

      id = R.id.fl_background_selected1;
      FrameLayout flBackgroundSelected1 = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundSelected1 == null) {
        break missingId;
      }

      id = R.id.fl_background_selected2;
      FrameLayout flBackgroundSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundSelected2 == null) {
        break missingId;
      }

      id = R.id.fl_delete1;
      FrameLayout flDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (flDelete1 == null) {
        break missingId;
      }

      id = R.id.fl_delete2;
      FrameLayout flDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (flDelete2 == null) {
        break missingId;
      }

      id = R.id.iv_add_icon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.iv_ai_result;
      // findChildViewById returns a generic type that is assigned straight to a RoundedImageView
      // variable. If the view with this id is of another class, a ClassCastException occurs here
      // instead of the missing-view exception below.
      RoundedImageView ivAiResult = ViewBindings.findChildViewById(rootView, id);
      if (ivAiResult == null) {
        break missingId;
      }

      id = R.id.iv_background_selected1;
      RoundedImageView ivBackgroundSelected1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundSelected1 == null) {
        break missingId;
      }

      id = R.id.iv_background_selected2;
      RoundedImageView ivBackgroundSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundSelected2 == null) {
        break missingId;
      }

      id = R.id.iv_equal_icon;
      ImageView ivEqualIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEqualIcon == null) {
        break missingId;
      }

      id = R.id.iv_result1;
      RoundedImageView ivResult1 = ViewBindings.findChildViewById(rootView, id);
      if (ivResult1 == null) {
        break missingId;
      }

      id = R.id.iv_result2;
      RoundedImageView ivResult2 = ViewBindings.findChildViewById(rootView, id);
      if (ivResult2 == null) {
        break missingId;
      }

      id = R.id.iv_result3;
      RoundedImageView ivResult3 = ViewBindings.findChildViewById(rootView, id);
      if (ivResult3 == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_add_image;
      LinearLayout llAddImage = ViewBindings.findChildViewById(rootView, id);
      if (llAddImage == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_number2;
      TextView tvNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_result1;
      TextView tvResult1 = ViewBindings.findChildViewById(rootView, id);
      if (tvResult1 == null) {
        break missingId;
      }

      id = R.id.tv_result2;
      TextView tvResult2 = ViewBindings.findChildViewById(rootView, id);
      if (tvResult2 == null) {
        break missingId;
      }

      id = R.id.tv_result3;
      TextView tvResult3 = ViewBindings.findChildViewById(rootView, id);
      if (tvResult3 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed. The cast to RelativeLayout throws
      // ClassCastException if bind is given a root of another type.
      return new ActivityAiMargePhotoBinding((RelativeLayout) rootView, flAiResult,
          flArExampleLayout, flBackgroundAdd1, flBackgroundAdd2, flBackgroundSelected1,
          flBackgroundSelected2, flDelete1, flDelete2, ivAddIcon, ivAiResult,
          ivBackgroundSelected1, ivBackgroundSelected2, ivEqualIcon, ivResult1, ivResult2,
          ivResult3, layoutTitle, llAddImage, llBottom, tvNumber, tvNumber2, tvResult1, tvResult2,
          tvResult3, tvSubmit);
    }
    // Example: if the layout lacks both tv_result2 and tv_submit, the block breaks at tv_result2
    // first. The message is then "Missing required view with ID: " followed by tv_result2's
    // package-qualified name, and tv_submit is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
