/*
 * Gives typed access to the two children of the activity_picture_works_list layout, a
 * RoundAngleImageView and an ImageView, under a RelativeLayout root. Inflating routes the new root
 * straight into bind. bind is also usable alone on a tree inflated elsewhere, for example one row
 * view that is being reused. A binding reflects only the views present when bind ran.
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

public final class ActivityPictureWorksListBinding implements ViewBinding {
  /**
   * Root view handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundAngleImageView imgPicture;

  @NonNull
  public final ImageView selectorWorks;

  private ActivityPictureWorksListBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundAngleImageView imgPicture, @NonNull ImageView selectorWorks) {
    this.rootView = rootView;
    this.imgPicture = imgPicture;
    this.selectorWorks = selectorWorks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureWorksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureWorksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_works_list, parent, false);
    // The view is inflated unattached and then added by hand when requested, so bind always gets
    // the layout root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureWorksListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // img_picture is checked before selector_works. If both are missing, the message names
    // img_picture.
    missingId: {
      id = R.id.img_picture;
      RoundAngleImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.selector_works;
      ImageView selectorWorks = ViewBindings.findChildViewById(rootView, id);
      if (selectorWorks == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; another root type fails here
      // with ClassCastException.
      return new ActivityPictureWorksListBinding((RelativeLayout) rootView, imgPicture,
          selectorWorks);
    }
    // Resolves the failing id to its name so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
