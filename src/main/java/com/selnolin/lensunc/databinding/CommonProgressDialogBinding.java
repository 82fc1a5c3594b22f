/*
 * Gives typed access to the common_progress_dialog layout: a ProgressBar and three TextViews under
 * a FrameLayout root. Inflating builds the tree and binds it at once; bind resolves the four
 * children in a fixed order and throws NullPointerException naming the first absent one, so a
 * returned binding never holds a null field.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class CommonProgressDialogBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressPercent;

  private CommonProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressMessage,
      @NonNull TextView progressNumber, @NonNull TextView progressPercent) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.progressNumber = progressNumber;
    this.progressPercent = progressPercent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the View returned is the FrameLayout root itself; a
    // requested attach goes through addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.common_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks is progress, progress_message, progress_number, progress_percent; only the
    // first missing one is reported, because the block is left at once.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if the layout's top element
      // has another type.
      return new CommonProgressDialogBinding((FrameLayout) rootView, progress, progressMessage,
          progressNumber, progressPercent);
    }
    // Example: with progress_number absent, the first two lookups pass, id stays
    // R.id.progress_number and the message ends with id/progress_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
