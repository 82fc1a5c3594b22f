/*
 * Binds the picture files list item layout: a RelativeLayout root with a RoundAngleImageView and a
 * CheckBox. inflate inflates R.layout.activity_picture_files_list detached, adds it to the parent
 * only on request, and calls bind. bind requires both img_picture and selector_files.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityPictureFilesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundAngleImageView imgPicture;

  /**
   * Declared as CheckBox, so the view at selector_files must be a CheckBox or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final CheckBox selectorFiles;

  private ActivityPictureFilesListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundAngleImageView imgPicture, @NonNull CheckBox selectorFiles) {
    this.rootView = rootView;
    this.imgPicture = imgPicture;
    this.selectorFiles = selectorFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams fit the root. With attach false the call
    // returns this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.activity_picture_files_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureFilesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.img_picture;
      RoundAngleImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.selector_files;
      // If this lookup returns null, the break is taken with id already set to selector_files.
      CheckBox selectorFiles = ViewBindings.findChildViewById(rootView, id);
      if (selectorFiles == null) {
        break missingId;
      }

      return new ActivityPictureFilesListBinding((RelativeLayout) rootView, imgPicture,
          selectorFiles);
    }
    // For example, with img_picture missing, id still holds R.id.img_picture and the message ends
    // with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
