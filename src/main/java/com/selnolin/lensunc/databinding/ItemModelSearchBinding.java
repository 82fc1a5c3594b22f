/*
 * Binds an item_model_search layout, exposing its LinearLayout root and two text views. Both
 * inflate overloads end in bind, which finds tv_type_brand and then tv_type_info under the root.
 * The object is built only if both exist; otherwise bind throws a NullPointerException naming the
 * first ID not found.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_model_search.xml.
 */
@SuppressWarnings("unused")
public final class ItemModelSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTypeBrand;

  @NonNull
  public final TextView tvTypeInfo;

  private ItemModelSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTypeBrand,
      @NonNull TextView tvTypeInfo) {
    this.rootView = rootView;
    this.tvTypeBrand = tvTypeBrand;
    this.tvTypeInfo = tvTypeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the layout parameters of root. Attaching happens below when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_model_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelSearchBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.tv_type_brand;
      TextView tvTypeBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBrand == null) {
        break missingId;
      }

      id = R.id.tv_type_info;
      TextView tvTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeInfo == null) {
        break missingId;
      }

      // This is reached only when both lookups returned views. The root must be a LinearLayout for
      // the cast to succeed.
      return new ItemModelSearchBinding((LinearLayout) rootView, tvTypeBrand, tvTypeInfo);
    }
    // If tv_type_brand is missing, the break happens before id is reassigned. The message
    // therefore names tv_type_brand, even if tv_type_info is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
