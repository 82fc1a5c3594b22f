/*
 * Binds the simple_dialog layout: a LinearLayout root with title and top text views, yes and no
 * buttons, and a plain View under v_vertical. bind searches for the five children in the order no,
 * tv_title, tv_top, v_vertical, yes and stops at the first miss. The binding is constructed only
 * when every child resolves.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class SimpleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button no;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTop;

  /**
   * Held as a generic View, so a view of any class under v_vertical satisfies the binding.
   */
  @NonNull
  public final View vVertical;

  @NonNull
  public final Button yes;

  private SimpleDialogBinding(@NonNull LinearLayout rootView, @NonNull Button no,
      @NonNull TextView tvTitle, @NonNull TextView tvTop, @NonNull View vVertical,
      @NonNull Button yes) {
    this.rootView = rootView;
    this.no = no;
    this.tvTitle = tvTitle;
    this.tvTop = tvTop;
    this.vVertical = vVertical;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation means the returned view is the dialog's own root, whose subtree bind then
    // searches.
    View root = inflater.inflate(R.layout.simple_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.v_vertical;
      // Declared as View, so this lookup can fail only when the view is absent, never on its type.
      View vVertical = ViewBindings.findChildViewById(rootView, id);
      if (vVertical == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which lists no first and yes last.
      // Swapping the two Button arguments would still compile but wire each field to the other
      // view.
      return new SimpleDialogBinding((LinearLayout) rootView, no, tvTitle, tvTop, vVertical, yes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
