/*
 * Inflates the activity_edit_data_message_item_store layout, or binds one already inflated, and
 * exposes typed references to views below its LinearLayout root. These are two ImageViews, an
 * inner LinearLayout, three TextViews and an AutofitText. Instances are built only through bind.
 * bind looks the seven child views up by id in order and throws on the first missing one. The root
 * is also published as llMessageStoreItem.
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
import com.selnolin.lensunc.ui.views.AutofitText;

public final class ActivityEditDataMessageItemStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCall;

  @NonNull
  public final ImageView imgLogo;

  /**
   * A LinearLayout found by lookup below the root. It is a different view from llMessageStoreItem,
   * which is the root itself.
   */
  @NonNull
  public final LinearLayout llMessage;

  /**
   * Set by casting the root, so this field and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout llMessageStoreItem;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvMessageContent;

  @NonNull
  public final TextView tvMessageTitle;

  /**
   * Typed as AutofitText, so the view under tv_time must be that class or a subclass; otherwise
   * bind's assignment throws ClassCastException.
   */
  @NonNull
  public final AutofitText tvTime;

  /**
   * Private and called only from bind after every lookup has returned non-null.
   */
  private ActivityEditDataMessageItemStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCall, @NonNull ImageView imgLogo, @NonNull LinearLayout llMessage,
      @NonNull LinearLayout llMessageStoreItem, @NonNull TextView tvComment,
      @NonNull TextView tvMessageContent, @NonNull TextView tvMessageTitle,
      @NonNull AutofitText tvTime) {
    this.rootView = rootView;
    this.imgCall = imgCall;
    this.imgLogo = imgLogo;
    this.llMessage = llMessage;
    this.llMessageStoreItem = llMessageStoreItem;
    this.tvComment = tvComment;
    this.tvMessageContent = tvMessageContent;
    this.tvMessageTitle = tvMessageTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataMessageItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_ attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataMessageItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that bind searches the inflated root, not the parent; a requested attach
    // is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_data_message_item_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataMessageItemStoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id naming that view. If tv_comment and tv_time are
    // both missing, only tv_comment is reported, because it is checked first.
    missingId: {
      id = R.id.img_call;
      ImageView imgCall = ViewBindings.findChildViewById(rootView, id);
      if (imgCall == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      // The root is never found by findChildViewById, which searches below it, so it is cast here.
      // id stays at ll_message's value until tv_comment reassigns it.
      LinearLayout llMessageStoreItem = (LinearLayout) rootView;

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_message_content;
      TextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tv_message_title;
      TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AutofitText tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though all
      // seven lookups succeeded.
      return new ActivityEditDataMessageItemStoreBinding((LinearLayout) rootView, imgCall, imgLogo,
          llMessage, llMessageStoreItem, tvComment, tvMessageContent, tvMessageTitle, tvTime);
    }
    // The message gives the full name, for example "com.selnolin.lensunc:id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
