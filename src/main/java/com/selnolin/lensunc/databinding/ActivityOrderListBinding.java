/*
 * Binds the activity_order_list layout to typed fields: a RelativeLayout root, a RecyclerView, and
 * a SmartRefreshLayout with classic header and footer views. inflate builds the tree and delegates
 * to bind, which finds all four views by id or throws for the first one absent.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityOrderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * footer, header and smartRefresh use the SmartRefreshLayout library's classes. The layout must
   * declare those exact types, or the typed lookups in bind throw ClassCastException.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private ActivityOrderListBinding(@NonNull RelativeLayout rootView, @NonNull ClassicsFooter footer,
      @NonNull ClassicsHeader header, @NonNull RecyclerView recyclerViewOrder,
      @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.recyclerViewOrder = recyclerViewOrder;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, and only when attachToParent is true; a
    // null parent with true throws at addView.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // Lookups find an id anywhere beneath rootView regardless of nesting. Checking footer first
      // means it is the id named when several are absent.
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

      id = R.id.recyclerView_order;
      RecyclerView recyclerViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrder == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, matching the return type of getRoot.
      return new ActivityOrderListBinding((RelativeLayout) rootView, footer, header,
          recyclerViewOrder, smartRefresh);
    }
    // For example, a missing smart_refresh is reported as "com.selnolin.lensunc:id/smart_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any of the four views is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
