/*
 * Binds the activity_custom_model layout to typed fields under a LinearLayout root. Most are list
 * views: four RecyclerViews, one FastScrollRecyclerView, and a SmartRefreshLayout. The rest are a
 * search box, containers, an ImageView, a CheckBox and a bare View. inflate builds the layout and
 * hands its root to bind, which checks all thirteen ids in order. bind returns a complete instance
 * or throws for the first missing id, so callers never see a partly filled binding.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fastscroll.views.FastScrollRecyclerView;

public final class ActivityCustomModelBinding implements ViewBinding {
  /**
   * The layout root; bind casts the incoming view to LinearLayout, so a layout whose top view is
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextClearable etSearchMessage;

  @NonNull
  public final FrameLayout flSearchHistory;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final LinearLayout llNo;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final RecyclerView rclSearchHistory;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvInfo;

  /**
   * A FastScrollRecyclerView from the fastscroll library, separate from the plain RecyclerView
   * held in rvInfo.
   */
  @NonNull
  public final FastScrollRecyclerView rvInfoSearch;

  @NonNull
  public final RecyclerView rvType;

  /**
   * Held as a CheckBox, so callers read and set its checked state through this field.
   */
  @NonNull
  public final CheckBox tvCategory;

  /**
   * Typed as a plain View, so any widget declared under this id satisfies the lookup.
   */
  @NonNull
  public final View viewSearchHistoryBg;

  /**
   * Private; bind is the only path that creates an instance, after every lookup has returned
   * non-null.
   */
  private ActivityCustomModelBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextClearable etSearchMessage, @NonNull FrameLayout flSearchHistory,
      @NonNull ImageView imgSearch, @NonNull LinearLayout llNo,
      @NonNull LinearLayout llSearchLayout, @NonNull RecyclerView rclSearchHistory,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvCategory,
      @NonNull RecyclerView rvInfo, @NonNull FastScrollRecyclerView rvInfoSearch,
      @NonNull RecyclerView rvType, @NonNull CheckBox tvCategory,
      @NonNull View viewSearchHistoryBg) {
    this.rootView = rootView;
    this.etSearchMessage = etSearchMessage;
    this.flSearchHistory = flSearchHistory;
    this.imgSearch = imgSearch;
    this.llNo = llNo;
    this.llSearchLayout = llSearchLayout;
    this.rclSearchHistory = rclSearchHistory;
    this.refreshLayout = refreshLayout;
    this.rvCategory = rvCategory;
    this.rvInfo = rvInfo;
    this.rvInfoSearch = rvInfoSearch;
    this.rvType = rvType;
    this.tvCategory = tvCategory;
    this.viewSearchHistoryBg = viewSearchHistoryBg;
  }

  /**
   * Returns the stored root as a LinearLayout, a narrower type than ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container-derived layout params until a caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityCustomModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated view rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_custom_model, parent, false);
    // attachToParent being true requires a non-null parent, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomModelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view. For example,
    // if ll_no is absent, the three lookups before it succeed, id stays R.id.ll_no, and control
    // reaches the throw after the block.
    missingId: {
      id = R.id.et_search_message;
      EditTextClearable etSearchMessage = ViewBindings.findChildViewById(rootView, id);
      if (etSearchMessage == null) {
        break missingId;
      }

      id = R.id.fl_search_history;
      FrameLayout flSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (flSearchHistory == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.ll_no;
      LinearLayout llNo = ViewBindings.findChildViewById(rootView, id);
      if (llNo == null) {
        break missingId;
      }

      id = R.id.ll_search_layout;
      LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      id = R.id.rcl_search_history;
      RecyclerView rclSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rclSearchHistory == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // findChildViewById returns a generic type. If the view under this id is not a
      // SmartRefreshLayout, the assignment throws ClassCastException instead of taking the null
      // path below.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_info;
      RecyclerView rvInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.rv_info_search;
      FastScrollRecyclerView rvInfoSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvInfoSearch == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.tv_category;
      CheckBox tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.view_search_history_bg;
      View viewSearchHistoryBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchHistoryBg == null) {
        break missingId;
      }

      // Every lookup succeeded, so each of the thirteen views is non-null when the constructor
      // runs.
      return new ActivityCustomModelBinding((LinearLayout) rootView, etSearchMessage,
          flSearchHistory, imgSearch, llNo, llSearchLayout, rclSearchHistory, refreshLayout,
          rvCategory, rvInfo, rvInfoSearch, rvType, tvCategory, viewSearchHistoryBg);
    }
    // Resolves the int id to its resource name only on failure, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order, even if later ids are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
