/*
 * Binds the fragment_custom_shell_image layout. inflate creates the tree, and bind looks up six
 * required children and stores them with the root: a frame layout, a list container, two recycler
 * views, a text view and a plain view. recyclerView_type must be a TRecyclerView, while
 * recyclerView_img is a plain RecyclerView. Any missing ID stops binding with an exception naming
 * it.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.TRecyclerView;

public final class FragmentCustomShellImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flImageLayout;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final RecyclerView recyclerViewImg;

  /**
   * Typed as the app's TRecyclerView, so the view under recyclerView_type in the layout must be
   * that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final TRecyclerView recyclerViewType;

  @NonNull
  public final TextView tvShell;

  /**
   * Held as a plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View viewStatuesLayout;

  private FragmentCustomShellImageBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flImageLayout, @NonNull LinearLayout llList,
      @NonNull RecyclerView recyclerViewImg, @NonNull TRecyclerView recyclerViewType,
      @NonNull TextView tvShell, @NonNull View viewStatuesLayout) {
    this.rootView = rootView;
    this.flImageLayout = flImageLayout;
    this.llList = llList;
    this.recyclerViewImg = recyclerViewImg;
    this.recyclerViewType = recyclerViewType;
    this.tvShell = tvShell;
    this.viewStatuesLayout = viewStatuesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomShellImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomShellImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets this layout's LinearLayout root; attaching, if
    // asked for, happens next through parent.addView.
    View root = inflater.inflate(R.layout.fragment_custom_shell_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomShellImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and the first missing view breaks out with id still pointing at
    // it.
    missingId: {
      id = R.id.fl_image_layout;
      FrameLayout flImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (flImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.recyclerView_img;
      RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImg == null) {
        break missingId;
      }

      id = R.id.recyclerView_type;
      TRecyclerView recyclerViewType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewType == null) {
        break missingId;
      }

      id = R.id.tv_shell;
      TextView tvShell = ViewBindings.findChildViewById(rootView, id);
      if (tvShell == null) {
        break missingId;
      }

      // This is the last lookup, so a failure here reports view_statues_layout only after all five
      // earlier views were found.
      id = R.id.view_statues_layout;
      View viewStatuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatuesLayout == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout, matching the type of
      // rootView and getRoot.
      return new FragmentCustomShellImageBinding((LinearLayout) rootView, flImageLayout, llList,
          recyclerViewImg, recyclerViewType, tvShell, viewStatuesLayout);
    }
    // Converts the failed ID to its full resource name, for example
    // com.selnolin.lensunc:id/tv_shell, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
