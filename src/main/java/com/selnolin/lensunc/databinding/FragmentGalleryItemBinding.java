/*
 * Binds the fragment_gallery_item layout, a RelativeLayout root with three required children, to
 * typed fields. inflate creates the tree without attaching it unless asked, then bind looks up
 * each child and builds one immutable holder whose getRoot returns that root. Construction only
 * happens once every child has been found non-null.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class FragmentGalleryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerLike;

  @NonNull
  public final RoundedImageView galleryImg;

  @NonNull
  public final ImageView gallerySelectorGiveLike;

  private FragmentGalleryItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerLike, @NonNull RoundedImageView galleryImg,
      @NonNull ImageView gallerySelectorGiveLike) {
    this.rootView = rootView;
    this.containerLike = containerLike;
    this.galleryImg = galleryImg;
    this.gallerySelectorGiveLike = gallerySelectorGiveLike;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; when attachToParent is
    // true the parent must be non-null, and the view is added to it only after inflation.
    View root = inflater.inflate(R.layout.fragment_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      // Children are searched below the root in declaration order; the first missing one is
      // reported, e.g. gallery_img when it and gallery_selector_give_like are both absent.
      id = R.id.container_like;
      LinearLayout containerLike = ViewBindings.findChildViewById(rootView, id);
      if (containerLike == null) {
        break missingId;
      }

      id = R.id.gallery_img;
      RoundedImageView galleryImg = ViewBindings.findChildViewById(rootView, id);
      if (galleryImg == null) {
        break missingId;
      }

      id = R.id.gallery_selector_give_like;
      ImageView gallerySelectorGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (gallerySelectorGiveLike == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type surfaces
      // as ClassCastException rather than a missing-view error.
      return new FragmentGalleryItemBinding((RelativeLayout) rootView, containerLike, galleryImg,
          gallerySelectorGiveLike);
    }
    // id still holds the id whose lookup returned null when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
