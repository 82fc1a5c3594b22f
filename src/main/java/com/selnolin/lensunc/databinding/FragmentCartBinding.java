/*
 * Binds the fragment_cart layout. inflate builds the view tree and passes its root to bind, which
 * finds the five required children and stores them with the root in final fields: the refresh
 * layout, its header and footer, the cart list and the create-order text. If any child is missing,
 * bind throws an exception naming that ID instead of returning a partial binding.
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header and footer are required like every other field here, so a layout without either ID
   * makes bind throw rather than leave the field null.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView recyclerViewCart;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvCreateOrder;

  private FragmentCartBinding(@NonNull LinearLayout rootView, @NonNull ClassicsFooter footer,
      @NonNull ClassicsHeader header, @NonNull RecyclerView recyclerViewCart,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull TextView tvCreateOrder) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.recyclerViewCart = recyclerViewCart;
    this.smartRefresh = smartRefresh;
    this.tvCreateOrder = tvCreateOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned root is the layout's own LinearLayout; passing
    // parent still lets the inflater build matching layout params for it.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing ID breaks out with id still set to it; for
    // example, a missing smart_refresh stops the run before tv_create_order is looked up.
    missingId: {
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

      id = R.id.recyclerView_cart;
      RecyclerView recyclerViewCart = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCart == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_create_order;
      TextView tvCreateOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateOrder == null) {
        break missingId;
      }

      // The root cast assumes the top element of fragment_cart is a LinearLayout; any other root
      // class throws ClassCastException here.
      return new FragmentCartBinding((LinearLayout) rootView, footer, header, recyclerViewCart,
          smartRefresh, tvCreateOrder);
    }
    // Turns the stored numeric ID back into its resource name, so the exception text says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
