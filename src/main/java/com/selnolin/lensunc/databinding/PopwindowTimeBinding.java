/*
 * Binds the popwindow_time layout: four PickerScrollView columns for day, month, time and years,
 * plus cancel and confirm text views, under a RelativeLayout root. inflate always inflates
 * detached, optionally attaches, then hands the root to bind. bind checks the six IDs in
 * declaration order, day first and sure last. The first ID not found is the one reported in the
 * exception, so when two views are missing only the earlier one is named.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.picker.PickerScrollView;

public final class PopwindowTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four picker fields are separate views, and nothing here links their values. Keeping day,
   * month and year consistent is left to the caller.
   */
  @NonNull
  public final PickerScrollView pickerScrollViewDay;

  @NonNull
  public final PickerScrollView pickerScrollViewMonth;

  @NonNull
  public final PickerScrollView pickerScrollViewTime;

  @NonNull
  public final PickerScrollView pickerScrollViewYears;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private PopwindowTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull PickerScrollView pickerScrollViewDay,
      @NonNull PickerScrollView pickerScrollViewMonth,
      @NonNull PickerScrollView pickerScrollViewTime,
      @NonNull PickerScrollView pickerScrollViewYears, @NonNull TextView tvCancel,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.pickerScrollViewDay = pickerScrollViewDay;
    this.pickerScrollViewMonth = pickerScrollViewMonth;
    this.pickerScrollViewTime = pickerScrollViewTime;
    this.pickerScrollViewYears = pickerScrollViewYears;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the inflated root layout params suited to that
    // parent. It also avoids adding the view twice when attachToParent triggers addView below.
    View root = inflater.inflate(R.layout.popwindow_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowTimeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      // Example: if both the month and sure views are absent, id holds R.id.pickerScrollView_month
      // when the break fires, so the message names only that resource.
      id = R.id.pickerScrollView_day;
      PickerScrollView pickerScrollViewDay = ViewBindings.findChildViewById(rootView, id);
      if (pickerScrollViewDay == null) {
        break missingId;
      }

      id = R.id.pickerScrollView_month;
      PickerScrollView pickerScrollViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickerScrollViewMonth == null) {
        break missingId;
      }

      id = R.id.pickerScrollView_time;
      PickerScrollView pickerScrollViewTime = ViewBindings.findChildViewById(rootView, id);
      if (pickerScrollViewTime == null) {
        break missingId;
      }

      id = R.id.pickerScrollView_years;
      PickerScrollView pickerScrollViewYears = ViewBindings.findChildViewById(rootView, id);
      if (pickerScrollViewYears == null) {
        break missingId;
      }

      // tv_cancel and tv_sure use the same IDs as the age popup's text views. The lookup searches
      // only this rootView's subtree, so the same ID in another layout does not interfere.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      return new PopwindowTimeBinding((RelativeLayout) rootView, pickerScrollViewDay,
          pickerScrollViewMonth, pickerScrollViewTime, pickerScrollViewYears, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
