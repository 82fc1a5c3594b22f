/*
 * Binds the activity_customers_show_detail layout, whose root is a LinearLayout, to 27 final
 * public fields. inflate creates the tree and passes it to bind. bind looks up every required id
 * in a fixed order and builds the instance only if all are present; otherwise it throws, naming
 * the first absent id. The field types mix platform widgets with the app's RoundAngleImageView,
 * CircleImageView and TRelativeLayout and the library types RoundedImageView and
 * SmartRefreshLayout. Each lookup's declared type must therefore match the class the layout
 * actually uses under that id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.CircleImageView;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.ui.views.TRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityCustomersShowDetailBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot. bind casts the view it receives to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerPic;

  @NonNull
  public final TextView customersShowContext;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final RoundAngleImageView imgCustomersShow;

  @NonNull
  public final ImageView imgGiveLike;

  @NonNull
  public final CircleImageView imgHeader;

  @NonNull
  public final ImageView ivCommentPic;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Imported from the makeramen library rather than the app's views package, unlike
   * imgCustomersShow and imgHeader.
   */
  @NonNull
  public final RoundedImageView ivSource;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final LinearLayout llGiveLike;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Declared as the app's TRelativeLayout, so the layout must use that class under rl_bottom. A
   * plain RelativeLayout there would fail the typed assignment in bind.
   */
  @NonNull
  public final TRelativeLayout rlBottom;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvGiveLikeNum;

  @NonNull
  public final TextView tvMakeSame;

  @NonNull
  public final TextView tvPattern;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTemplate;

  @NonNull
  public final TextView tvUsername;

  /**
   * Called only from bind with the 27 found views, in field order. Adding a view means extending
   * this parameter list, the assignments, the lookups and the call in bind together.
   */
  private ActivityCustomersShowDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerPic, @NonNull TextView customersShowContext,
      @NonNull EditText etText, @NonNull ImageView imgAdd,
      @NonNull RoundAngleImageView imgCustomersShow, @NonNull ImageView imgGiveLike,
      @NonNull CircleImageView imgHeader, @NonNull ImageView ivCommentPic,
      @NonNull ImageView ivDelete, @NonNull RoundedImageView ivSource, @NonNull LinearLayout llChat,
      @NonNull LinearLayout llGiveLike, @NonNull LinearLayout llImg, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llSource, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TRelativeLayout rlBottom,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvGiveLikeNum,
      @NonNull TextView tvMakeSame, @NonNull TextView tvPattern, @NonNull TextView tvReport,
      @NonNull TextView tvSend, @NonNull TextView tvShare, @NonNull TextView tvTemplate,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.containerPic = containerPic;
    this.customersShowContext = customersShowContext;
    this.etText = etText;
    this.imgAdd = imgAdd;
    this.imgCustomersShow = imgCustomersShow;
    this.imgGiveLike = imgGiveLike;
    this.imgHeader = imgHeader;
    this.ivCommentPic = ivCommentPic;
    this.ivDelete = ivDelete;
    this.ivSource = ivSource;
    this.llChat = llChat;
    this.llGiveLike = llGiveLike;
    this.llImg = llImg;
    this.llShare = llShare;
    this.llSource = llSource;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rlBottom = rlBottom;
    this.tvDeviceModel = tvDeviceModel;
    this.tvGiveLikeNum = tvGiveLikeNum;
    this.tvMakeSame = tvMakeSame;
    this.tvPattern = tvPattern;
    this.tvReport = tvReport;
    this.tvSend = tvSend;
    this.tvShare = tvShare;
    this.tvTemplate = tvTemplate;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the tree starts detached and the caller attaches
   * getRoot.
   */
  @NonNull
  public static ActivityCustomersShowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomersShowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so that layout params can be built. The view is attached manually
    // below, so the value passed to bind is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_customers_show_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout. Every id below is required, so a layout variant
   * lacking even one of them makes the whole bind fail rather than leaving a field null.
   */
  @NonNull
  public static ActivityCustomersShowDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      // Example: if container_pic and customers_show_context are present but et_text is missing,
      // the block exits with id equal to R.id.et_text. None of the later ids are looked up.
      id = R.id.container_pic;
      RelativeLayout containerPic = ViewBindings.findChildViewById(rootView, id);
      if (containerPic == null) {
        break missingId;
      }

      id = R.id.customers_show_context;
      TextView customersShowContext = ViewBindings.findChildViewById(rootView, id);
      if (customersShowContext == null) {
        break missingId;
      }

      id = R.id.et_text;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_customers_show;
      // The generic lookup takes its type from the variable. If the view under img_customers_show
      // is of another class, the assignment throws a ClassCastException instead of taking the
      // missing-view path.
      RoundAngleImageView imgCustomersShow = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.iv_comment_pic;
      ImageView ivCommentPic = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentPic == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_source;
      RoundedImageView ivSource = ViewBindings.findChildViewById(rootView, id);
      if (ivSource == null) {
        break missingId;
      }

      id = R.id.ll_chat;
      LinearLayout llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.ll_give_like;
      LinearLayout llGiveLike = ViewBindings.findChildViewById(rootView, id);
      if (llGiveLike == null) {
        break missingId;
      }

      id = R.id.ll_img;
      LinearLayout llImg = ViewBindings.findChildViewById(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_source;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      TRelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_give_like_num;
      TextView tvGiveLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_make_same;
      TextView tvMakeSame = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeSame == null) {
        break missingId;
      }

      id = R.id.tv_pattern;
      TextView tvPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvPattern == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's order. Many neighbours are
      // TextViews or LinearLayouts, so a swap compiles but binds the wrong view to a field.
      return new ActivityCustomersShowDetailBinding((LinearLayout) rootView, containerPic,
          customersShowContext, etText, imgAdd, imgCustomersShow, imgGiveLike, imgHeader,
          ivCommentPic, ivDelete, ivSource, llChat, llGiveLike, llImg, llShare, llSource,
          recyclerView, refreshLayout, rlBottom, tvDeviceModel, tvGiveLikeNum, tvMakeSame,
          tvPattern, tvReport, tvSend, tvShare, tvTemplate, tvUsername);
    }
    // Turns the first missing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException; no instance exists when any view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
