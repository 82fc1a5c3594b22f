/*
 * Inflates activity_order and binds its ClassicsFooter, ClassicsHeader, RecyclerView and
 * SmartRefreshLayout to final fields beside the LinearLayout root; all but the RecyclerView come
 * from the SmartRefreshLayout library. inflate hands the tree to bind, which finds the four ids in
 * order and either returns a complete instance or throws naming the first one missing.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private ActivityOrderBinding(@NonNull LinearLayout rootView, @NonNull ClassicsFooter footer,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached afterwards by addView, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // The four lookups stop at the first null: if footer and header are found but
    // recyclerView_order is not, id holds that view's id and smart_refresh is never searched.
    missingId: {
      id = R.id.footer;
      // findChildViewById looks only beneath rootView, so an id set on the root itself is never
      // matched here.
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

      // The constructor runs only after all four lookups succeed, which keeps every @NonNull field
      // non-null.
      return new ActivityOrderBinding((LinearLayout) rootView, footer, header, recyclerViewOrder,
          smartRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
