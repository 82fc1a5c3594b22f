/*
 * Wraps the inflated fragment_gallery layout so callers reach its views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes it to bind,
 * which finds each required child by id and constructs one immutable instance. A caller that
 * already has the tree can call bind directly. The root is exposed as flRoot as well as through
 * getRoot. Any absent child stops binding with a NullPointerException naming that id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flRoot;

  @NonNull
  public final TagFlowLayout flowlayout;

  @NonNull
  public final LinearLayout llRightLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvType;

  @NonNull
  public final TextView tvBack;

  private FragmentGalleryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flRoot,
      @NonNull TagFlowLayout flowlayout, @NonNull LinearLayout llRightLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull RecyclerView rvType, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.flowlayout = flowlayout;
    this.llRightLayout = llRightLayout;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.rvType = rvType;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container LayoutParams and is left detached
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs; a
    // given parent still supplies layout params. With attachToParent true, parent must be non-null
    // or the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up because ViewBindings.findChildViewById searches
      // only below the root, never the root itself. A root that is not a LinearLayout fails here
      // with ClassCastException before any child lookup.
      LinearLayout flRoot = (LinearLayout) rootView;

      id = R.id.flowlayout;
      // Lookups run in field order, so the first absent view is the one reported: if both rv_list
      // and tv_back are missing, the message names rv_list.
      TagFlowLayout flowlayout = ViewBindings.findChildViewById(rootView, id);
      if (flowlayout == null) {
        break missingId;
      }

      id = R.id.ll_right_layout;
      LinearLayout llRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRightLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rv_type;
      RecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((LinearLayout) rootView, flRoot, flowlayout, llRightLayout,
          refreshLayout, rvList, rvType, tvBack);
    }
    // Reached only by a break, with id holding the failed lookup's id; getResourceName turns it
    // into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
