/*
 * Binds the activity_customers_show layout. bind finds eight required views under a LinearLayout
 * root and stores them with the root in final public fields: an EditTextClearable, an ImageView, a
 * RecyclerView, a SmartRefreshLayout with a ClassicsHeader and ClassicsFooter, and two TextViews.
 * Callers create one instance per tree through inflate or bind, then use the fields and show
 * getRoot.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityCustomersShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextClearable etSearchDevice;

  /**
   * footer and header are found by their own ids, separately from smartRefresh. bind checks only
   * that they exist somewhere below the root, not that they sit inside the refresh layout.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final RecyclerView recyclerViewCustomersShow;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvOrderAll;

  @NonNull
  public final TextView tvOrderNew;

  /**
   * Only bind calls this, once every lookup has succeeded. The argument order must match the field
   * list, because several neighbours share a type and a swap would still compile.
   */
  private ActivityCustomersShowBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextClearable etSearchDevice, @NonNull ClassicsFooter footer,
      @NonNull ClassicsHeader header, @NonNull ImageView imgSearch,
      @NonNull RecyclerView recyclerViewCustomersShow, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvOrderAll, @NonNull TextView tvOrderNew) {
    this.rootView = rootView;
    this.etSearchDevice = etSearchDevice;
    this.footer = footer;
    this.header = header;
    this.imgSearch = imgSearch;
    this.recyclerViewCustomersShow = recyclerViewCustomersShow;
    this.smartRefresh = smartRefresh;
    this.tvOrderAll = tvOrderAll;
    this.tvOrderNew = tvOrderNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); the caller is left to attach getRoot.
   */
  @NonNull
  public static ActivityCustomersShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomersShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only to build layout params. Attaching is done by hand below, so
    // that bind always gets this layout's own root.
    View root = inflater.inflate(R.layout.activity_customers_show, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomersShowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    // Lookups run in the order below. For example, if both header and tv_order_new are missing, id
    // is R.id.header at the break, since header is checked first.
    missingId: {
      id = R.id.et_search_device;
      EditTextClearable etSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (etSearchDevice == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView_customers_show;
      RecyclerView recyclerViewCustomersShow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCustomersShow == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_order_all;
      TextView tvOrderAll = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAll == null) {
        break missingId;
      }

      id = R.id.tv_order_new;
      TextView tvOrderNew = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNew == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityCustomersShowBinding((LinearLayout) rootView, etSearchDevice, footer,
          header, imgSearch, recyclerViewCustomersShow, smartRefresh, tvOrderAll, tvOrderNew);
    }
    // Builds the readable name of the first missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
