/*
 * Binds the popwindow_age layout, a RelativeLayout holding one PickerScrollView plus cancel and
 * confirm text views. inflate creates the tree and hands it to bind. bind finds the three children
 * by ID in a fixed order and builds the binding only when all are present; otherwise it throws,
 * naming the first missing ID.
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

public final class PopwindowAgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PickerScrollView pickerScrollViewAge;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private PopwindowAgeBinding(@NonNull RelativeLayout rootView,
      @NonNull PickerScrollView pickerScrollViewAge, @NonNull TextView tvCancel,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.pickerScrollViewAge = pickerScrollViewAge;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwindowAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwindowAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popwindow_age, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not allowed, because parent.addView is then
      // called directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwindowAgeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      id = R.id.pickerScrollView_age;
      // The generic lookup's result is cast implicitly to PickerScrollView. A view of another
      // class under this ID fails with ClassCastException.
      PickerScrollView pickerScrollViewAge = ViewBindings.findChildViewById(rootView, id);
      if (pickerScrollViewAge == null) {
        break missingId;
      }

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

      // Reached only after all three lookups succeed. The root cast requires the layout's top view
      // to be a RelativeLayout.
      return new PopwindowAgeBinding((RelativeLayout) rootView, pickerScrollViewAge, tvCancel,
          tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
