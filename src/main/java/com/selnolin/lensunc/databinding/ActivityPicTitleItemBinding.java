/*
 * Binds the picture title item layout, whose root is a TRelativeLayout holding two text views.
 * inflate inflates R.layout.activity_pic_title_item detached, optionally adds it to the parent,
 * and passes the root to bind. bind finds image_num and tv_folder_name and throws if either is
 * absent.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.TRelativeLayout;

public final class ActivityPicTitleItemBinding implements ViewBinding {
  @NonNull
  private final TRelativeLayout rootView;

  @NonNull
  public final TextView imageNum;

  /**
   * Same object as rootView: bind casts the root for both fields instead of looking this one up by
   * ID.
   */
  @NonNull
  public final TRelativeLayout rlItem;

  @NonNull
  public final TextView tvFolderName;

  private ActivityPicTitleItemBinding(@NonNull TRelativeLayout rootView,
      @NonNull TextView imageNum, @NonNull TRelativeLayout rlItem, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.imageNum = imageNum;
    this.rlItem = rlItem;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public TRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating, so bind receives the item root. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_pic_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicTitleItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.image_num;
      TextView imageNum = ViewBindings.findChildViewById(rootView, id);
      if (imageNum == null) {
        break missingId;
      }

      // The root is cast here with no id update. A root that is not a TRelativeLayout throws
      // ClassCastException here, not the missing-view error.
      TRelativeLayout rlItem = (TRelativeLayout) rootView;

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      return new ActivityPicTitleItemBinding((TRelativeLayout) rootView, imageNum, rlItem,
          tvFolderName);
    }
    // Reached only via a break. id still holds image_num or tv_folder_name, whichever lookup
    // returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
