/*
 * Binds the picture crop screen layout: a RelativeLayout root holding a preview text view, two
 * RecyclerViews and a bottom RelativeLayout. The inflate overloads inflate
 * R.layout.activity_pic_ucrop without attaching, add it to the parent only on request, and
 * delegate to bind. bind resolves the four children in order and builds the binding only when all
 * of them are found.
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

public final class ActivityPicUcropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pictureIdPreview;

  @NonNull
  public final RecyclerView recyclerViewPic;

  @NonNull
  public final RecyclerView recyclerViewTitle;

  @NonNull
  public final RelativeLayout rlBottom;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityPicUcropBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pictureIdPreview, @NonNull RecyclerView recyclerViewPic,
      @NonNull RecyclerView recyclerViewTitle, @NonNull RelativeLayout rlBottom) {
    this.rootView = rootView;
    this.pictureIdPreview = pictureIdPreview;
    this.recyclerViewPic = recyclerViewPic;
    this.recyclerViewTitle = recyclerViewTitle;
    this.rlBottom = rlBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicUcropBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicUcropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pic_ucrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicUcropBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.picture_id_preview;
      TextView pictureIdPreview = ViewBindings.findChildViewById(rootView, id);
      if (pictureIdPreview == null) {
        break missingId;
      }

      id = R.id.recyclerView_pic;
      // Declared as RecyclerView. A view of another type at this ID throws ClassCastException at
      // this assignment instead of reaching the break.
      RecyclerView recyclerViewPic = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPic == null) {
        break missingId;
      }

      id = R.id.recyclerView_title;
      RecyclerView recyclerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitle == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      // The root is cast here rather than found by ID. A layout whose root is not a RelativeLayout
      // fails with ClassCastException after all the lookups pass.
      return new ActivityPicUcropBinding((RelativeLayout) rootView, pictureIdPreview,
          recyclerViewPic, recyclerViewTitle, rlBottom);
    }
    // For example, if rl_bottom is absent but the other three are present, id still holds
    // R.id.rl_bottom and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
