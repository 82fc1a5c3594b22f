/*
 * Wraps the order list item layout in typed view references. The two-argument inflate always
 * inflates R.layout.activity_order_list_item detached, adds it to the parent only when asked, and
 * hands the new root to bind. bind looks up each required child by ID in a fixed order and passes
 * all of them to the private constructor. A layout lacking any of those IDs never yields an
 * instance: bind throws instead, naming the first ID it could not find. Every field is final and
 * set once, so nothing changes after construction.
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
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityOrderListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same object here and to llItem, so both fields point at
   * the layout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundAngleImageView imgOrder;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final LinearLayout left;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final LinearLayout llOrderContext;

  @NonNull
  public final LinearLayout llOrderNo;

  @NonNull
  public final TextView timeAppointment;

  @NonNull
  public final TextView tvCancelOrder;

  @NonNull
  public final TextView tvCommentOrder;

  @NonNull
  public final TextView tvContactStore;

  @NonNull
  public final AutofitText tvCreateTime;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final ImageView tvOrderDelete;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderNoText;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvSecondOrder;

  @NonNull
  public final TextView tvTemplate;

  /**
   * Private, so bind is the only way in. Every argument is therefore a non-null lookup result or
   * the cast root.
   */
  private ActivityOrderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView imgOrder, @NonNull ImageView ivQr, @NonNull LinearLayout left,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llOption,
      @NonNull LinearLayout llOrderContext, @NonNull LinearLayout llOrderNo,
      @NonNull TextView timeAppointment, @NonNull TextView tvCancelOrder,
      @NonNull TextView tvCommentOrder, @NonNull TextView tvContactStore,
      @NonNull AutofitText tvCreateTime, @NonNull TextView tvDeviceModel,
      @NonNull ImageView tvOrderDelete, @NonNull TextView tvOrderNo,
      @NonNull TextView tvOrderNoText, @NonNull TextView tvOrderStatus, @NonNull TextView tvPattern,
      @NonNull TextView tvSecondOrder, @NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.imgOrder = imgOrder;
    this.ivQr = ivQr;
    this.left = left;
    this.llItem = llItem;
    this.llOption = llOption;
    this.llOrderContext = llOrderContext;
    this.llOrderNo = llOrderNo;
    this.timeAppointment = timeAppointment;
    this.tvCancelOrder = tvCancelOrder;
    this.tvCommentOrder = tvCommentOrder;
    this.tvContactStore = tvContactStore;
    this.tvCreateTime = tvCreateTime;
    this.tvDeviceModel = tvDeviceModel;
    this.tvOrderDelete = tvOrderDelete;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoText = tvOrderNoText;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPattern = tvPattern;
    this.tvSecondOrder = tvSecondOrder;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false and then added by hand. With true, LayoutInflater would return
    // the parent rather than the item's root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_order_list_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException, so callers
      // that attach must pass a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    // Every path that finds all views returns from inside this block. Control falls out of it only
    // through a break, so the code after it runs only on failure.
    missingId: {
      id = R.id.img_order;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the ID. A view that exists but is not a RoundAngleImageView fails at this assignment with
      // ClassCastException instead of taking the break.
      RoundAngleImageView imgOrder = ViewBindings.findChildViewById(rootView, id);
      if (imgOrder == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      // There is no lookup and no id update here, because the item container is the root itself.
      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.ll_option;
      LinearLayout llOption = ViewBindings.findChildViewById(rootView, id);
      if (llOption == null) {
        break missingId;
      }

      id = R.id.ll_order_context;
      LinearLayout llOrderContext = ViewBindings.findChildViewById(rootView, id);
      if (llOrderContext == null) {
        break missingId;
      }

      id = R.id.ll_order_no;
      LinearLayout llOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (llOrderNo == null) {
        break missingId;
      }

      id = R.id.time_appointment;
      TextView timeAppointment = ViewBindings.findChildViewById(rootView, id);
      if (timeAppointment == null) {
        break missingId;
      }

      id = R.id.tv_cancel_order;
      TextView tvCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelOrder == null) {
        break missingId;
      }

      id = R.id.tv_comment_order;
      TextView tvCommentOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentOrder == null) {
        break missingId;
      }

      id = R.id.tv_contact_store;
      TextView tvContactStore = ViewBindings.findChildViewById(rootView, id);
      if (tvContactStore == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      AutofitText tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_order_delete;
      // This lookup is typed as ImageView, unlike the TextView lookups around it. The view at this
      // ID must be an ImageView or a subclass, or the assignment throws ClassCastException.
      ImageView tvOrderDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDelete == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_no_text;
      TextView tvOrderNoText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNoText == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_second_order;
      TextView tvSecondOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondOrder == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // Execution reaches this point only when all nineteen lookups succeeded. The root is cast
      // once more for the private rootView field, which is the same object already held as llItem.
      return new ActivityOrderListItemBinding((LinearLayout) rootView, imgOrder, ivQr, left,
          llItem, llOption, llOrderContext, llOrderNo, timeAppointment, tvCancelOrder,
          tvCommentOrder, tvContactStore, tvCreateTime, tvDeviceModel, tvOrderDelete, tvOrderNo,
          tvOrderNoText, tvOrderStatus, tvPattern, tvSecondOrder, tvTemplate);
    }
    // Turns the int ID back into its resource name in package:type/entry form; if img_order were
    // the first missing view, the message would end in id/img_order. Because the lookups run in
    // order, only the earliest missing ID is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
