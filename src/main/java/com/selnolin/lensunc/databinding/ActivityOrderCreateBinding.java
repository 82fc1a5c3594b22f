/*
 * Binds the activity_order_create layout, whose root is a LinearLayout, to seven typed child
 * views, including a RecyclerView. Callers either use an inflate overload, which builds the tree
 * and passes it to bind, or call bind on a tree they already have. bind checks each id in turn and
 * either throws for the first absent one or builds the binding.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityOrderCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNearbyStore;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Held as the plain RecyclerView type; bind only confirms that the view exists, and configuring
   * it is left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerViewCreateOrder;

  @NonNull
  public final RelativeLayout rlNearbyStore;

  @NonNull
  public final TextView tvNearbyStore;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only bind calls this, after confirming that all seven views are non-null.
   */
  private ActivityOrderCreateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgNearbyStore, @NonNull LinearLayout llBottom,
      @NonNull RecyclerView recyclerViewCreateOrder, @NonNull RelativeLayout rlNearbyStore,
      @NonNull TextView tvNearbyStore, @NonNull TextView tvStoreName, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.imgNearbyStore = imgNearbyStore;
    this.llBottom = llBottom;
    this.recyclerViewCreateOrder = recyclerViewCreateOrder;
    this.rlNearbyStore = rlNearbyStore;
    this.tvNearbyStore = tvNearbyStore;
    this.tvStoreName = tvStoreName;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned detached and without layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching is done here with addView only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCreateBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent, img_nearby_store is
      // reported ahead of the later ones.
      id = R.id.img_nearby_store;
      ImageView imgNearbyStore = ViewBindings.findChildViewById(rootView, id);
      if (imgNearbyStore == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView_create_order;
      RecyclerView recyclerViewCreateOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCreateOrder == null) {
        break missingId;
      }

      id = R.id.rl_nearby_store;
      RelativeLayout rlNearbyStore = ViewBindings.findChildViewById(rootView, id);
      if (rlNearbyStore == null) {
        break missingId;
      }

      id = R.id.tv_nearby_store;
      TextView tvNearbyStore = ViewBindings.findChildViewById(rootView, id);
      if (tvNearbyStore == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Every argument is already known to be non-null. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityOrderCreateBinding((LinearLayout) rootView, imgNearbyStore, llBottom,
          recyclerViewCreateOrder, rlNearbyStore, tvNearbyStore, tvStoreName, tvSubmit);
    }
    // For example, a missing tv_submit is reported as "com.selnolin.lensunc:id/tv_submit".
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException naming the id, and no partially filled binding
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
