/*
 * Binds the activity_order_comment layout to typed fields, so callers reach its eleven child views
 * without doing their own lookups. Either inflate overload creates the view tree and hands it to
 * bind, which looks up every required id under the root. bind stops at the first absent view and
 * throws; otherwise it builds the binding through the private constructor. A successful binding
 * therefore holds a LinearLayout root and eleven non-null views, fixed for its lifetime.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;

public final class ActivityOrderCommentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts it to
   * LinearLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAnonymous;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView imgAddPic;

  /**
   * img_order must be declared as this custom class in the layout. If it is a different view
   * class, the typed assignment in bind throws ClassCastException instead of taking the
   * missing-view path.
   */
  @NonNull
  public final RoundAngleImageView imgOrder;

  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final LinearLayout llOrderContext;

  @NonNull
  public final RelativeLayout rlAddPic;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvTemplate;

  /**
   * Private, so bind is the only path to an instance, and every field is set once from a view it
   * has already checked for null.
   */
  private ActivityOrderCommentBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAnonymous, @NonNull EditText etRemark, @NonNull ImageView imgAddPic,
      @NonNull RoundAngleImageView imgOrder, @NonNull ImageView imgPic,
      @NonNull LinearLayout llOrderContext, @NonNull RelativeLayout rlAddPic,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvPattern, @NonNull TextView tvPublish,
      @NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.checkboxAnonymous = checkboxAnonymous;
    this.etRemark = etRemark;
    this.imgAddPic = imgAddPic;
    this.imgOrder = imgOrder;
    this.imgPic = imgPic;
    this.llOrderContext = llOrderContext;
    this.rlAddPic = rlAddPic;
    this.tvDeviceModel = tvDeviceModel;
    this.tvPattern = tvPattern;
    this.tvPublish = tvPublish;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root comes back detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent with false still lets it build layout
    // params for the root, and the view is added by hand below only when asked. With
    // attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_order_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      id = R.id.checkbox_anonymous;
      // Each lookup searches the views beneath rootView. The check order decides which id is
      // reported when several are absent, and checkbox_anonymous is checked first.
      CheckBox checkboxAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAnonymous == null) {
        break missingId;
      }

      id = R.id.et_remark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.img_add_pic;
      ImageView imgAddPic = ViewBindings.findChildViewById(rootView, id);
      if (imgAddPic == null) {
        break missingId;
      }

      id = R.id.img_order;
      RoundAngleImageView imgOrder = ViewBindings.findChildViewById(rootView, id);
      if (imgOrder == null) {
        break missingId;
      }

      id = R.id.img_pic;
      ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
      if (imgPic == null) {
        break missingId;
      }

      id = R.id.ll_order_context;
      LinearLayout llOrderContext = ViewBindings.findChildViewById(rootView, id);
      if (llOrderContext == null) {
        break missingId;
      }

      id = R.id.rl_add_pic;
      RelativeLayout rlAddPic = ViewBindings.findChildViewById(rootView, id);
      if (rlAddPic == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the four TextViews
      // would still compile but bind the wrong views.
      return new ActivityOrderCommentBinding((LinearLayout) rootView, checkboxAnonymous, etRemark,
          imgAddPic, imgOrder, imgPic, llOrderContext, rlAddPic, tvDeviceModel, tvPattern, tvPublish,
          tvTemplate);
    }
    // getResourceName gives "package:type/entry". For example, a missing et_remark is reported as
    // "com.selnolin.lensunc:id/et_remark".
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view is reported only through this exception; no partially
    // filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
