/*
 * Gives typed access to the views of the activity_custom_preview_detail layout. An inflate method
 * builds the view tree, or a caller passes an existing tree to bind. bind looks up each of 17
 * required child views by id. Only when every one is found does it pack them with the root into a
 * new instance whose fields are all final. If any id is absent, no instance is made and bind
 * throws; otherwise the caller reaches the views through the public fields and shows getRoot.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.youth.banner.Banner;

public final class ActivityCustomPreviewDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, and bind requires
   * it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final EditText etOrderNotes;

  @NonNull
  public final FrameLayout flBanner;

  @NonNull
  public final ImageView imgReturn;

  @NonNull
  public final LinearLayout llOrderContext;

  @NonNull
  public final RoundAngleImageView previewImg;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvAddShoppingCart;

  @NonNull
  public final TextView tvAppPrint;

  @NonNull
  public final TextView tvCreateOrder;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReduction;

  @NonNull
  public final TextView tvTemplate;

  /**
   * This field is typed as a plain View and bound to R.id.view, so bind checks only that something
   * with that id exists; any View subclass there satisfies it.
   */
  @NonNull
  public final View view;

  private ActivityCustomPreviewDetailBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull EditText etOrderNotes, @NonNull FrameLayout flBanner, @NonNull ImageView imgReturn,
      @NonNull LinearLayout llOrderContext, @NonNull RoundAngleImageView previewImg,
      @NonNull TextView tvAdd, @NonNull TextView tvAddShoppingCart, @NonNull TextView tvAppPrint,
      @NonNull TextView tvCreateOrder, @NonNull TextView tvDeviceModel, @NonNull TextView tvNum,
      @NonNull TextView tvPattern, @NonNull TextView tvQuantity, @NonNull TextView tvReduction,
      @NonNull TextView tvTemplate, @NonNull View view) {
    this.rootView = rootView;
    this.banner = banner;
    this.etOrderNotes = etOrderNotes;
    this.flBanner = flBanner;
    this.imgReturn = imgReturn;
    this.llOrderContext = llOrderContext;
    this.previewImg = previewImg;
    this.tvAdd = tvAdd;
    this.tvAddShoppingCart = tvAddShoppingCart;
    this.tvAppPrint = tvAppPrint;
    this.tvCreateOrder = tvCreateOrder;
    this.tvDeviceModel = tvDeviceModel;
    this.tvNum = tvNum;
    this.tvPattern = tvPattern;
    this.tvQuantity = tvQuantity;
    this.tvReduction = tvReduction;
    this.tvTemplate = tvTemplate;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are not
   * resolved against any container, and the caller attaches the tree itself, for example with
   * setContentView(getRoot()).
   */
  @NonNull
  public static ActivityCustomPreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets it build layout params for the
    // parent's type without adding the view. Adding by hand below keeps the returned view the
    // layout's own root; attaching inside inflate would return the parent and hand bind the wrong
    // tree.
    View root = inflater.inflate(R.layout.activity_custom_preview_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, whether it came from inflate or from a caller.
   * Each lookup goes through ViewBindings.findChildViewById, which searches below rootView. The
   * ids are tried in the fixed order shown, so when several are missing, the first one in that
   * order is reported.
   */
  @NonNull
  public static ActivityCustomPreviewDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      // Example: if banner is present but et_order_notes is absent, id holds R.id.et_order_notes
      // when the break fires, and the error message names that id.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.et_order_notes;
      EditText etOrderNotes = ViewBindings.findChildViewById(rootView, id);
      if (etOrderNotes == null) {
        break missingId;
      }

      id = R.id.fl_banner;
      FrameLayout flBanner = ViewBindings.findChildViewById(rootView, id);
      if (flBanner == null) {
        break missingId;
      }

      id = R.id.img_return;
      ImageView imgReturn = ViewBindings.findChildViewById(rootView, id);
      if (imgReturn == null) {
        break missingId;
      }

      id = R.id.ll_order_context;
      LinearLayout llOrderContext = ViewBindings.findChildViewById(rootView, id);
      if (llOrderContext == null) {
        break missingId;
      }

      id = R.id.preview_img;
      RoundAngleImageView previewImg = ViewBindings.findChildViewById(rootView, id);
      if (previewImg == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_shopping_cart;
      TextView tvAddShoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (tvAddShoppingCart == null) {
        break missingId;
      }

      id = R.id.tv_app_print;
      TextView tvAppPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPrint == null) {
        break missingId;
      }

      id = R.id.tv_create_order;
      TextView tvCreateOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateOrder == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_reduction;
      TextView tvReduction = ViewBindings.findChildViewById(rootView, id);
      if (tvReduction == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes this layout's root is a LinearLayout. If bind receives a root of another
      // type, it fails here with a ClassCastException even though every child was found.
      return new ActivityCustomPreviewDetailBinding((LinearLayout) rootView, banner, etOrderNotes,
          flBanner, imgReturn, llOrderContext, previewImg, tvAdd, tvAddShoppingCart, tvAppPrint,
          tvCreateOrder, tvDeviceModel, tvNum, tvPattern, tvQuantity, tvReduction, tvTemplate,
          view);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, for example
    // one ending in id/tv_num, so the error names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces to callers as a NullPointerException carrying the resource name;
    // nothing is returned and no partial binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
