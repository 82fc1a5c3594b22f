/*
 * Inflates activity_message_store_item and binds three of its descendants, in the order img_left,
 * pic_left, tv_message_left, to final fields beside the LinearLayout root. inflate always
 * delegates to bind, and bind either returns a fully populated instance or throws, so callers
 * never receive a partially bound object.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.CircleImageView;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityMessageStoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgLeft;

  @NonNull
  public final RoundAngleImageView picLeft;

  @NonNull
  public final TextView tvMessageLeft;

  private ActivityMessageStoreItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgLeft, @NonNull RoundAngleImageView picLeft,
      @NonNull TextView tvMessageLeft) {
    this.rootView = rootView;
    this.imgLeft = imgLeft;
    this.picLeft = picLeft;
    this.tvMessageLeft = tvMessageLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean no layout params are generated from the root's XML and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_store_item, parent, false);
    // attachToParent true needs a non-null parent, because parent.addView is called without a null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageStoreItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      id = R.id.img_left;
      // The generic result is cast on assignment, so a view with this id that is not a
      // CircleImageView fails with ClassCastException here rather than returning null.
      CircleImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgLeft == null) {
        break missingId;
      }

      id = R.id.pic_left;
      RoundAngleImageView picLeft = ViewBindings.findChildViewById(rootView, id);
      if (picLeft == null) {
        break missingId;
      }

      id = R.id.tv_message_left;
      TextView tvMessageLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLeft == null) {
        break missingId;
      }

      return new ActivityMessageStoreItemBinding((LinearLayout) rootView, imgLeft, picLeft,
          tvMessageLeft);
    }
    // getResourceName turns the id of the first missing view into its full resource name for the
    // message, for example the pic_left entry when only img_left was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
