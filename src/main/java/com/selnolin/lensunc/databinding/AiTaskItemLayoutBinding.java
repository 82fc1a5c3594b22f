/*
 * Binds the ai_task_item_layout tree and exposes its RecyclerView and time TextView as typed
 * fields. inflate creates the tree and hands it to bind; bind looks up both children by id and, if
 * either is absent, throws a NullPointerException naming the first one it could not find.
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

public final class AiTaskItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView aiTaskItemChildRecycler;

  @NonNull
  public final TextView aiTaskItemTimeTv;

  private AiTaskItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView aiTaskItemChildRecycler, @NonNull TextView aiTaskItemTimeTv) {
    this.rootView = rootView;
    this.aiTaskItemChildRecycler = aiTaskItemChildRecycler;
    this.aiTaskItemTimeTv = aiTaskItemTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiTaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiTaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root; the optional
    // attach happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ai_task_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiTaskItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The recycler is looked up before the time text; a null result breaks out of the block with
    // id still naming that failed lookup.
    missingId: {
      id = R.id.aiTaskItemChildRecycler;
      RecyclerView aiTaskItemChildRecycler = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildRecycler == null) {
        break missingId;
      }

      id = R.id.aiTaskItemTimeTv;
      TextView aiTaskItemTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemTimeTv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, matching the type
      // getRoot returns.
      return new AiTaskItemLayoutBinding((LinearLayout) rootView, aiTaskItemChildRecycler,
          aiTaskItemTimeTv);
    }
    // getResourceName turns the int id into a readable name, for example one ending in
    // id/aiTaskItemTimeTv, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
