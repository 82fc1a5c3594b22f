/*
 * Binds the picture screen layout, a LinearLayout root holding one NoScrollViewPager. inflate
 * inflates R.layout.activity_picture detached and optionally adds it to the parent. bind returns a
 * binding only if picture_viewPager is found.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.NoScrollViewPager;

public final class ActivityPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollViewPager pictureViewPager;

  private ActivityPictureBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollViewPager pictureViewPager) {
    this.rootView = rootView;
    this.pictureViewPager = pictureViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added afterwards, so bind gets this layout's root rather than
    // the parent. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break skips the return, so control reaches the throw below with id still
    // set to the lookup that failed.
    missingId: {
      id = R.id.picture_viewPager;
      NoScrollViewPager pictureViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pictureViewPager == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPictureBinding((LinearLayout) rootView, pictureViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
