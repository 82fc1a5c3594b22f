/*
 * Holds one inflated item_sheet_data_list layout: a content text view and a LinearLayout root that
 * also serves as the llRoot field. Both inflate overloads end in bind, which looks up only
 * tv_content under the root. If that view is absent, a NullPointerException naming tv_content is
 * thrown; otherwise the object is built.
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
 * View binding for layout item_sheet_data_list.xml.
 */
@SuppressWarnings("unused")
public final class ItemSheetDataListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvContent;

  private ItemSheetDataListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; root only receives layout parameters based on parent.
    // It is added to parent below only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_sheet_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetDataListBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      // llRoot is the root itself, so it and rootView always refer to the same view and need no
      // lookup.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemSheetDataListBinding((LinearLayout) rootView, llRoot, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
