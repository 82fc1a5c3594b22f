/*
 * Binds the activity_order_create_item layout, a RelativeLayout root with one ImageView and three
 * TextViews, to typed fields. inflate builds the tree and delegates to bind. bind finds each view
 * by id and either throws for the first absent one or returns the filled binding.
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

public final class ActivityOrderCreateItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCart;

  /**
   * The ids tv_device_model, tv_pattern and tv_template are also looked up by the order comment
   * and order details bindings. The search is confined to this root, so the shared ids do not
   * collide.
   */
  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvTemplate;

  private ActivityOrderCreateItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCart, @NonNull TextView tvDeviceModel, @NonNull TextView tvPattern,
      @NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.imgCart = imgCart;
    this.tvDeviceModel = tvDeviceModel;
    this.tvPattern = tvPattern;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCreateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCreateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params for the root without adding it.
    // addView follows only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_order_create_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCreateItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      id = R.id.img_cart;
      ImageView imgCart = ViewBindings.findChildViewById(rootView, id);
      if (imgCart == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a different root type in the XML fails here with
      // ClassCastException.
      return new ActivityOrderCreateItemBinding((RelativeLayout) rootView, imgCart, tvDeviceModel,
          tvPattern, tvTemplate);
    }
    // For example, a missing img_cart yields "Missing required view with ID:
    // com.selnolin.lensunc:id/img_cart".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at the first absent view, so ids after it are not checked on this call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
