/*
 * Binds the activity_order_details layout to twenty-two typed child views under a LinearLayout
 * root: one RoundAngleImageView, two ImageViews, one LinearLayout and eighteen TextViews. Either
 * inflate overload builds the tree and passes it to bind, which is also the entry point for an
 * existing tree. bind checks every id in a fixed order, and the first absent view ends the search
 * with an exception naming it. Otherwise all twenty-two views go to the private constructor, so a
 * binding never holds a null field.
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
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityOrderDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout; the cast in bind is what enforces that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final ImageView imgMap;

  /**
   * Typed as RoundAngleImageView, so img_order in this layout must be that class. A plain
   * ImageView there fails with ClassCastException at the lookup in bind, not with the missing-view
   * error.
   */
  @NonNull
  public final RoundAngleImageView imgOrder;

  @NonNull
  public final LinearLayout llOrderContext;

  @NonNull
  public final TextView timeAppointment;

  @NonNull
  public final TextView tvCancelOrder;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentOrder;

  @NonNull
  public final TextView tvContactStore;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvOrderDelete;

  @NonNull
  public final TextView tvOrderFinish;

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
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreTime;

  @NonNull
  public final TextView tvTemplate;

  /**
   * Parameter order is the argument order used in bind. With eighteen TextView parameters in a
   * row, a swap between two of them compiles and binds the wrong views.
   */
  private ActivityOrderDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgComment,
      @NonNull ImageView imgMap, @NonNull RoundAngleImageView imgOrder,
      @NonNull LinearLayout llOrderContext, @NonNull TextView timeAppointment,
      @NonNull TextView tvCancelOrder, @NonNull TextView tvComment,
      @NonNull TextView tvCommentOrder, @NonNull TextView tvContactStore,
      @NonNull TextView tvCreateTime, @NonNull TextView tvDeviceModel,
      @NonNull TextView tvOrderDelete, @NonNull TextView tvOrderFinish,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOrderNoText, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvPattern, @NonNull TextView tvSecondOrder,
      @NonNull TextView tvStoreAddress, @NonNull TextView tvStoreName,
      @NonNull TextView tvStoreTime, @NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.imgComment = imgComment;
    this.imgMap = imgMap;
    this.imgOrder = imgOrder;
    this.llOrderContext = llOrderContext;
    this.timeAppointment = timeAppointment;
    this.tvCancelOrder = tvCancelOrder;
    this.tvComment = tvComment;
    this.tvCommentOrder = tvCommentOrder;
    this.tvContactStore = tvContactStore;
    this.tvCreateTime = tvCreateTime;
    this.tvDeviceModel = tvDeviceModel;
    this.tvOrderDelete = tvOrderDelete;
    this.tvOrderFinish = tvOrderFinish;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderNoText = tvOrderNoText;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPattern = tvPattern;
    this.tvSecondOrder = tvSecondOrder;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreName = tvStoreName;
    this.tvStoreTime = tvStoreTime;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is in no hierarchy and
    // has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; attaching happens through addView only when
    // attachToParent is true, and a null parent then throws there. Supplying parent with false
    // still gives the root layout params derived from that parent.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so its lookups see the same tree either way.
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // Every lookup searches beneath rootView, not rootView itself. img_comment is checked first,
      // so if it and later views are all absent, only img_comment is named.
      id = R.id.img_comment;
      ImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.img_map;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.img_order;
      RoundAngleImageView imgOrder = ViewBindings.findChildViewById(rootView, id);
      if (imgOrder == null) {
        break missingId;
      }

      id = R.id.ll_order_context;
      LinearLayout llOrderContext = ViewBindings.findChildViewById(rootView, id);
      if (llOrderContext == null) {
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

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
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
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      // tv_device_model, tv_pattern and tv_template are ids shared with other order layouts. The
      // lookup stays within this root, so those bindings cannot pick up each other's views.
      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_order_delete;
      TextView tvOrderDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDelete == null) {
        break missingId;
      }

      id = R.id.tv_order_finish;
      TextView tvOrderFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderFinish == null) {
        break missingId;
      }

      // order_no and order_no_text are two separate ids and both are required; if either is
      // missing from the layout, bind throws.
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

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_store_time;
      TextView tvStoreTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTime == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // All twenty-two non-null views are passed in constructor order. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityOrderDetailsBinding((LinearLayout) rootView, imgComment, imgMap, imgOrder,
          llOrderContext, timeAppointment, tvCancelOrder, tvComment, tvCommentOrder, tvContactStore,
          tvCreateTime, tvDeviceModel, tvOrderDelete, tvOrderFinish, tvOrderNo, tvOrderNoText,
          tvOrderStatus, tvPattern, tvSecondOrder, tvStoreAddress, tvStoreName, tvStoreTime,
          tvTemplate);
    }
    // getResourceName returns "package:type/entry". For example, a missing tv_store_time becomes
    // "com.selnolin.lensunc:id/tv_store_time" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // With twenty-two checks, at most one missing id is reported per call, so once it is resolved,
    // the next call may report another.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
