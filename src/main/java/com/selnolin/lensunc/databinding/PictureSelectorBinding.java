/*
 * Wraps the view tree inflated from the picture_selector layout. inflate builds the tree and bind
 * finds each required child by ID, storing them in final fields, while getRoot returns the
 * top-level RelativeLayout. The title bar child is not kept as a plain view; TitleBinding.bind
 * wraps it, so that method also looks up the title bar's own children. The private constructor
 * sets every field once, so a binding exists only when all five children are found.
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

public final class PictureSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the title bar. TitleBinding.bind builds it from the child found under
   * R.id.id_titleBar.
   */
  @NonNull
  public final TitleBinding idTitleBar;

  @NonNull
  public final TextView pictureIdPreview;

  @NonNull
  public final RecyclerView pictureRecycler;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvEmpty;

  private PictureSelectorBinding(@NonNull RelativeLayout rootView, @NonNull TitleBinding idTitleBar,
      @NonNull TextView pictureIdPreview, @NonNull RecyclerView pictureRecycler,
      @NonNull RelativeLayout rlBottom, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.idTitleBar = idTitleBar;
    this.pictureIdPreview = pictureIdPreview;
    this.pictureRecycler = pictureRecycler;
    this.rlBottom = rlBottom;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout's root gets layout params that suit that parent. Passing
    // false stops the inflater from attaching, because the next lines attach instead. The parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.picture_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureSelectorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      View idTitleBar;
      id = R.id.id_titleBar;
      idTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (idTitleBar == null) {
        break missingId;
      }
      // This runs before the other lookups. A title layout missing one of its own views therefore
      // throws from TitleBinding before this method checks the preview, recycler, bottom bar or
      // empty text.
      TitleBinding binding_idTitleBar = TitleBinding.bind(idTitleBar);

      id = R.id.picture_id_preview;
      TextView pictureIdPreview = ViewBindings.findChildViewById(rootView, id);
      if (pictureIdPreview == null) {
        break missingId;
      }

      id = R.id.picture_recycler;
      RecyclerView pictureRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecycler == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PictureSelectorBinding((RelativeLayout) rootView, binding_idTitleBar,
          pictureIdPreview, pictureRecycler, rlBottom, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
