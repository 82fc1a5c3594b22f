/*
 * Holds typed references to the views of the fragment_me layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands its top element to
 * bind. bind finds each of the twenty-nine child views by id and passes them, with the root, to
 * the private constructor. Every reference is final and non-null once built, so a binding either
 * has every view or bind throws. Callers that already hold an inflated tree can call bind
 * directly.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.AutofitText;

/**
 * Implements ViewBinding, whose only contract here is getRoot; the public final fields are the
 * rest of the API and are read directly.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Top element of the inflated layout, kept private and exposed only through getRoot. bind casts
   * it to LinearLayout, so a layout with a different top element fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedImageView rather than ImageView. The lookup in bind assigns to this type, so
   * the element with id img_header must be that class, or bind throws ClassCastException instead
   * of the missing-view error.
   */
  @NonNull
  public final RoundedImageView imgHeader;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView imgMessageStatus;

  @NonNull
  public final ImageView imgOrder;

  @NonNull
  public final ImageView imgPhotos;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llOrderAll;

  @NonNull
  public final LinearLayout llOrderComplete;

  @NonNull
  public final LinearLayout llOrderLeaveComment;

  @NonNull
  public final LinearLayout llOrderPickUp;

  @NonNull
  public final LinearLayout llPhotos;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final TextView tvEditData;

  /**
   * One of four AutofitText fields; as with imgHeader, the matching layout elements must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final AutofitText tvLeaveComment;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final AutofitText tvOrderAll;

  @NonNull
  public final TextView tvOrderAllNum;

  @NonNull
  public final AutofitText tvOrderComplete;

  @NonNull
  public final TextView tvOrderCompleteNum;

  @NonNull
  public final TextView tvOrderLeaveCommentNum;

  @NonNull
  public final TextView tvOrderPickUpNum;

  @NonNull
  public final TextView tvPhotos;

  @NonNull
  public final AutofitText tvPickUp;

  @NonNull
  public final TextView tvSet;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null; the constructor itself only stores.
   */
  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull RoundedImageView imgHeader,
      @NonNull ImageView imgMessage, @NonNull ImageView imgMessageStatus,
      @NonNull ImageView imgOrder, @NonNull ImageView imgPhotos, @NonNull ImageView imgSet,
      @NonNull ImageView ivQrCode, @NonNull LinearLayout llMessage, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llOrderAll, @NonNull LinearLayout llOrderComplete,
      @NonNull LinearLayout llOrderLeaveComment, @NonNull LinearLayout llOrderPickUp,
      @NonNull LinearLayout llPhotos, @NonNull LinearLayout llSet, @NonNull TextView tvEditData,
      @NonNull AutofitText tvLeaveComment, @NonNull TextView tvMessage,
      @NonNull TextView tvNickname, @NonNull TextView tvOrder, @NonNull AutofitText tvOrderAll,
      @NonNull TextView tvOrderAllNum, @NonNull AutofitText tvOrderComplete,
      @NonNull TextView tvOrderCompleteNum, @NonNull TextView tvOrderLeaveCommentNum,
      @NonNull TextView tvOrderPickUpNum, @NonNull TextView tvPhotos,
      @NonNull AutofitText tvPickUp, @NonNull TextView tvSet) {
    this.rootView = rootView;
    this.imgHeader = imgHeader;
    this.imgMessage = imgMessage;
    this.imgMessageStatus = imgMessageStatus;
    this.imgOrder = imgOrder;
    this.imgPhotos = imgPhotos;
    this.imgSet = imgSet;
    this.ivQrCode = ivQrCode;
    this.llMessage = llMessage;
    this.llOrder = llOrder;
    this.llOrderAll = llOrderAll;
    this.llOrderComplete = llOrderComplete;
    this.llOrderLeaveComment = llOrderLeaveComment;
    this.llOrderPickUp = llOrderPickUp;
    this.llPhotos = llPhotos;
    this.llSet = llSet;
    this.tvEditData = tvEditData;
    this.tvLeaveComment = tvLeaveComment;
    this.tvMessage = tvMessage;
    this.tvNickname = tvNickname;
    this.tvOrder = tvOrder;
    this.tvOrderAll = tvOrderAll;
    this.tvOrderAllNum = tvOrderAllNum;
    this.tvOrderComplete = tvOrderComplete;
    this.tvOrderCompleteNum = tvOrderCompleteNum;
    this.tvOrderLeaveCommentNum = tvOrderLeaveCommentNum;
    this.tvOrderPickUpNum = tvOrderPickUpNum;
    this.tvPhotos = tvPhotos;
    this.tvPickUp = tvPickUp;
    this.tvSet = tvSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error
    // path, with id still set to the view that was not found. For example, if img_order is absent,
    // the three lookups before it succeed, id holds R.id.img_order, and the exception names that
    // id.
    missingId: {
      id = R.id.img_header;
      RoundedImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.img_message;
      ImageView imgMessage = ViewBindings.findChildViewById(rootView, id);
      if (imgMessage == null) {
        break missingId;
      }

      id = R.id.img_message_status;
      ImageView imgMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgMessageStatus == null) {
        break missingId;
      }

      id = R.id.img_order;
      ImageView imgOrder = ViewBindings.findChildViewById(rootView, id);
      if (imgOrder == null) {
        break missingId;
      }

      id = R.id.img_photos;
      ImageView imgPhotos = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotos == null) {
        break missingId;
      }

      id = R.id.img_set;
      ImageView imgSet = ViewBindings.findChildViewById(rootView, id);
      if (imgSet == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = ViewBindings.findChildViewById(rootView, id);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.ll_order_all;
      LinearLayout llOrderAll = ViewBindings.findChildViewById(rootView, id);
      if (llOrderAll == null) {
        break missingId;
      }

      id = R.id.ll_order_complete;
      LinearLayout llOrderComplete = ViewBindings.findChildViewById(rootView, id);
      if (llOrderComplete == null) {
        break missingId;
      }

      id = R.id.ll_order_leave_comment;
      LinearLayout llOrderLeaveComment = ViewBindings.findChildViewById(rootView, id);
      if (llOrderLeaveComment == null) {
        break missingId;
      }

      id = R.id.ll_order_pick_up;
      LinearLayout llOrderPickUp = ViewBindings.findChildViewById(rootView, id);
      if (llOrderPickUp == null) {
        break missingId;
      }

      id = R.id.ll_photos;
      LinearLayout llPhotos = ViewBindings.findChildViewById(rootView, id);
      if (llPhotos == null) {
        break missingId;
      }

      id = R.id.ll_set;
      LinearLayout llSet = ViewBindings.findChildViewById(rootView, id);
      if (llSet == null) {
        break missingId;
      }

      id = R.id.tv_edit_data;
      TextView tvEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvEditData == null) {
        break missingId;
      }

      id = R.id.tv_leave_comment;
      AutofitText tvLeaveComment = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveComment == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_all;
      AutofitText tvOrderAll = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAll == null) {
        break missingId;
      }

      id = R.id.tv_order_all_num;
      TextView tvOrderAllNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderAllNum == null) {
        break missingId;
      }

      id = R.id.tv_order_complete;
      AutofitText tvOrderComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderComplete == null) {
        break missingId;
      }

      id = R.id.tv_order_complete_num;
      TextView tvOrderCompleteNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCompleteNum == null) {
        break missingId;
      }

      id = R.id.tv_order_leave_comment_num;
      TextView tvOrderLeaveCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderLeaveCommentNum == null) {
        break missingId;
      }

      id = R.id.tv_order_pick_up_num;
      TextView tvOrderPickUpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPickUpNum == null) {
        break missingId;
      }

      id = R.id.tv_photos;
      TextView tvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotos == null) {
        break missingId;
      }

      id = R.id.tv_pick_up;
      AutofitText tvPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUp == null) {
        break missingId;
      }

      id = R.id.tv_set;
      TextView tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned a view; the root cast still requires
      // the layout's top element to be a LinearLayout.
      return new FragmentMeBinding((LinearLayout) rootView, imgHeader, imgMessage, imgMessageStatus,
          imgOrder, imgPhotos, imgSet, ivQrCode, llMessage, llOrder, llOrderAll, llOrderComplete,
          llOrderLeaveComment, llOrderPickUp, llPhotos, llSet, tvEditData, tvLeaveComment,
          tvMessage, tvNickname, tvOrder, tvOrderAll, tvOrderAllNum, tvOrderComplete,
          tvOrderCompleteNum, tvOrderLeaveCommentNum, tvOrderPickUpNum, tvPhotos, tvPickUp, tvSet);
    }
    // getResourceName turns the integer id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller ever holds a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
