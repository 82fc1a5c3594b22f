/*
 * Gives typed access to the activity_store_map layout: a Google Maps MapView, a RelativeLayout
 * child and four TextViews under a RelativeLayout root. The inflate overloads build the tree and
 * pass its root to bind. bind resolves each child by id and throws naming the first absent one.
 * This binding only holds the MapView reference. Forwarding the lifecycle calls that the Maps SDK
 * requires on a MapView is left to the code that uses it.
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

import com.google.android.gms.maps.MapView;
import com.selnolin.lensunc.R;

public final class ActivityStoreMapBinding implements ViewBinding {
  /**
   * Returned by getRoot, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the id mapView, which keeps the camel-case spelling of the field.
   */
  @NonNull
  public final MapView mapView;

  /**
   * rl_bottom is found by its own id, so it is a separate RelativeLayout child and not the root,
   * even though both share a type.
   */
  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreTime;

  /**
   * The four TextViews share a type, so their order in this parameter list is what ties each one
   * to its field.
   */
  private ActivityStoreMapBinding(@NonNull RelativeLayout rootView, @NonNull MapView mapView,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvDistance,
      @NonNull TextView tvStoreAddress, @NonNull TextView tvStoreName,
      @NonNull TextView tvStoreTime) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.rlBottom = rlBottom;
    this.tvDistance = tvDistance;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
    this.tvStoreTime = tvStoreTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. Attaching, when asked for, happens below, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_store_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order. If tv_distance and tv_store_time were both missing, the
    // exception would name tv_distance, because the block exits at the first gap.
    missingId: {
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_store_time;
      TextView tvStoreTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTime == null) {
        break missingId;
      }

      // Built only after all six children are found, so no field is null. A root that is not a
      // RelativeLayout throws ClassCastException at the cast.
      return new ActivityStoreMapBinding((RelativeLayout) rootView, mapView, rlBottom, tvDistance,
          tvStoreAddress, tvStoreName, tvStoreTime);
    }
    // Turns the missing id into its resource name for a readable exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
