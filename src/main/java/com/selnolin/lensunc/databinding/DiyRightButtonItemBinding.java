/*
 * Binds the diy_right_button_item layout, a LinearLayout root holding an ImageView
 * diyRightButtonItemIv. The root view itself is exposed both through getRoot() and through the
 * public llMessageOfficial field. bind performs only one child lookup, so it throws directly
 * without a labeled block. It then passes the same root object twice to the constructor.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * 根据 {@code diy_right_button_item.xml} 自动生成的视图绑定类。
 */
public final class DiyRightButtonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView diyRightButtonItemIv;

  /**
   * Refers to the same LinearLayout as rootView, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final LinearLayout llMessageOfficial;

  private DiyRightButtonItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView diyRightButtonItemIv, @NonNull LinearLayout llMessageOfficial) {
    this.rootView = rootView;
    this.diyRightButtonItemIv = diyRightButtonItemIv;
    this.llMessageOfficial = llMessageOfficial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiyRightButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiyRightButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.diy_right_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiyRightButtonItemBinding bind(@NonNull View rootView) {
    // Only the image view is searched among the root's descendants. A miss throws with that ID's
    // resource name before the root is cast.
    int id = R.id.diyRightButtonItemIv;
    ImageView diyRightButtonItemIv = ViewBindings.findChildViewById(rootView, id);
    if (diyRightButtonItemIv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // 根布局本身即为 llMessageOfficial
    LinearLayout llMessageOfficial = (LinearLayout) rootView;

    // The root appears as both the first and third arguments, which makes getRoot() ==
    // llMessageOfficial hold for every binding this method creates.
    return new DiyRightButtonItemBinding(llMessageOfficial, diyRightButtonItemIv,
        llMessageOfficial);
  }
}
