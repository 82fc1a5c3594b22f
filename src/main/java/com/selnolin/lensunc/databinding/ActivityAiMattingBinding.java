/*
 * Binds the activity_ai_matting layout, a LinearLayout root, into a holder of nine child views:
 * two ImageViews, six TextViews and one AIPxBackgroungView. Both inflate overloads build the tree
 * and pass it to bind. bind checks each id in turn and throws a NullPointerException naming the
 * first absent view, so a returned holder never has a null field.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.yalantis.waienpand.view.AIPxBackgroungView;

public final class ActivityAiMattingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aiMattingIv;

  @NonNull
  public final ImageView aiMattingRestoreIv;

  @NonNull
  public final TextView aiMattingTv1;

  @NonNull
  public final TextView aiMattingTv2;

  @NonNull
  public final TextView aiMattingTv3;

  /**
   * ivPltImage is typed as AIPxBackgroungView from the com.yalantis.waienpand.view package. For
   * bind to succeed, the view with id ivPltImage in the layout must be that class or a subclass of
   * it.
   */
  @NonNull
  public final AIPxBackgroungView ivPltImage;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumber2;

  @NonNull
  public final TextView tvTab1;

  private ActivityAiMattingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiMattingIv,
      @NonNull ImageView aiMattingRestoreIv, @NonNull TextView aiMattingTv1,
      @NonNull TextView aiMattingTv2, @NonNull TextView aiMattingTv3,
      @NonNull AIPxBackgroungView ivPltImage, @NonNull TextView tvNumber,
      @NonNull TextView tvNumber2, @NonNull TextView tvTab1) {
    this.rootView = rootView;
    this.aiMattingIv = aiMattingIv;
    this.aiMattingRestoreIv = aiMattingRestoreIv;
    this.aiMattingTv1 = aiMattingTv1;
    this.aiMattingTv2 = aiMattingTv2;
    this.aiMattingTv3 = aiMattingTv3;
    this.ivPltImage = ivPltImage;
    this.tvNumber = tvNumber;
    this.tvNumber2 = tvNumber2;
    this.tvTab1 = tvTab1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiMattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiMattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_matting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiMattingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Ids here mix camelCase names such as aiMattingIv with snake_case names such as tv_number.
      // Each R.id constant is generated from the XML id spelling, so the two must match exactly.
      id = R.id.aiMattingIv;
      ImageView aiMattingIv = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingIv == null) {
        break missingId;
      }

      id = R.id.aiMattingRestoreIv;
      ImageView aiMattingRestoreIv = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingRestoreIv == null) {
        break missingId;
      }

      id = R.id.aiMattingTv1;
      TextView aiMattingTv1 = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingTv1 == null) {
        break missingId;
      }

      id = R.id.aiMattingTv2;
      TextView aiMattingTv2 = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingTv2 == null) {
        break missingId;
      }

      id = R.id.aiMattingTv3;
      TextView aiMattingTv3 = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingTv3 == null) {
        break missingId;
      }

      id = R.id.ivPltImage;
      // If a view has this id but a different class, the assignment throws a ClassCastException
      // here instead of taking the missing-view path.
      AIPxBackgroungView ivPltImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPltImage == null) {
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

      id = R.id.tv_tab1;
      TextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      // The arguments must line up with the order of the private constructor's parameters. Several
      // of them are TextViews, so swapping two of those would still compile but bind the wrong
      // views.
      return new ActivityAiMattingBinding((LinearLayout) rootView, aiMattingIv, aiMattingRestoreIv,
          aiMattingTv1, aiMattingTv2, aiMattingTv3, ivPltImage, tvNumber, tvNumber2, tvTab1);
    }
    // Example: if tv_tab1 is absent but the eight views before it are present, id still equals
    // R.id.tv_tab1 here and the message ends in "id/tv_tab1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
