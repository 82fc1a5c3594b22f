/*
 * Wraps the views of the activity_ai_repair layout in one object, so callers reach them through
 * typed fields instead of repeated id lookups. A caller either inflates the layout through one of
 * the inflate overloads, which both end in bind, or hands an already inflated tree to bind
 * directly. bind resolves twelve child views by id in a fixed order. Only when every one is found
 * does it call the private constructor, so a returned instance never holds a null field. The first
 * id not found ends the lookup with a NullPointerException naming that id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.yalantis.waienpand.view.AIPxBackgroungView;

public final class ActivityAiRepairBinding implements ViewBinding {
  /**
   * Holds the view handed to bind and is exposed only through getRoot. bind casts it to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aiRepairCloseIv;

  @NonNull
  public final ImageView aiRepairIv;

  @NonNull
  public final LinearLayout aiRepairLayout1;

  @NonNull
  public final LinearLayout aiRepairLayout2;

  @NonNull
  public final ImageView aiRepairRestoreIv;

  @NonNull
  public final TextView aiRepairSeekBarTv;

  @NonNull
  public final SeekBar aiRepairSeekBarView;

  @NonNull
  public final TextView aiRepairStartRepairTv;

  @NonNull
  public final TextView aiRepairStartRepairUltraTv;

  /**
   * Typed as the library class AIPxBackgroungView, so the element with id ivPltImage must be that
   * class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AIPxBackgroungView ivPltImage;

  /**
   * Bound to the id tv_number; the field name is that id in camelCase.
   */
  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumber2;

  /**
   * Private, so instances come only from bind, which passes each view after confirming it is not
   * null.
   */
  private ActivityAiRepairBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiRepairCloseIv,
      @NonNull ImageView aiRepairIv, @NonNull LinearLayout aiRepairLayout1,
      @NonNull LinearLayout aiRepairLayout2, @NonNull ImageView aiRepairRestoreIv,
      @NonNull TextView aiRepairSeekBarTv, @NonNull SeekBar aiRepairSeekBarView,
      @NonNull TextView aiRepairStartRepairTv, @NonNull TextView aiRepairStartRepairUltraTv,
      @NonNull AIPxBackgroungView ivPltImage, @NonNull TextView tvNumber,
      @NonNull TextView tvNumber2) {
    this.rootView = rootView;
    this.aiRepairCloseIv = aiRepairCloseIv;
    this.aiRepairIv = aiRepairIv;
    this.aiRepairLayout1 = aiRepairLayout1;
    this.aiRepairLayout2 = aiRepairLayout2;
    this.aiRepairRestoreIv = aiRepairRestoreIv;
    this.aiRepairSeekBarTv = aiRepairSeekBarTv;
    this.aiRepairSeekBarView = aiRepairSeekBarView;
    this.aiRepairStartRepairTv = aiRepairStartRepairTv;
    this.aiRepairStartRepairUltraTv = aiRepairStartRepairUltraTv;
    this.ivPltImage = ivPltImage;
    this.tvNumber = tvNumber;
    this.tvNumber2 = tvNumber2;
  }

  /**
   * Returns the same root object given to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree is built detached, with no parent to
   * supply layout params.
   */
  @NonNull
  public static ActivityAiRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ActivityAiRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root from it. Attachment is
    // always left false here and done by the addView below, so root is the layout's own top view
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_ai_repair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, including one already attached elsewhere.
   * rootView must be a LinearLayout and must contain every listed id, or a ClassCastException or
   * NullPointerException results.
   */
  @NonNull
  public static ActivityAiRepairBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path below with id still
    // set. Success leaves through the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.aiRepairCloseIv;
      ImageView aiRepairCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairCloseIv == null) {
        break missingId;
      }

      id = R.id.aiRepairIv;
      ImageView aiRepairIv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairIv == null) {
        break missingId;
      }

      id = R.id.aiRepairLayout1;
      LinearLayout aiRepairLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairLayout1 == null) {
        break missingId;
      }

      id = R.id.aiRepairLayout2;
      LinearLayout aiRepairLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairLayout2 == null) {
        break missingId;
      }

      id = R.id.aiRepairRestoreIv;
      ImageView aiRepairRestoreIv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairRestoreIv == null) {
        break missingId;
      }

      id = R.id.aiRepairSeekBarTv;
      TextView aiRepairSeekBarTv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairSeekBarTv == null) {
        break missingId;
      }

      id = R.id.aiRepairSeekBarView;
      SeekBar aiRepairSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairSeekBarView == null) {
        break missingId;
      }

      id = R.id.aiRepairStartRepairTv;
      TextView aiRepairStartRepairTv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairStartRepairTv == null) {
        break missingId;
      }

      id = R.id.aiRepairStartRepairUltraTv;
      TextView aiRepairStartRepairUltraTv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairStartRepairUltraTv == null) {
        break missingId;
      }

      id = R.id.ivPltImage;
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

      // Reached only when all twelve lookups succeeded; the cast of rootView happens here, after
      // the searches.
      return new ActivityAiRepairBinding((LinearLayout) rootView, aiRepairCloseIv, aiRepairIv,
          aiRepairLayout1, aiRepairLayout2, aiRepairRestoreIv, aiRepairSeekBarTv,
          aiRepairSeekBarView, aiRepairStartRepairTv, aiRepairStartRepairUltraTv, ivPltImage,
          tvNumber, tvNumber2);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so a missing
    // tv_number2 is reported as a name ending in id/tv_number2 rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookups run in declaration order, so when several views are missing only the first is
    // named. With aiRepairIv and tvNumber both absent, the message names aiRepairIv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
