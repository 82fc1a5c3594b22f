/*
 * Gives typed access to the fragment_gallery_class_item layout, a LinearLayout root that is also
 * exposed as rlGalleryClass and holds one required text view. The inflate overloads build the tree
 * and hand it to bind, which checks for the text view and builds the instance.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentGalleryClassItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlGalleryClass;

  @NonNull
  public final TextView tvGalleryClass;

  private FragmentGalleryClassItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlGalleryClass, @NonNull TextView tvGalleryClass) {
    this.rootView = rootView;
    this.rlGalleryClass = rlGalleryClass;
    this.tvGalleryClass = tvGalleryClass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryClassItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryClassItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; attaching happens next and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_gallery_class_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryClassItemBinding bind(@NonNull View rootView) {
    // The root is reused as rlGalleryClass since the child search in ViewBindings never matches
    // the root; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout rlGalleryClass = (LinearLayout) rootView;

    // With only one required child, the error is thrown inline rather than through a labelled
    // break, and the message names tv_gallery_class via getResourceName.
    int id = R.id.tv_gallery_class;
    TextView tvGalleryClass = ViewBindings.findChildViewById(rootView, id);
    if (tvGalleryClass == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentGalleryClassItemBinding((LinearLayout) rootView, rlGalleryClass,
        tvGalleryClass);
  }
}
