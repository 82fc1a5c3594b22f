/*
 * Inflates the activity_customers_show_list_item layout, or wraps one already inflated, and gives
 * typed references to its LinearLayout root and eight views below it. Both inflate methods end in
 * bind. bind looks each required view up by id in a fixed order and throws on the first one that
 * is absent, so a returned binding never holds a null view. The root is returned by getRoot and is
 * also kept in llCustomersShowItem.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.CircleImageView;

public final class ActivityCustomersShowListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as llCustomersShowItem, because bind passes the
   * cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerLike;

  @NonNull
  public final TextView customersShowContext;

  @NonNull
  public final RoundedImageView imgCustomersShow;

  @NonNull
  public final ImageView imgGiveLike;

  @NonNull
  public final CircleImageView imgHeader;

  /**
   * This field does not come from a child lookup. bind assigns the root view itself here, so this
   * field and getRoot refer to one object.
   */
  @NonNull
  public final LinearLayout llCustomersShowItem;

  @NonNull
  public final RelativeLayout llGiveLike;

  @NonNull
  public final TextView tvGiveLikeNum;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, and called only from bind after every lookup has returned non-null, so no field is
   * ever null.
   */
  private ActivityCustomersShowListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerLike, @NonNull TextView customersShowContext,
      @NonNull RoundedImageView imgCustomersShow, @NonNull ImageView imgGiveLike,
      @NonNull CircleImageView imgHeader, @NonNull LinearLayout llCustomersShowItem,
      @NonNull RelativeLayout llGiveLike, @NonNull TextView tvGiveLikeNum,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.containerLike = containerLike;
    this.customersShowContext = customersShowContext;
    this.imgCustomersShow = imgCustomersShow;
    this.imgGiveLike = imgGiveLike;
    this.imgHeader = imgHeader;
    this.llCustomersShowItem = llCustomersShowItem;
    this.llGiveLike = llGiveLike;
    this.tvGiveLikeNum = tvGiveLikeNum;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomersShowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have nothing to build
    // LayoutParams from, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomersShowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when the caller asked to attach. The parent still
    // supplies the root's LayoutParams. An attaching inflate would return the parent rather than
    // the new root, so attaching is done by hand below and bind always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_customers_show_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomersShowListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. If several views are absent, only the first in this
    // order is reported.
    missingId: {
      id = R.id.container_like;
      // findChildViewById returns null when no view below the root has this id. A match of an
      // incompatible type fails the assignment with ClassCastException.
      RelativeLayout containerLike = ViewBindings.findChildViewById(rootView, id);
      if (containerLike == null) {
        break missingId;
      }

      id = R.id.customers_show_context;
      TextView customersShowContext = ViewBindings.findChildViewById(rootView, id);
      if (customersShowContext == null) {
        break missingId;
      }

      id = R.id.img_customers_show;
      RoundedImageView imgCustomersShow = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomersShow == null) {
        break missingId;
      }

      id = R.id.img_give_like;
      ImageView imgGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (imgGiveLike == null) {
        break missingId;
      }

      id = R.id.img_header;
      CircleImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own id could never be found.
      // The root is cast instead, and id is left unchanged because the next step reassigns it
      // before any break.
      LinearLayout llCustomersShowItem = (LinearLayout) rootView;

      id = R.id.ll_give_like;
      RelativeLayout llGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (llGiveLike == null) {
        break missingId;
      }

      id = R.id.tv_give_like_num;
      TextView tvGiveLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a LinearLayout; any other type fails
      // here with ClassCastException.
      return new ActivityCustomersShowListItemBinding((LinearLayout) rootView, containerLike,
          customersShowContext, imgCustomersShow, imgGiveLike, imgHeader, llCustomersShowItem,
          llGiveLike, tvGiveLikeNum, tvUsername);
    }
    // Gives the full resource name for the message, for example
    // "com.selnolin.lensunc:id/tv_username".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
