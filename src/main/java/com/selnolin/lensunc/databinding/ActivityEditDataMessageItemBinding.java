/*
 * Inflates the activity_edit_data_message_item layout, or binds an existing one, and gives typed
 * access to its LinearLayout root, an ImageView and two TextViews. bind checks the three child
 * views in order and throws NullPointerException naming the first one missing. The root is stored
 * twice, as the private root returned by getRoot and as llMessageOfficial.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityEditDataMessageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  /**
   * The same object that getRoot returns; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout llMessageOfficial;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  private ActivityEditDataMessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgLogo, @NonNull LinearLayout llMessageOfficial,
      @NonNull TextView tvContent, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.llMessageOfficial = llMessageOfficial;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that bind receives the inflated root; attaching happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_data_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataMessageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id naming the view that was not found. For example, a missing
    // tv_time leaves id set to tv_time.
    missingId: {
      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so the root's own id is taken by cast. id
      // still holds img_logo's value, but the next step reassigns it before any break can occur.
      LinearLayout llMessageOfficial = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityEditDataMessageItemBinding((LinearLayout) rootView, imgLogo,
          llMessageOfficial, tvContent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
