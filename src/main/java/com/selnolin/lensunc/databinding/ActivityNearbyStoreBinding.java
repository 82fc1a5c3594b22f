/*
 * Inflates activity_nearby_store and binds twelve of its descendant views, including a Google Maps
 * MapView and the app's EditTextClearable, to final fields next to the LinearLayout root. inflate
 * creates the tree and hands it to bind; bind checks each id in declaration order and only then
 * calls the private constructor, so all twelve fields are set together. Binding only locates
 * views: the MapView is stored as found, and none of its lifecycle methods are called here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.EditTextClearable;

public final class ActivityNearbyStoreBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the public child fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextClearable etEnterCity;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgStore;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final LinearLayout llPrint;

  /**
   * Stored without any lifecycle call; the owning screen still has to forward onCreate and the
   * related lifecycle callbacks to this MapView before a map is shown.
   */
  @NonNull
  public final MapView mapStore;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreTime;

  private ActivityNearbyStoreBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextClearable etEnterCity, @NonNull ImageView imgSearch,
      @NonNull ImageView imgStore, @NonNull ImageView ivPrint, @NonNull LinearLayout llPrint,
      @NonNull MapView mapStore, @NonNull RelativeLayout rlBottom, @NonNull TextView tvDistance,
      @NonNull TextView tvPrint, @NonNull TextView tvStoreAddress, @NonNull TextView tvStoreName,
      @NonNull TextView tvStoreTime) {
    this.rootView = rootView;
    this.etEnterCity = etEnterCity;
    this.imgSearch = imgSearch;
    this.imgStore = imgStore;
    this.ivPrint = ivPrint;
    this.llPrint = llPrint;
    this.mapStore = mapStore;
    this.rlBottom = rlBottom;
    this.tvDistance = tvDistance;
    this.tvPrint = tvPrint;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
    this.tvStoreTime = tvStoreTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached root whose XML layout params are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here so bind always runs on the inflated root itself; addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_nearby_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyStoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // Twelve lookups run in order, each breaking out on null with id recording the failed view; if
    // the first five succeed but map_store is missing, the message names map_store and the six ids
    // after it are never looked up.
    missingId: {
      id = R.id.et_enter_city;
      // The generic result is cast on assignment, so a view with this id that is not an
      // EditTextClearable throws ClassCastException instead of reaching the missing-id path.
      EditTextClearable etEnterCity = ViewBindings.findChildViewById(rootView, id);
      if (etEnterCity == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.img_store;
      ImageView imgStore = ViewBindings.findChildViewById(rootView, id);
      if (imgStore == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.ll_print;
      LinearLayout llPrint = ViewBindings.findChildViewById(rootView, id);
      if (llPrint == null) {
        break missingId;
      }

      id = R.id.map_store;
      MapView mapStore = ViewBindings.findChildViewById(rootView, id);
      if (mapStore == null) {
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

      id = R.id.tv_print;
      TextView tvPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrint == null) {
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

      // Reached only when all twelve views were found; the root must be a LinearLayout for this
      // cast to succeed.
      return new ActivityNearbyStoreBinding((LinearLayout) rootView, etEnterCity, imgSearch,
          imgStore, ivPrint, llPrint, mapStore, rlBottom, tvDistance, tvPrint, tvStoreAddress,
          tvStoreName, tvStoreTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
