/*
 * Gives typed access to the dialog_image_preview layout: an ImageView and a PhotoView under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which resolves iv_close
 * then iv_draw by id and throws NullPointerException naming the first one absent, so a returned
 * binding holds both views.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.photoview.PhotoView;
import com.selnolin.lensunc.R;

public final class DialogImagePreviewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PhotoView ivDraw;

  private DialogImagePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull PhotoView ivDraw) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDraw = ivDraw;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ConstraintLayout root; attaching, if asked, is
    // done by addView and fails with NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      // The view found under iv_draw is returned as PhotoView by a generic cast, so a view of
      // another type there throws ClassCastException.
      PhotoView ivDraw = ViewBindings.findChildViewById(rootView, id);
      if (ivDraw == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new DialogImagePreviewBinding((ConstraintLayout) rootView, ivClose, ivDraw);
    }
    // Example: a missing iv_draw leaves id at R.id.iv_draw, and the message ends with id/iv_draw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
