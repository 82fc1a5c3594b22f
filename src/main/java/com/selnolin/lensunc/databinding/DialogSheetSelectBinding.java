/*
 * Binds the dialog_sheet_select layout, a LinearLayout root with a RecyclerView rclView and three
 * TextViews (tvTitle, tvCancel, tvSure), to final public fields. The inflate overloads inflate
 * without attaching, optionally add the root to a parent, then call bind. bind resolves the four
 * children by ID, starting with the RecyclerView, and throws naming the first ID it cannot find.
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

/**
 * 根据 {@code dialog_sheet_select.xml} 自动生成的视图绑定类。
 */
public final class DialogSheetSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found with the same generic findChildViewById as the text views. The RecyclerView type comes
   * from the variable the result is assigned to in bind.
   */
  @NonNull
  public final RecyclerView rclView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  private DialogSheetSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rclView,
      @NonNull TextView tvCancel, @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rclView = rclView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent. The later
    // addView call is what attaches it, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sheet_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetSelectBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id at whichever lookup failed. For example, a layout lacking only tv_sure
    // throws with the tv_sure name after rcl_view and tv_cancel were found.
    missingId: {
      id = R.id.rcl_view;
      RecyclerView rclView = ViewBindings.findChildViewById(rootView, id);
      if (rclView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor is reached only after all four lookups returned non-null views.
      return new DialogSheetSelectBinding((LinearLayout) rootView, rclView, tvCancel, tvSure,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
