/*
 * Binds a list cell from fragment_custom_list_img_item. bind finds two rounded image views and a
 * name text view under the root, and treats the root RelativeLayout itself as rlImg. A missing
 * child ID makes bind throw with that ID's name; otherwise all three children, rlImg and the root
 * are stored in final fields.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class FragmentCustomListImgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView lisstBg;

  @NonNull
  public final RoundedImageView listImg;

  /**
   * Refers to the same object that getRoot returns, so changes made through either one affect the
   * single root view.
   */
  @NonNull
  public final RelativeLayout rlImg;

  @NonNull
  public final TextView tvName;

  private FragmentCustomListImgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView lisstBg, @NonNull RoundedImageView listImg,
      @NonNull RelativeLayout rlImg, @NonNull TextView tvName) {
    this.rootView = rootView;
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
  public static FragmentCustomListImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomListImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_list_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomListImgItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // rl_img is the root view itself
      RelativeLayout rlImg = (RelativeLayout) rootView;

      // tv_name is looked up after rlImg is taken from the root, and id is only reassigned by
      // lookups, so only lisst_bg, list_img or tv_name can be reported missing.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout twice, once for rlImg and once here, so a root of
      // another class fails at the first cast before tv_name is checked.
      return new FragmentCustomListImgItemBinding((RelativeLayout) rootView, lisstBg, listImg,
          rlImg, tvName);
    }
    // Reached only through a break, when id holds the ID of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
