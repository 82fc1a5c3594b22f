/*
 * Binds the share_ui layout: a LinearLayout root holding a GridView and a RelativeLayout used as
 * the cancel area. inflate produces the tree and passes its root to bind. bind resolves both
 * children by ID and throws with the resource name of the first one that is missing.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ShareUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  /**
   * Typed as RelativeLayout, so the view under rl_cancel must be that class. Otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlCancel;

  private ShareUiBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull RelativeLayout rlCancel) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.rlCancel = rlCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_ui, parent, false);
    if (attachToParent) {
      // Attachment happens only here, after detached inflation, so the parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareUiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.rl_cancel;
      RelativeLayout rlCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlCancel == null) {
        break missingId;
      }

      return new ShareUiBinding((LinearLayout) rootView, gridView, rlCancel);
    }
    // id still holds the ID that failed, because each break comes right after that ID is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
