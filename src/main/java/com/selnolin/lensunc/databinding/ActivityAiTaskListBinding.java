/*
 * Gives typed access to the five child views of the activity_ai_task_list layout, among them a
 * RecyclerView and a SmartRefreshLayout from an external refresh library. Both inflate overloads
 * build the tree and hand it to bind. bind looks up each id in turn and constructs the object only
 * when all five are present. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityAiTaskListBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the root to LinearLayout, so the
   * layout must start with one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox aiTaskAllCb;

  @NonNull
  public final RelativeLayout aiTaskAllLayout;

  @NonNull
  public final TextView aiTaskDeleteTv;

  @NonNull
  public final RecyclerView aiTaskRecycler;

  /**
   * Found under the id smart_refresh. Its type comes from the external refresh library, so the
   * layout element must be that class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private ActivityAiTaskListBinding(@NonNull LinearLayout rootView, @NonNull CheckBox aiTaskAllCb,
      @NonNull RelativeLayout aiTaskAllLayout, @NonNull TextView aiTaskDeleteTv,
      @NonNull RecyclerView aiTaskRecycler, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.aiTaskAllCb = aiTaskAllCb;
    this.aiTaskAllLayout = aiTaskAllLayout;
    this.aiTaskDeleteTv = aiTaskDeleteTv;
    this.aiTaskRecycler = aiTaskRecycler;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), producing a tree with no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ai_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiTaskListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The normal exit is the return inside the block; falling out of it means a lookup failed, and
    // id names that view.
    missingId: {
      id = R.id.aiTaskAllCb;
      CheckBox aiTaskAllCb = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskAllCb == null) {
        break missingId;
      }

      id = R.id.aiTaskAllLayout;
      RelativeLayout aiTaskAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskAllLayout == null) {
        break missingId;
      }

      id = R.id.aiTaskDeleteTv;
      TextView aiTaskDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskDeleteTv == null) {
        break missingId;
      }

      id = R.id.aiTaskRecycler;
      RecyclerView aiTaskRecycler = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskRecycler == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // Reached only once all five lookups have returned views, so no field of the result is null.
      return new ActivityAiTaskListBinding((LinearLayout) rootView, aiTaskAllCb, aiTaskAllLayout,
          aiTaskDeleteTv, aiTaskRecycler, smartRefresh);
    }
    // Converts the int id to its package-qualified resource name so the message is readable. With
    // both aiTaskRecycler and smart_refresh absent, only aiTaskRecycler is named, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
