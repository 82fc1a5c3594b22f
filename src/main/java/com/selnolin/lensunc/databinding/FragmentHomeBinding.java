/*
 * Holds typed references to the views of the fragment_home layout, whose root is a
 * TRelativeLayout, so fragment code can reach the search field, list, refresh container and
 * several rows and labels without its own lookups. inflate builds the tree detached, optionally
 * adds it to a parent, and hands it to bind. bind resolves seventeen required descendants one by
 * one in declaration order and breaks out of a labelled block at the first null, so a returned
 * binding has every field set. Failure throws a NullPointerException naming that single id.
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
import com.selnolin.lensunc.ui.views.AutofitText;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.selnolin.lensunc.ui.views.TLinearLayout;
import com.selnolin.lensunc.ui.views.TRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final TRelativeLayout rootView;

  @NonNull
  public final LinearLayout containerCustomer;

  @NonNull
  public final EditTextClearable etSearchDevice;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final TLinearLayout llBottom;

  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final LinearLayout llShow;

  @NonNull
  public final RecyclerView recyclerViewHome;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEnterCustomersShow;

  @NonNull
  public final AutofitText tvHot;

  @NonNull
  public final AutofitText tvNew;

  @NonNull
  public final TextView tvOrderAll;

  @NonNull
  public final TextView tvOrderNew;

  @NonNull
  public final AutofitText tvRecommend;

  @NonNull
  public final AutofitText tvShow;

  /**
   * Private, so instances come only from bind after every view has been checked non-null; the
   * argument order matches the field order and the order of lookups in bind.
   */
  private FragmentHomeBinding(@NonNull TRelativeLayout rootView,
      @NonNull LinearLayout containerCustomer, @NonNull EditTextClearable etSearchDevice,
      @NonNull ImageView imgSearch, @NonNull TLinearLayout llBottom, @NonNull LinearLayout llHot,
      @NonNull LinearLayout llNew, @NonNull LinearLayout llRecommend, @NonNull LinearLayout llShow,
      @NonNull RecyclerView recyclerViewHome, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvEnterCustomersShow, @NonNull AutofitText tvHot,
      @NonNull AutofitText tvNew, @NonNull TextView tvOrderAll, @NonNull TextView tvOrderNew,
      @NonNull AutofitText tvRecommend, @NonNull AutofitText tvShow) {
    this.rootView = rootView;
    this.containerCustomer = containerCustomer;
    this.etSearchDevice = etSearchDevice;
    this.imgSearch = imgSearch;
    this.llBottom = llBottom;
    this.llHot = llHot;
    this.llNew = llNew;
    this.llRecommend = llRecommend;
    this.llShow = llShow;
    this.recyclerViewHome = recyclerViewHome;
    this.refreshLayout = refreshLayout;
    this.tvEnterCustomersShow = tvEnterCustomersShow;
    this.tvHot = tvHot;
    this.tvNew = tvNew;
    this.tvOrderAll = tvOrderAll;
    this.tvOrderNew = tvOrderNew;
    this.tvRecommend = tvRecommend;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public TRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is created detached and without container LayoutParams; a caller
    // adding it later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the TRelativeLayout root that bind expects;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's descendants, so these ids must sit
      // on children; a view found under a different class fails with ClassCastException at the
      // assignment.
      id = R.id.container_customer;
      LinearLayout containerCustomer = ViewBindings.findChildViewById(rootView, id);
      if (containerCustomer == null) {
        break missingId;
      }

      id = R.id.et_search_device;
      EditTextClearable etSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (etSearchDevice == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      TLinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_hot;
      LinearLayout llHot = ViewBindings.findChildViewById(rootView, id);
      if (llHot == null) {
        break missingId;
      }

      id = R.id.ll_new;
      LinearLayout llNew = ViewBindings.findChildViewById(rootView, id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.ll_show;
      LinearLayout llShow = ViewBindings.findChildViewById(rootView, id);
      if (llShow == null) {
        break missingId;
      }

      id = R.id.recyclerView_home;
      RecyclerView recyclerViewHome = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHome == null) {
        break missingId;
      }

      // This is the same refreshLayout id constant used by the gallery binding; each binding
      // searches only under its own root, so the two never collide.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_enter_customers_show;
      TextView tvEnterCustomersShow = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterCustomersShow == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      AutofitText tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tv_new;
      AutofitText tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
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

      id = R.id.tv_recommend;
      AutofitText tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      // Last lookup: if several views are absent, only the first in this sequence is reported,
      // e.g. with ll_new and tv_show both missing the message names ll_new.
      id = R.id.tv_show;
      AutofitText tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups, so a root of another type shows
      // up as ClassCastException rather than a missing-view message.
      return new FragmentHomeBinding((TRelativeLayout) rootView, containerCustomer, etSearchDevice,
          imgSearch, llBottom, llHot, llNew, llRecommend, llShow, recyclerViewHome, refreshLayout,
          tvEnterCustomersShow, tvHot, tvNew, tvOrderAll, tvOrderNew, tvRecommend, tvShow);
    }
    // id holds the last id assigned before the break, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
