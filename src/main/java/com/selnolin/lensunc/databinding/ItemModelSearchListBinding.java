/*
 * Binds an item_model_search_list layout whose root is a single TextView. There are no children to
 * look up, so bind only checks for null and casts. The inflate overloads build the view and pass
 * it to bind.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_model_search_list.xml.
 */
@SuppressWarnings("unused")
public final class ItemModelSearchListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvName;

  private ItemModelSearchListBinding(@NonNull TextView rootView, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_model_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelSearchListBinding bind(@NonNull View rootView) {
    // A null root is rejected before any cast, with a NullPointerException whose message is just
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the name text view itself, so tvName and rootView refer to the same object. A
    // root that is not a TextView throws ClassCastException.
    TextView tvName = (TextView) rootView;

    return new ItemModelSearchListBinding((TextView) rootView, tvName);
  }
}
