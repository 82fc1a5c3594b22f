/*
 * Binds the favorites list item layout: a RelativeLayout root with a RoundAngleImageView and an
 * ImageView. The inflate overloads inflate R.layout.activity_picture_favorites_list detached, add
 * it to the parent only when asked, and pass it to bind. bind requires both img_picture and
 * selector_favorites.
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

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityPictureFavoritesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundAngleImageView imgPicture;

  @NonNull
  public final ImageView selectorFavorites;

  private ActivityPictureFavoritesListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundAngleImageView imgPicture, @NonNull ImageView selectorFavorites) {
    this.rootView = rootView;
    this.imgPicture = imgPicture;
    this.selectorFavorites = selectorFavorites;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureFavoritesListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureFavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here regardless of the flag, so bind always receives the item root. The flag
    // only controls the addView below.
    View root = inflater.inflate(R.layout.activity_picture_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureFavoritesListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.img_picture;
      RoundAngleImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.selector_favorites;
      // Typed as ImageView, so the view at selector_favorites must be an ImageView or a subclass.
      ImageView selectorFavorites = ViewBindings.findChildViewById(rootView, id);
      if (selectorFavorites == null) {
        break missingId;
      }

      return new ActivityPictureFavoritesListBinding((RelativeLayout) rootView, imgPicture,
          selectorFavorites);
    }
    // Reached only through a break. If img_picture is found but selector_favorites is absent, the
    // message names selector_favorites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
