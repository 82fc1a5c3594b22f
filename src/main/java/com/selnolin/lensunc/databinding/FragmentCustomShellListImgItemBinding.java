/*
 * Wraps one inflated list item layout, a RelativeLayout root holding a delete icon, two rounded
 * images and a name label, and exposes each as a typed final field. inflate builds the layout and
 * delegates to bind, and bind can also be used on a view that is already inflated. bind finds
 * every child first, and the private constructor only stores what it found. A missing child stops
 * construction with an exception that names its resource ID.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class FragmentCustomShellListImgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RoundedImageView lisstBg;

  @NonNull
  public final RoundedImageView listImg;

  @NonNull
  public final RelativeLayout rlImg;

  @NonNull
  public final TextView tvName;

  private FragmentCustomShellListImgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull RoundedImageView lisstBg,
      @NonNull RoundedImageView listImg, @NonNull RelativeLayout rlImg,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.lisstBg = lisstBg;
    this.listImg = listImg;
    this.rlImg = rlImg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomShellListImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomShellListImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params to the
    // root, and the call returns the item root rather than the parent. Attaching happens
    // separately below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_shell_list_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomShellListImgItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labeled block and skips the constructor, so
    // the first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.lisst_bg;
      RoundedImageView lisstBg = ViewBindings.findChildViewById(rootView, id);
      if (lisstBg == null) {
        break missingId;
      }

      id = R.id.list_img;
      RoundedImageView listImg = ViewBindings.findChildViewById(rootView, id);
      if (listImg == null) {
        break missingId;
      }

      // rlImg is the root itself, not a child: findChildViewById searches only descendants, so the
      // root is cast instead and is the same object as rootView.
      RelativeLayout rlImg = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new FragmentCustomShellListImgItemBinding((RelativeLayout) rootView, ivDelete,
          lisstBg, listImg, rlImg, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
