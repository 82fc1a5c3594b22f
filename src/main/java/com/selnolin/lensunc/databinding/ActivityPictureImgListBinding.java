/*
 * Gives typed access to the views of the activity_picture_img_list layout so callers skip their
 * own id lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up four required children by id and hands them, with the root, to the private constructor.
 * bind can also be called directly on a tree already inflated from this layout. Every field is
 * final and set once, so a binding keeps pointing at the views it was built from.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class ActivityPictureImgListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView imgPicture;

  @NonNull
  public final RoundedImageView imgPictureAdd;

  @NonNull
  public final RoundedImageView imgPicturePicture;

  @NonNull
  public final ImageView selectorFiles;

  private ActivityPictureImgListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView imgPicture, @NonNull RoundedImageView imgPictureAdd,
      @NonNull RoundedImageView imgPicturePicture, @NonNull ImageView selectorFiles) {
    this.rootView = rootView;
    this.imgPicture = imgPicture;
    this.imgPictureAdd = imgPictureAdd;
    this.imgPicturePicture = imgPicturePicture;
    this.selectorFiles = selectorFiles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureImgListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater gives the root no parent-based layout params,
    // and the root stays detached until the caller adds it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureImgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params
    // and returns the layout's own root. Attaching is then done by hand, which is why bind always
    // receives that root rather than the parent.
    View root = inflater.inflate(R.layout.activity_picture_img_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureImgListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are tried in field order and the block is left at the first failure. If img_picture_add
    // and selector_files were both absent, only img_picture_add would appear in the message.
    missingId: {
      id = R.id.img_picture;
      RoundedImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.img_picture_add;
      RoundedImageView imgPictureAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgPictureAdd == null) {
        break missingId;
      }

      id = R.id.img_picture_picture;
      RoundedImageView imgPicturePicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicturePicture == null) {
        break missingId;
      }

      id = R.id.selector_files;
      ImageView selectorFiles = ViewBindings.findChildViewById(rootView, id);
      if (selectorFiles == null) {
        break missingId;
      }

      // The cast expects rootView to be the layout's RelativeLayout root; any other view type
      // throws ClassCastException here, after all four lookups have passed.
      return new ActivityPictureImgListBinding((RelativeLayout) rootView, imgPicture,
          imgPictureAdd, imgPicturePicture, selectorFiles);
    }
    // getResourceName returns the package:type/name form of the id, so the message shows a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
