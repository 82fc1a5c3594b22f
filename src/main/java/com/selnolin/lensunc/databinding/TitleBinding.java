/*
 * Binds the title layout: a LinearLayout bar with a back icon, several title and right-side text
 * views, a save icon and label with their own LinearLayout, a help image and a CheckBox.
 * PictureSelectorBinding passes its included title view to bind here. bind searches the children
 * by ID in a fixed order. It either returns a binding with all eleven view fields set or throws
 * naming the first ID it could not find.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class TitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Same object as rootView, because bind assigns the cast root to this field as well.
   */
  @NonNull
  public final LinearLayout llTitleBg;

  @NonNull
  public final ImageView titleTopRightIsSaveIv;

  @NonNull
  public final LinearLayout titleTopRightIsSaveLayout;

  @NonNull
  public final TextView titleTopRightIsSaveTv;

  @NonNull
  public final ImageView tvCustomerHelp;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleLeft;

  @NonNull
  public final TextView tvTitleRight;

  @NonNull
  public final TextView tvTitleRight2;

  @NonNull
  public final CheckBox tvTitleRightAll;

  private TitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTitleBg, @NonNull ImageView titleTopRightIsSaveIv,
      @NonNull LinearLayout titleTopRightIsSaveLayout, @NonNull TextView titleTopRightIsSaveTv,
      @NonNull ImageView tvCustomerHelp, @NonNull TextView tvTitle, @NonNull TextView tvTitleLeft,
      @NonNull TextView tvTitleRight, @NonNull TextView tvTitleRight2,
      @NonNull CheckBox tvTitleRightAll) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitleBg = llTitleBg;
    this.titleTopRightIsSaveIv = titleTopRightIsSaveIv;
    this.titleTopRightIsSaveLayout = titleTopRightIsSaveLayout;
    this.titleTopRightIsSaveTv = titleTopRightIsSaveTv;
    this.tvCustomerHelp = tvCustomerHelp;
    this.tvTitle = tvTitle;
    this.tvTitleLeft = tvTitleLeft;
    this.tvTitleRight = tvTitleRight;
    this.tvTitleRight2 = tvTitleRight2;
    this.tvTitleRightAll = tvTitleRightAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The LinearLayout returned here is the bar root that bind uses and getRoot later returns.
    // With attachToRoot true, the inflater would have returned the parent instead.
    View root = inflater.inflate(R.layout.title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than an ID lookup, so it cannot be missing. A root
      // that is not a LinearLayout throws ClassCastException here, before the save icon and later
      // views are checked.
      LinearLayout llTitleBg = (LinearLayout) rootView;

      id = R.id.titleTopRightIsSaveIv;
      ImageView titleTopRightIsSaveIv = ViewBindings.findChildViewById(rootView, id);
      if (titleTopRightIsSaveIv == null) {
        break missingId;
      }

      id = R.id.titleTopRightIsSaveLayout;
      // The save icon and label are looked up from rootView, not from this layout, so the search
      // covers the whole bar subtree wherever they sit.
      LinearLayout titleTopRightIsSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTopRightIsSaveLayout == null) {
        break missingId;
      }

      id = R.id.titleTopRightIsSaveTv;
      TextView titleTopRightIsSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTopRightIsSaveTv == null) {
        break missingId;
      }

      id = R.id.tv_customer_help;
      // Typed as ImageView, so the view under tv_customer_help must be an ImageView. Otherwise the
      // implicit cast from the generic lookup throws ClassCastException.
      ImageView tvCustomerHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerHelp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_left;
      TextView tvTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLeft == null) {
        break missingId;
      }

      id = R.id.tv_title_right;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      id = R.id.tv_title_right2;
      TextView tvTitleRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight2 == null) {
        break missingId;
      }

      id = R.id.tv_title_right_all;
      // The view under tv_title_right_all must be a CheckBox or a subclass for the implicit cast
      // from the generic lookup to succeed.
      CheckBox tvTitleRightAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRightAll == null) {
        break missingId;
      }

      // Every view argument is non-null here, because each earlier lookup breaks out on null.
      return new TitleBinding((LinearLayout) rootView, ivBack, llTitleBg, titleTopRightIsSaveIv,
          titleTopRightIsSaveLayout, titleTopRightIsSaveTv, tvCustomerHelp, tvTitle, tvTitleLeft,
          tvTitleRight, tvTitleRight2, tvTitleRightAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
