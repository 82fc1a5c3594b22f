/*
 * Binds one cart row from fragment_cart_item, whose root is a RelativeLayout. inflate creates the
 * row, and bind resolves its eight required child views, two images and six text views, then
 * stores them with the root. A row missing any of these IDs makes bind throw with that ID's name,
 * so a caller gets either a complete binding or an exception.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentCartItemBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class, and getRoot returns it with
   * the same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCart;

  @NonNull
  public final ImageView imgSelector;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvReduction;

  @NonNull
  public final TextView tvTemplate;

  /**
   * Reached only from bind after all eight lookups succeed, so no field of a constructed binding
   * is ever null.
   */
  private FragmentCartItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCart,
      @NonNull ImageView imgSelector, @NonNull TextView tvAdd, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvNum, @NonNull TextView tvPattern, @NonNull TextView tvReduction,
      @NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.imgCart = imgCart;
    this.imgSelector = imgSelector;
    this.tvAdd = tvAdd;
    this.tvDeviceModel = tvDeviceModel;
    this.tvNum = tvNum;
    this.tvPattern = tvPattern;
    this.tvReduction = tvReduction;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's own layout_width and layout_height are not turned into layout
    // params; placing the row in a parent with its XML size calls for the three-argument overload
    // with that parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the row root, so bind searches the row and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_cart_item, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the constructor call and lands on the error path, with id left
    // at the missing view.
    missingId: {
      id = R.id.img_cart;
      ImageView imgCart = ViewBindings.findChildViewById(rootView, id);
      if (imgCart == null) {
        break missingId;
      }

      id = R.id.img_selector;
      ImageView imgSelector = ViewBindings.findChildViewById(rootView, id);
      if (imgSelector == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_reduction;
      TextView tvReduction = ViewBindings.findChildViewById(rootView, id);
      if (tvReduction == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child has been found, so a wrong root
      // class surfaces as a ClassCastException rather than a missing-ID message.
      return new FragmentCartItemBinding((RelativeLayout) rootView, imgCart, imgSelector, tvAdd,
          tvDeviceModel, tvNum, tvPattern, tvReduction, tvTemplate);
    }
    // For a missing tv_num, for example, the resource name is com.selnolin.lensunc:id/tv_num, and
    // the thrown message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
