/*
 * Gives typed access to the dialog_language layout: a RecyclerView and a TextView under a
 * RelativeLayout root. inflate creates the tree and hands it to bind; bind resolves
 * recyclerView_language then tv_cancel by id and throws NullPointerException naming the first one
 * absent, so a returned binding has both fields set.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class DialogLanguageBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, which is also the type getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final TextView tvCancel;

  private DialogLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewLanguage, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned View the layout root; addView attaches it only when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out, skipping the later lookup and the constructor, with id naming the
    // view not found.
    missingId: {
      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new DialogLanguageBinding((RelativeLayout) rootView, recyclerViewLanguage, tvCancel);
    }
    // Example: with recyclerView_language absent, the message ends with id/recyclerView_language
    // and tv_cancel is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
