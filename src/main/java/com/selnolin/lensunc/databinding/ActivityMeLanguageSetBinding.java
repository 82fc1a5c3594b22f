/*
 * Binds the activity_me_language_set layout: a LinearLayout root holding a RecyclerView for the
 * language list and a confirm text view. inflate builds the tree and bind resolves both views by
 * id. bind returns an instance or throws NullPointerException naming the first missing view.
 * Callers attach an adapter to the list and a click handler to the confirm view through these
 * fields.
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

public final class ActivityMeLanguageSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final TextView tvConfirm;

  private ActivityMeLanguageSetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewLanguage, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeLanguageSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeLanguageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent only for layout params. Adding it is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_me_language_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeLanguageSetBinding bind(@NonNull View rootView) {
    int id;
    // The list is looked up before the confirm view, so when both are missing the error names
    // recyclerView_language.
    missingId: {
      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ActivityMeLanguageSetBinding((LinearLayout) rootView, recyclerViewLanguage,
          tvConfirm);
    }
    // id is whichever lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
