/*
 * Binds the activity_message_store_item2 layout: inflate builds the view tree, bind finds three
 * children by id in a fixed order, and the private constructor stores them with the LinearLayout
 * root. A view missing from the tree stops binding with a NullPointerException naming its id, so
 * every field of a built instance is non-null.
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

public final class ActivityMessageStoreItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's CircleImageView, so the view the layout declares under this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView imgRight;

  @NonNull
  public final RoundAngleImageView picRight;

  @NonNull
  public final TextView tvMessageRight;

  private ActivityMessageStoreItem2Binding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgRight, @NonNull RoundAngleImageView picRight,
      @NonNull TextView tvMessageRight) {
    this.rootView = rootView;
    this.imgRight = imgRight;
    this.picRight = picRight;
    this.tvMessageRight = tvMessageRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageStoreItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageStoreItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and only added afterwards, so bind below sees the same
    // tree either way, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_message_store_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageStoreItem2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      id = R.id.img_right;
      CircleImageView imgRight = ViewBindings.findChildViewById(rootView, id);
      if (imgRight == null) {
        break missingId;
      }

      id = R.id.pic_right;
      RoundAngleImageView picRight = ViewBindings.findChildViewById(rootView, id);
      if (picRight == null) {
        break missingId;
      }

      id = R.id.tv_message_right;
      TextView tvMessageRight = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageRight == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout; getRoot returns this same
      // object on each call.
      return new ActivityMessageStoreItem2Binding((LinearLayout) rootView, imgRight, picRight,
          tvMessageRight);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
