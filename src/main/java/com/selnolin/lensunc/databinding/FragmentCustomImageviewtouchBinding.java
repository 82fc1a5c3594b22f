/*
 * Binds the views of the fragment_custom_imageviewtouch layout to typed final fields, so callers
 * reach them without repeated id lookups. The inflate overloads build the hierarchy from the
 * layout resource, add it to a parent if asked, and pass the root to bind. bind looks up each
 * required child by its R.id and stops at the first id with no matching view, throwing a
 * NullPointerException that names that id. If every lookup succeeds, bind passes the found views
 * to the private constructor. The resulting object holds references into that one hierarchy, and
 * getRoot returns the FrameLayout at its top.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.diy.picscreator.view.MaskPierceView;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.views.AutofitText;
import com.selnolin.lensunc.ui.views.THRecyclerView;
import com.selnolin.lensunc.ui.views.TLinearLayout;
import com.selnolin.lensunc.ui.views.TRecyclerView;

/**
 * Holds one reference per required view. The fields are public and final, so the constructor sets
 * them once and callers read them directly. Because the constructor is private, an instance can
 * only come from bind, either directly or through one of the two inflate overloads.
 */
public final class FragmentCustomImageviewtouchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the view it was given to
   * FrameLayout, so a layout whose top view is another ViewGroup fails at that cast rather than at
   * any lookup.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.Brightnessseekbar, whose capital first letter the field name keeps, as do
   * Contrastseekbar and Saturationseekbar. These three come first in the field order, in the
   * constructor parameters and in the lookups inside bind.
   */
  @NonNull
  public final SeekBar Brightnessseekbar;

  @NonNull
  public final SeekBar Contrastseekbar;

  @NonNull
  public final SeekBar Saturationseekbar;

  /**
   * Like the other public fields, this is a plain reference to a view inside the inflated
   * hierarchy. The constructor stores what bind passes in and creates no view of its own.
   */
  @NonNull
  public final ImageView aiExtendIv;

  @NonNull
  public final ImageView aiImage;

  @NonNull
  public final ImageView aiMattingIv;

  @NonNull
  public final ImageView aiMergeIv;

  @NonNull
  public final ImageView aiRepairIv;

  /**
   * Bound from R.id.bg_red. Most fields are the camel-case form of a snake_case id, so a search of
   * the layout resource for the field name as written can miss the view.
   */
  @NonNull
  public final ImageView bgRed;

  @NonNull
  public final ImageView diyHelp;

  @NonNull
  public final ImageView diyHelpOld;

  /**
   * Declared as EditText, so callers can read and set its text through this field without a cast.
   */
  @NonNull
  public final EditText etInput;

  /**
   * Matches the id fl_ai_marger_dialog as spelled there, and code referring to it must use the
   * same spelling.
   */
  @NonNull
  public final FrameLayout flAiMargerDialog;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final FrameLayout flControl;

  @NonNull
  public final FrameLayout flDoubleFragmentLayout;

  @NonNull
  public final FrameLayout flDoubleImage;

  @NonNull
  public final FrameLayout flFill;

  @NonNull
  public final FrameLayout flGallery;

  @NonNull
  public final FrameLayout flHotFeilin;

  @NonNull
  public final FrameLayout flLayer;

  @NonNull
  public final FrameLayout flShellPager;

  @NonNull
  public final FrameLayout flSurfaceLayout;

  /**
   * Declared as ConstraintLayout, although the neighbouring fl-prefixed fields are FrameLayouts.
   * If the layout holds a view of another class under fl_surface_view, bind fails with
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final ConstraintLayout flSurfaceView;

  /**
   * A LinearLayout despite the fl prefix. Go by the declared type, not the prefix, when calling
   * layout-specific methods on it.
   */
  @NonNull
  public final LinearLayout flUvTestAdd;

  @NonNull
  public final ImageView imgMain;

  @NonNull
  public final ImageView imgMainSmallProduct;

  @NonNull
  public final ImageView imgPlt;

  @NonNull
  public final ImageView imgSheet;

  @NonNull
  public final ImageView imgUvTestAdd;

  @NonNull
  public final ImageView ivAddLayer;

  @NonNull
  public final ImageView ivChangeModel;

  @NonNull
  public final ImageView ivColorPen;

  @NonNull
  public final ImageView ivControl;

  /**
   * A RadioButton, unlike the ImageView fields around it. ivControlHorizon, ivControlReset,
   * ivControlRotate and ivControlVertical share this type and so carry checked state.
   * ivControlReset2 is a plain ImageView.
   */
  @NonNull
  public final RadioButton ivControlAll;

  @NonNull
  public final ImageView ivControlBig;

  @NonNull
  public final ImageView ivControlDown;

  @NonNull
  public final RadioButton ivControlHorizon;

  @NonNull
  public final ImageView ivControlLeft;

  @NonNull
  public final ImageView ivControlReduce;

  @NonNull
  public final RadioButton ivControlReset;

  @NonNull
  public final ImageView ivControlReset2;

  @NonNull
  public final ImageView ivControlRight;

  @NonNull
  public final RadioButton ivControlRotate;

  @NonNull
  public final ImageView ivControlUp;

  @NonNull
  public final RadioButton ivControlVertical;

  /**
   * Typed as RoundedImageView from the makeramen roundedimageview library, so the view under
   * iv_current_color must be of that class or a subclass for bind to succeed.
   */
  @NonNull
  public final RoundedImageView ivCurrentColor;

  @NonNull
  public final ImageView ivDoubleImage;

  @NonNull
  public final ImageView ivDoubleImageButton;

  /**
   * A TLinearLayout container despite the iv prefix, and ivQrCode is declared the same way.
   * Image-specific calls are not available on either field without a cast.
   */
  @NonNull
  public final TLinearLayout ivDownload;

  @NonNull
  public final ImageView ivFill;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivHistory;

  @NonNull
  public final ImageView ivHistoryRight;

  @NonNull
  public final ImageView ivHotFeilin;

  @NonNull
  public final ImageView ivLayer;

  @NonNull
  public final ImageView ivOperaMove;

  @NonNull
  public final ImageView ivOperaScale;

  @NonNull
  public final ImageView ivPickColor;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivPrint2;

  /**
   * A TextView, while ivPrint and ivPrint2 are ImageViews. The numbered print fields do not share
   * one type, and llPrint2 and llPrint3 are TLinearLayouts again.
   */
  @NonNull
  public final TextView ivPrint3;

  @NonNull
  public final TLinearLayout ivQrCode;

  @NonNull
  public final ImageView ivScanUploadImage;

  @NonNull
  public final ImageView ivSelectImage;

  @NonNull
  public final ImageView ivShellNext;

  @NonNull
  public final ImageView ivShellPre;

  @NonNull
  public final RelativeLayout layoutTitle;

  /**
   * listText, listTextColor and listTextType are declared as THRecyclerView, recyclerViewType as
   * TRecyclerView, and the remaining lists as plain RecyclerView. The declared class decides which
   * lookups can fail with a class mismatch in bind.
   */
  @NonNull
  public final THRecyclerView listText;

  @NonNull
  public final THRecyclerView listTextColor;

  @NonNull
  public final THRecyclerView listTextType;

  @NonNull
  public final TLinearLayout llAdjust;

  /**
   * A FrameLayout despite the ll prefix shared with the LinearLayout fields nearby.
   */
  @NonNull
  public final FrameLayout llAiExpansion;

  @NonNull
  public final LinearLayout llAiLayout;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final LinearLayout llControlMove;

  /**
   * Declared as a RadioGroup, so callers can query or change its checked child through this
   * reference.
   */
  @NonNull
  public final RadioGroup llControlScale;

  @NonNull
  public final TLinearLayout llCopy;

  @NonNull
  public final TLinearLayout llDoubleImageButton;

  @NonNull
  public final LinearLayout llDoubleImageLayout;

  @NonNull
  public final LinearLayout llFeilinImageLayout;

  @NonNull
  public final TLinearLayout llFlipHorizontal;

  @NonNull
  public final TLinearLayout llFlipVertical;

  @NonNull
  public final LinearLayout llLayer;

  @NonNull
  public final LinearLayout llList;

  @NonNull
  public final LinearLayout llPickColor;

  @NonNull
  public final TLinearLayout llPltHorizontal;

  @NonNull
  public final TLinearLayout llPreview;

  @NonNull
  public final TLinearLayout llPrint2;

  @NonNull
  public final TLinearLayout llPrint3;

  @NonNull
  public final TLinearLayout llQrpltLayout;

  @NonNull
  public final TLinearLayout llReset;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llRight2;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RelativeLayout llScanUploadImage;

  @NonNull
  public final LinearLayout llSeekBar;

  /**
   * An ImageView, although its name groups it with the llSeekBar LinearLayout.
   */
  @NonNull
  public final ImageView llSeekBarClose;

  @NonNull
  public final TLinearLayout llSmallProductLayout;

  @NonNull
  public final LinearLayout llTextType;

  @NonNull
  public final TLinearLayout llUcroLayout;

  @NonNull
  public final TLinearLayout llUploadPhoto;

  @NonNull
  public final TLinearLayout llUploadText;

  @NonNull
  public final TLinearLayout llVideoTips;

  /**
   * Typed as plain View, like llViewEmpty2, viewBottom, viewEmpty3 and viewRectBg. Any view class
   * under these ids satisfies the lookup.
   */
  @NonNull
  public final View llViewEmpty;

  @NonNull
  public final View llViewEmpty2;

  /**
   * Declared with the app's PicsGestureLayout class, and maskView with MaskPierceView. bind
   * requires views of those classes under main_image and mask_view.
   */
  @NonNull
  public final PicsGestureLayout mainImage;

  @NonNull
  public final MaskPierceView maskView;

  @NonNull
  public final RecyclerView rclDoubleImage;

  @NonNull
  public final RecyclerView recyclerViewImg;

  @NonNull
  public final TRecyclerView recyclerViewType;

  /**
   * redoBtn and uodoBtn are both declared as TLinearLayout, so callers see them through that
   * container type rather than through a button class.
   */
  @NonNull
  public final TLinearLayout redoBtn;

  @NonNull
  public final LinearLayout redoUodoPanel;

  @NonNull
  public final ImageView rightTabClickSlideIv;

  /**
   * A NestedScrollView, bound from the camel-case id rightTabScrollView rather than a snake_case
   * form.
   */
  @NonNull
  public final NestedScrollView rightTabScrollView;

  /**
   * A LinearLayout, while rlText is a FrameLayout and rlTextType a RelativeLayout. The rl prefix
   * does not fix the type.
   */
  @NonNull
  public final LinearLayout rlButton;

  @NonNull
  public final FrameLayout rlText;

  @NonNull
  public final RelativeLayout rlTextType;

  @NonNull
  public final RecyclerView rvLayer;

  @NonNull
  public final RecyclerView rvPickColor;

  @NonNull
  public final FrameLayout saveSpace;

  /**
   * tvBrightness, tvContrast and tvSaturation are bound as separate TextViews. This class makes no
   * link between them and the three SeekBar fields, so any pairing is left to the caller.
   */
  @NonNull
  public final TextView tvBrightness;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChangeTextColor;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContrast;

  /**
   * Declared with the app's AutofitText class, so the view under tv_device_model must be an
   * AutofitText or a subclass.
   */
  @NonNull
  public final AutofitText tvDeviceModel;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrevious;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvScanUploadImage;

  @NonNull
  public final TextView tvTemplate;

  @NonNull
  public final TLinearLayout uodoBtn;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewEmpty3;

  @NonNull
  public final View viewRectBg;

  /**
   * A Space, bound from view_statues_layout as spelled there.
   */
  @NonNull
  public final Space viewStatuesLayout;

  /**
   * The last field in the order that the constructor parameters and the bind lookups also follow.
   */
  @NonNull
  public final RelativeLayout workSpace;

  /**
   * Private, so each instance is built by bind after every argument has passed its null check. The
   * parameter order must match the argument list at the end of bind one for one. Many neighbouring
   * parameters share a type, so a swap would still compile but would bind views to the wrong
   * fields.
   */
  private FragmentCustomImageviewtouchBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBar Brightnessseekbar, @NonNull SeekBar Contrastseekbar,
      @NonNull SeekBar Saturationseekbar, @NonNull ImageView aiExtendIv,
      @NonNull ImageView aiImage, @NonNull ImageView aiMattingIv, @NonNull ImageView aiMergeIv,
      @NonNull ImageView aiRepairIv, @NonNull ImageView bgRed, @NonNull ImageView diyHelp,
      @NonNull ImageView diyHelpOld, @NonNull EditText etInput,
      @NonNull FrameLayout flAiMargerDialog, @NonNull FrameLayout flContentLayout,
      @NonNull FrameLayout flControl, @NonNull FrameLayout flDoubleFragmentLayout,
      @NonNull FrameLayout flDoubleImage, @NonNull FrameLayout flFill,
      @NonNull FrameLayout flGallery, @NonNull FrameLayout flHotFeilin,
      @NonNull FrameLayout flLayer, @NonNull FrameLayout flShellPager,
      @NonNull FrameLayout flSurfaceLayout, @NonNull ConstraintLayout flSurfaceView,
      @NonNull LinearLayout flUvTestAdd, @NonNull ImageView imgMain,
      @NonNull ImageView imgMainSmallProduct, @NonNull ImageView imgPlt,
      @NonNull ImageView imgSheet, @NonNull ImageView imgUvTestAdd,
      @NonNull ImageView ivAddLayer, @NonNull ImageView ivChangeModel,
      @NonNull ImageView ivColorPen, @NonNull ImageView ivControl,
      @NonNull RadioButton ivControlAll, @NonNull ImageView ivControlBig,
      @NonNull ImageView ivControlDown, @NonNull RadioButton ivControlHorizon,
      @NonNull ImageView ivControlLeft, @NonNull ImageView ivControlReduce,
      @NonNull RadioButton ivControlReset, @NonNull ImageView ivControlReset2,
      @NonNull ImageView ivControlRight, @NonNull RadioButton ivControlRotate,
      @NonNull ImageView ivControlUp, @NonNull RadioButton ivControlVertical,
      @NonNull RoundedImageView ivCurrentColor, @NonNull ImageView ivDoubleImage,
      @NonNull ImageView ivDoubleImageButton, @NonNull TLinearLayout ivDownload,
      @NonNull ImageView ivFill, @NonNull ImageView ivGallery, @NonNull ImageView ivHistory,
      @NonNull ImageView ivHistoryRight, @NonNull ImageView ivHotFeilin, @NonNull ImageView ivLayer,
      @NonNull ImageView ivOperaMove, @NonNull ImageView ivOperaScale,
      @NonNull ImageView ivPickColor, @NonNull ImageView ivPrint, @NonNull ImageView ivPrint2,
      @NonNull TextView ivPrint3, @NonNull TLinearLayout ivQrCode,
      @NonNull ImageView ivScanUploadImage, @NonNull ImageView ivSelectImage,
      @NonNull ImageView ivShellNext, @NonNull ImageView ivShellPre,
      @NonNull RelativeLayout layoutTitle, @NonNull THRecyclerView listText,
      @NonNull THRecyclerView listTextColor, @NonNull THRecyclerView listTextType,
      @NonNull TLinearLayout llAdjust, @NonNull FrameLayout llAiExpansion,
      @NonNull LinearLayout llAiLayout, @NonNull LinearLayout llControl,
      @NonNull LinearLayout llControlMove, @NonNull RadioGroup llControlScale,
      @NonNull TLinearLayout llCopy, @NonNull TLinearLayout llDoubleImageButton,
      @NonNull LinearLayout llDoubleImageLayout, @NonNull LinearLayout llFeilinImageLayout,
      @NonNull TLinearLayout llFlipHorizontal, @NonNull TLinearLayout llFlipVertical,
      @NonNull LinearLayout llLayer, @NonNull LinearLayout llList,
      @NonNull LinearLayout llPickColor, @NonNull TLinearLayout llPltHorizontal,
      @NonNull TLinearLayout llPreview, @NonNull TLinearLayout llPrint2,
      @NonNull TLinearLayout llPrint3, @NonNull TLinearLayout llQrpltLayout,
      @NonNull TLinearLayout llReset, @NonNull LinearLayout llRight, @NonNull LinearLayout llRight2,
      @NonNull LinearLayout llRoot, @NonNull RelativeLayout llScanUploadImage,
      @NonNull LinearLayout llSeekBar, @NonNull ImageView llSeekBarClose,
      @NonNull TLinearLayout llSmallProductLayout, @NonNull LinearLayout llTextType,
      @NonNull TLinearLayout llUcroLayout, @NonNull TLinearLayout llUploadPhoto,
      @NonNull TLinearLayout llUploadText, @NonNull TLinearLayout llVideoTips,
      @NonNull View llViewEmpty, @NonNull View llViewEmpty2, @NonNull PicsGestureLayout mainImage,
      @NonNull MaskPierceView maskView, @NonNull RecyclerView rclDoubleImage,
      @NonNull RecyclerView recyclerViewImg, @NonNull TRecyclerView recyclerViewType,
      @NonNull TLinearLayout redoBtn, @NonNull LinearLayout redoUodoPanel,
      @NonNull ImageView rightTabClickSlideIv, @NonNull NestedScrollView rightTabScrollView,
      @NonNull LinearLayout rlButton, @NonNull FrameLayout rlText,
      @NonNull RelativeLayout rlTextType, @NonNull RecyclerView rvLayer,
      @NonNull RecyclerView rvPickColor, @NonNull FrameLayout saveSpace,
      @NonNull TextView tvBrightness, @NonNull TextView tvCancel,
      @NonNull TextView tvChangeTextColor, @NonNull TextView tvConfirm,
      @NonNull TextView tvContrast, @NonNull AutofitText tvDeviceModel, @NonNull TextView tvLog,
      @NonNull TextView tvNext, @NonNull TextView tvPrevious, @NonNull TextView tvSaturation,
      @NonNull TextView tvScanUploadImage, @NonNull TextView tvTemplate,
      @NonNull TLinearLayout uodoBtn, @NonNull View viewBottom, @NonNull View viewEmpty3,
      @NonNull View viewRectBg, @NonNull Space viewStatuesLayout,
      @NonNull RelativeLayout workSpace) {
    // Stores the same FrameLayout reference that bind received, so getRoot returns the view the
    // caller inflated or passed in.
    this.rootView = rootView;
    this.Brightnessseekbar = Brightnessseekbar;
    this.Contrastseekbar = Contrastseekbar;
    this.Saturationseekbar = Saturationseekbar;
    this.aiExtendIv = aiExtendIv;
    this.aiImage = aiImage;
    this.aiMattingIv = aiMattingIv;
    this.aiMergeIv = aiMergeIv;
    this.aiRepairIv = aiRepairIv;
    this.bgRed = bgRed;
    this.diyHelp = diyHelp;
    this.diyHelpOld = diyHelpOld;
    this.etInput = etInput;
    this.flAiMargerDialog = flAiMargerDialog;
    this.flContentLayout = flContentLayout;
    this.flControl = flControl;
    this.flDoubleFragmentLayout = flDoubleFragmentLayout;
    this.flDoubleImage = flDoubleImage;
    this.flFill = flFill;
    this.flGallery = flGallery;
    this.flHotFeilin = flHotFeilin;
    this.flLayer = flLayer;
    this.flShellPager = flShellPager;
    this.flSurfaceLayout = flSurfaceLayout;
    this.flSurfaceView = flSurfaceView;
    this.flUvTestAdd = flUvTestAdd;
    this.imgMain = imgMain;
    this.imgMainSmallProduct = imgMainSmallProduct;
    this.imgPlt = imgPlt;
    this.imgSheet = imgSheet;
    this.imgUvTestAdd = imgUvTestAdd;
    this.ivAddLayer = ivAddLayer;
    this.ivChangeModel = ivChangeModel;
    this.ivColorPen = ivColorPen;
    this.ivControl = ivControl;
    this.ivControlAll = ivControlAll;
    this.ivControlBig = ivControlBig;
    this.ivControlDown = ivControlDown;
    this.ivControlHorizon = ivControlHorizon;
    this.ivControlLeft = ivControlLeft;
    this.ivControlReduce = ivControlReduce;
    this.ivControlReset = ivControlReset;
    this.ivControlReset2 = ivControlReset2;
    this.ivControlRight = ivControlRight;
    this.ivControlRotate = ivControlRotate;
    this.ivControlUp = ivControlUp;
    this.ivControlVertical = ivControlVertical;
    this.ivCurrentColor = ivCurrentColor;
    this.ivDoubleImage = ivDoubleImage;
    this.ivDoubleImageButton = ivDoubleImageButton;
    this.ivDownload = ivDownload;
    this.ivFill = ivFill;
    this.ivGallery = ivGallery;
    this.ivHistory = ivHistory;
    this.ivHistoryRight = ivHistoryRight;
    this.ivHotFeilin = ivHotFeilin;
    this.ivLayer = ivLayer;
    this.ivOperaMove = ivOperaMove;
    this.ivOperaScale = ivOperaScale;
    this.ivPickColor = ivPickColor;
    this.ivPrint = ivPrint;
    this.ivPrint2 = ivPrint2;
    this.ivPrint3 = ivPrint3;
    this.ivQrCode = ivQrCode;
    this.ivScanUploadImage = ivScanUploadImage;
    this.ivSelectImage = ivSelectImage;
    this.ivShellNext = ivShellNext;
    this.ivShellPre = ivShellPre;
    this.layoutTitle = layoutTitle;
    this.listText = listText;
    this.listTextColor = listTextColor;
    this.listTextType = listTextType;
    this.llAdjust = llAdjust;
    this.llAiExpansion = llAiExpansion;
    this.llAiLayout = llAiLayout;
    this.llControl = llControl;
    this.llControlMove = llControlMove;
    this.llControlScale = llControlScale;
    this.llCopy = llCopy;
    this.llDoubleImageButton = llDoubleImageButton;
    this.llDoubleImageLayout = llDoubleImageLayout;
    this.llFeilinImageLayout = llFeilinImageLayout;
    this.llFlipHorizontal = llFlipHorizontal;
    this.llFlipVertical = llFlipVertical;
    this.llLayer = llLayer;
    this.llList = llList;
    this.llPickColor = llPickColor;
    this.llPltHorizontal = llPltHorizontal;
    this.llPreview = llPreview;
    this.llPrint2 = llPrint2;
    this.llPrint3 = llPrint3;
    this.llQrpltLayout = llQrpltLayout;
    this.llReset = llReset;
    this.llRight = llRight;
    this.llRight2 = llRight2;
    this.llRoot = llRoot;
    this.llScanUploadImage = llScanUploadImage;
    this.llSeekBar = llSeekBar;
    this.llSeekBarClose = llSeekBarClose;
    this.llSmallProductLayout = llSmallProductLayout;
    this.llTextType = llTextType;
    this.llUcroLayout = llUcroLayout;
    this.llUploadPhoto = llUploadPhoto;
    this.llUploadText = llUploadText;
    this.llVideoTips = llVideoTips;
    this.llViewEmpty = llViewEmpty;
    this.llViewEmpty2 = llViewEmpty2;
    this.mainImage = mainImage;
    this.maskView = maskView;
    this.rclDoubleImage = rclDoubleImage;
    this.recyclerViewImg = recyclerViewImg;
    this.recyclerViewType = recyclerViewType;
    this.redoBtn = redoBtn;
    this.redoUodoPanel = redoUodoPanel;
    this.rightTabClickSlideIv = rightTabClickSlideIv;
    this.rightTabScrollView = rightTabScrollView;
    this.rlButton = rlButton;
    this.rlText = rlText;
    this.rlTextType = rlTextType;
    this.rvLayer = rvLayer;
    this.rvPickColor = rvPickColor;
    this.saveSpace = saveSpace;
    this.tvBrightness = tvBrightness;
    this.tvCancel = tvCancel;
    this.tvChangeTextColor = tvChangeTextColor;
    this.tvConfirm = tvConfirm;
    this.tvContrast = tvContrast;
    this.tvDeviceModel = tvDeviceModel;
    this.tvLog = tvLog;
    this.tvNext = tvNext;
    this.tvPrevious = tvPrevious;
    this.tvSaturation = tvSaturation;
    this.tvScanUploadImage = tvScanUploadImage;
    this.tvTemplate = tvTemplate;
    this.uodoBtn = uodoBtn;
    this.viewBottom = viewBottom;
    this.viewEmpty3 = viewEmpty3;
    this.viewRectBg = viewRectBg;
    this.viewStatuesLayout = viewStatuesLayout;
    // Every field is final, so leaving out an assignment here would stop the class compiling.
    // Adding a view therefore means adding a field, a parameter, an assignment, a lookup and an
    // argument together.
    this.workSpace = workSpace;
  }

  /**
   * Meets the ViewBinding contract by returning the top view. The return type is narrowed to
   * FrameLayout, which an overriding method may do in Java, so callers get FrameLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentCustomImageviewtouchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false for attachToParent means the null parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies the context for layout params, and attachToParent decides whether the new
   * root is added to it.
   */
  @NonNull
  public static FragmentCustomImageviewtouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true. LayoutInflater.inflate with attachToRoot set
    // returns the parent, not the inflated root, and bind needs the layout's own root to search
    // and to cast to FrameLayout. Giving parent here still lets the inflater create layout params
    // suited to it.
    View root = inflater.inflate(R.layout.fragment_custom_imageviewtouch, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced on the next
    // line. addView places the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional addView. If a required view is missing, the exception leaves inflate
    // after root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy already matches this layout. It inflates nothing and only
   * looks up views under rootView and wraps them.
   */
  @NonNull
  public static FragmentCustomImageviewtouchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives the break. Each lookup
    // writes its id here first, which lets the throw after the block name the view that was not
    // found.
    int id;
    // A labeled block used as the single exit for failures. A failed lookup breaks out to the
    // throw, and the block ends in a return, so the throw runs only after some lookup has returned
    // null.
    missingId: {
      // For example, suppose the layout has Brightnessseekbar but no view with Contrastseekbar.
      // The first check passes, id is then set to R.id.Contrastseekbar, that lookup returns null,
      // and the break leaves id at that value for the error message.
      id = R.id.Brightnessseekbar;
      // findChildViewById is generic in its return type, so the assignment to SeekBar carries a
      // cast. A view of another class under this id ends bind with ClassCastException rather than
      // the missing-view error.
      SeekBar Brightnessseekbar = ViewBindings.findChildViewById(rootView, id);
      if (Brightnessseekbar == null) {
        break missingId;
      }

      id = R.id.Contrastseekbar;
      SeekBar Contrastseekbar = ViewBindings.findChildViewById(rootView, id);
      if (Contrastseekbar == null) {
        break missingId;
      }

      id = R.id.Saturationseekbar;
      SeekBar Saturationseekbar = ViewBindings.findChildViewById(rootView, id);
      if (Saturationseekbar == null) {
        break missingId;
      }

      id = R.id.aiExtendIv;
      ImageView aiExtendIv = ViewBindings.findChildViewById(rootView, id);
      if (aiExtendIv == null) {
        break missingId;
      }

      id = R.id.aiImage;
      ImageView aiImage = ViewBindings.findChildViewById(rootView, id);
      if (aiImage == null) {
        break missingId;
      }

      id = R.id.aiMattingIv;
      ImageView aiMattingIv = ViewBindings.findChildViewById(rootView, id);
      if (aiMattingIv == null) {
        break missingId;
      }

      id = R.id.aiMergeIv;
      ImageView aiMergeIv = ViewBindings.findChildViewById(rootView, id);
      if (aiMergeIv == null) {
        break missingId;
      }

      id = R.id.aiRepairIv;
      ImageView aiRepairIv = ViewBindings.findChildViewById(rootView, id);
      if (aiRepairIv == null) {
        break missingId;
      }

      // The id is bg_red while the field and local are bgRed. The lookup depends only on the R.id
      // constant, not on the local name.
      id = R.id.bg_red;
      ImageView bgRed = ViewBindings.findChildViewById(rootView, id);
      if (bgRed == null) {
        break missingId;
      }

      id = R.id.diy_help;
      ImageView diyHelp = ViewBindings.findChildViewById(rootView, id);
      if (diyHelp == null) {
        break missingId;
      }

      id = R.id.diy_help_old;
      ImageView diyHelpOld = ViewBindings.findChildViewById(rootView, id);
      if (diyHelpOld == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_ai_marger_dialog;
      FrameLayout flAiMargerDialog = ViewBindings.findChildViewById(rootView, id);
      if (flAiMargerDialog == null) {
        break missingId;
      }

      id = R.id.fl_content_layout;
      FrameLayout flContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = R.id.fl_control;
      FrameLayout flControl = ViewBindings.findChildViewById(rootView, id);
      if (flControl == null) {
        break missingId;
      }

      id = R.id.fl_double_fragment_layout;
      FrameLayout flDoubleFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flDoubleFragmentLayout == null) {
        break missingId;
      }

      id = R.id.fl_double_image;
      FrameLayout flDoubleImage = ViewBindings.findChildViewById(rootView, id);
      if (flDoubleImage == null) {
        break missingId;
      }

      id = R.id.fl_fill;
      FrameLayout flFill = ViewBindings.findChildViewById(rootView, id);
      if (flFill == null) {
        break missingId;
      }

      id = R.id.fl_gallery;
      FrameLayout flGallery = ViewBindings.findChildViewById(rootView, id);
      if (flGallery == null) {
        break missingId;
      }

      id = R.id.fl_hot_feilin;
      FrameLayout flHotFeilin = ViewBindings.findChildViewById(rootView, id);
      if (flHotFeilin == null) {
        break missingId;
      }

      id = R.id.fl_layer;
      FrameLayout flLayer = ViewBindings.findChildViewById(rootView, id);
      if (flLayer == null) {
        break missingId;
      }

      id = R.id.fl_shell_pager;
      FrameLayout flShellPager = ViewBindings.findChildViewById(rootView, id);
      if (flShellPager == null) {
        break missingId;
      }

      id = R.id.fl_surface_layout;
      FrameLayout flSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.fl_surface_view;
      ConstraintLayout flSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (flSurfaceView == null) {
        break missingId;
      }

      id = R.id.fl_uv_test_add;
      LinearLayout flUvTestAdd = ViewBindings.findChildViewById(rootView, id);
      if (flUvTestAdd == null) {
        break missingId;
      }

      id = R.id.img_main;
      ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
      if (imgMain == null) {
        break missingId;
      }

      id = R.id.img_main_small_product;
      ImageView imgMainSmallProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgMainSmallProduct == null) {
        break missingId;
      }

      id = R.id.img_plt;
      ImageView imgPlt = ViewBindings.findChildViewById(rootView, id);
      if (imgPlt == null) {
        break missingId;
      }

      id = R.id.img_sheet;
      ImageView imgSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgSheet == null) {
        break missingId;
      }

      id = R.id.img_uv_test_add;
      ImageView imgUvTestAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgUvTestAdd == null) {
        break missingId;
      }

      id = R.id.iv_add_layer;
      ImageView ivAddLayer = ViewBindings.findChildViewById(rootView, id);
      if (ivAddLayer == null) {
        break missingId;
      }

      id = R.id.iv_change_model;
      ImageView ivChangeModel = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeModel == null) {
        break missingId;
      }

      id = R.id.iv_color_pen;
      ImageView ivColorPen = ViewBindings.findChildViewById(rootView, id);
      if (ivColorPen == null) {
        break missingId;
      }

      id = R.id.iv_control;
      ImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      // The first of the RadioButton lookups. These locals go into the constructor in the same
      // position as their parameters.
      id = R.id.iv_control_all;
      RadioButton ivControlAll = ViewBindings.findChildViewById(rootView, id);
      if (ivControlAll == null) {
        break missingId;
      }

      id = R.id.iv_control_big;
      ImageView ivControlBig = ViewBindings.findChildViewById(rootView, id);
      if (ivControlBig == null) {
        break missingId;
      }

      id = R.id.iv_control_down;
      ImageView ivControlDown = ViewBindings.findChildViewById(rootView, id);
      if (ivControlDown == null) {
        break missingId;
      }

      id = R.id.iv_control_horizon;
      RadioButton ivControlHorizon = ViewBindings.findChildViewById(rootView, id);
      if (ivControlHorizon == null) {
        break missingId;
      }

      id = R.id.iv_control_left;
      ImageView ivControlLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivControlLeft == null) {
        break missingId;
      }

      id = R.id.iv_control_reduce;
      ImageView ivControlReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivControlReduce == null) {
        break missingId;
      }

      id = R.id.iv_control_reset;
      RadioButton ivControlReset = ViewBindings.findChildViewById(rootView, id);
      if (ivControlReset == null) {
        break missingId;
      }

      id = R.id.iv_control_reset2;
      ImageView ivControlReset2 = ViewBindings.findChildViewById(rootView, id);
      if (ivControlReset2 == null) {
        break missingId;
      }

      id = R.id.iv_control_right;
      ImageView ivControlRight = ViewBindings.findChildViewById(rootView, id);
      if (ivControlRight == null) {
        break missingId;
      }

      id = R.id.iv_control_rotate;
      RadioButton ivControlRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivControlRotate == null) {
        break missingId;
      }

      id = R.id.iv_control_up;
      ImageView ivControlUp = ViewBindings.findChildViewById(rootView, id);
      if (ivControlUp == null) {
        break missingId;
      }

      id = R.id.iv_control_vertical;
      RadioButton ivControlVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivControlVertical == null) {
        break missingId;
      }

      id = R.id.iv_current_color;
      RoundedImageView ivCurrentColor = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentColor == null) {
        break missingId;
      }

      id = R.id.iv_double_image;
      ImageView ivDoubleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleImage == null) {
        break missingId;
      }

      id = R.id.iv_double_image_button;
      ImageView ivDoubleImageButton = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubleImageButton == null) {
        break missingId;
      }

      // The local is typed TLinearLayout, so a plain ImageView under iv_download would fail the
      // cast here despite the iv prefix.
      id = R.id.iv_download;
      TLinearLayout ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_fill;
      ImageView ivFill = ViewBindings.findChildViewById(rootView, id);
      if (ivFill == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_history;
      ImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_history_right;
      ImageView ivHistoryRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryRight == null) {
        break missingId;
      }

      id = R.id.iv_hot_feilin;
      ImageView ivHotFeilin = ViewBindings.findChildViewById(rootView, id);
      if (ivHotFeilin == null) {
        break missingId;
      }

      id = R.id.iv_layer;
      ImageView ivLayer = ViewBindings.findChildViewById(rootView, id);
      if (ivLayer == null) {
        break missingId;
      }

      id = R.id.iv_opera_move;
      ImageView ivOperaMove = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaMove == null) {
        break missingId;
      }

      id = R.id.iv_opera_scale;
      ImageView ivOperaScale = ViewBindings.findChildViewById(rootView, id);
      if (ivOperaScale == null) {
        break missingId;
      }

      id = R.id.iv_pick_color;
      ImageView ivPickColor = ViewBindings.findChildViewById(rootView, id);
      if (ivPickColor == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.iv_print2;
      ImageView ivPrint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint2 == null) {
        break missingId;
      }

      id = R.id.iv_print3;
      TextView ivPrint3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint3 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      TLinearLayout ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_scan_upload_image;
      ImageView ivScanUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivScanUploadImage == null) {
        break missingId;
      }

      id = R.id.iv_select_image;
      ImageView ivSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectImage == null) {
        break missingId;
      }

      id = R.id.iv_shell_next;
      ImageView ivShellNext = ViewBindings.findChildViewById(rootView, id);
      if (ivShellNext == null) {
        break missingId;
      }

      id = R.id.iv_shell_pre;
      ImageView ivShellPre = ViewBindings.findChildViewById(rootView, id);
      if (ivShellPre == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // The three list_text lookups expect THRecyclerView. A plain RecyclerView under these ids
      // would fail the cast.
      id = R.id.list_text;
      THRecyclerView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      id = R.id.list_text_color;
      THRecyclerView listTextColor = ViewBindings.findChildViewById(rootView, id);
      if (listTextColor == null) {
        break missingId;
      }

      id = R.id.list_text_type;
      THRecyclerView listTextType = ViewBindings.findChildViewById(rootView, id);
      if (listTextType == null) {
        break missingId;
      }

      id = R.id.ll_adjust;
      TLinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      id = R.id.ll_ai_expansion;
      FrameLayout llAiExpansion = ViewBindings.findChildViewById(rootView, id);
      if (llAiExpansion == null) {
        break missingId;
      }

      // Uses the camel-case id llAiLayout, unlike the snake_case ids around it. Both styles
      // coexist in the layout's ids.
      id = R.id.llAiLayout;
      LinearLayout llAiLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAiLayout == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_control_move;
      LinearLayout llControlMove = ViewBindings.findChildViewById(rootView, id);
      if (llControlMove == null) {
        break missingId;
      }

      // Expects a RadioGroup under ll_control_scale. Any other ViewGroup there ends bind with
      // ClassCastException.
      id = R.id.ll_control_scale;
      RadioGroup llControlScale = ViewBindings.findChildViewById(rootView, id);
      if (llControlScale == null) {
        break missingId;
      }

      id = R.id.ll_copy;
      TLinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.ll_double_image_button;
      TLinearLayout llDoubleImageButton = ViewBindings.findChildViewById(rootView, id);
      if (llDoubleImageButton == null) {
        break missingId;
      }

      id = R.id.ll_double_image_layout;
      LinearLayout llDoubleImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDoubleImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_feilin_image_layout;
      LinearLayout llFeilinImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFeilinImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_flip_horizontal;
      TLinearLayout llFlipHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llFlipHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_flip_vertical;
      TLinearLayout llFlipVertical = ViewBindings.findChildViewById(rootView, id);
      if (llFlipVertical == null) {
        break missingId;
      }

      id = R.id.ll_layer;
      LinearLayout llLayer = ViewBindings.findChildViewById(rootView, id);
      if (llLayer == null) {
        break missingId;
      }

      id = R.id.ll_list;
      LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.ll_pick_color;
      LinearLayout llPickColor = ViewBindings.findChildViewById(rootView, id);
      if (llPickColor == null) {
        break missingId;
      }

      id = R.id.ll_plt_horizontal;
      TLinearLayout llPltHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llPltHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_preview;
      TLinearLayout llPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPreview == null) {
        break missingId;
      }

      id = R.id.ll_print2;
      TLinearLayout llPrint2 = ViewBindings.findChildViewById(rootView, id);
      if (llPrint2 == null) {
        break missingId;
      }

      id = R.id.ll_print3;
      TLinearLayout llPrint3 = ViewBindings.findChildViewById(rootView, id);
      if (llPrint3 == null) {
        break missingId;
      }

      id = R.id.ll_qrplt_layout;
      TLinearLayout llQrpltLayout = ViewBindings.findChildViewById(rootView, id);
      if (llQrpltLayout == null) {
        break missingId;
      }

      id = R.id.ll_reset;
      TLinearLayout llReset = ViewBindings.findChildViewById(rootView, id);
      if (llReset == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_right2;
      LinearLayout llRight2 = ViewBindings.findChildViewById(rootView, id);
      if (llRight2 == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.ll_scan_upload_image;
      RelativeLayout llScanUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (llScanUploadImage == null) {
        break missingId;
      }

      // The id ll_seekBar mixes underscores with a capital letter, and ll_seekBar_close follows
      // the same pattern.
      id = R.id.ll_seekBar;
      LinearLayout llSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (llSeekBar == null) {
        break missingId;
      }

      id = R.id.ll_seekBar_close;
      ImageView llSeekBarClose = ViewBindings.findChildViewById(rootView, id);
      if (llSeekBarClose == null) {
        break missingId;
      }

      id = R.id.ll_small_product_layout;
      TLinearLayout llSmallProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSmallProductLayout == null) {
        break missingId;
      }

      id = R.id.ll_text_type;
      LinearLayout llTextType = ViewBindings.findChildViewById(rootView, id);
      if (llTextType == null) {
        break missingId;
      }

      id = R.id.ll_ucro_layout;
      TLinearLayout llUcroLayout = ViewBindings.findChildViewById(rootView, id);
      if (llUcroLayout == null) {
        break missingId;
      }

      id = R.id.ll_upload_photo;
      TLinearLayout llUploadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llUploadPhoto == null) {
        break missingId;
      }

      id = R.id.ll_upload_text;
      TLinearLayout llUploadText = ViewBindings.findChildViewById(rootView, id);
      if (llUploadText == null) {
        break missingId;
      }

      id = R.id.ll_video_tips;
      TLinearLayout llVideoTips = ViewBindings.findChildViewById(rootView, id);
      if (llVideoTips == null) {
        break missingId;
      }

      // The target type is View, so this lookup can only fail by returning null, never by a class
      // mismatch.
      id = R.id.ll_view_empty;
      View llViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llViewEmpty == null) {
        break missingId;
      }

      id = R.id.ll_view_empty2;
      View llViewEmpty2 = ViewBindings.findChildViewById(rootView, id);
      if (llViewEmpty2 == null) {
        break missingId;
      }

      // Expects the app's PicsGestureLayout under main_image. The next lookup expects
      // MaskPierceView under mask_view.
      id = R.id.main_image;
      PicsGestureLayout mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.mask_view;
      MaskPierceView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rcl_double_image;
      RecyclerView rclDoubleImage = ViewBindings.findChildViewById(rootView, id);
      if (rclDoubleImage == null) {
        break missingId;
      }

      // The id recyclerView_img keeps its capital letter, as recyclerView_type does.
      id = R.id.recyclerView_img;
      RecyclerView recyclerViewImg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImg == null) {
        break missingId;
      }

      id = R.id.recyclerView_type;
      TRecyclerView recyclerViewType = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewType == null) {
        break missingId;
      }

      id = R.id.redo_btn;
      TLinearLayout redoBtn = ViewBindings.findChildViewById(rootView, id);
      if (redoBtn == null) {
        break missingId;
      }

      id = R.id.redo_uodo_panel;
      LinearLayout redoUodoPanel = ViewBindings.findChildViewById(rootView, id);
      if (redoUodoPanel == null) {
        break missingId;
      }

      // Another camel-case id, rightTabClickSlideIv, bound to a field of the same name.
      id = R.id.rightTabClickSlideIv;
      ImageView rightTabClickSlideIv = ViewBindings.findChildViewById(rootView, id);
      if (rightTabClickSlideIv == null) {
        break missingId;
      }

      id = R.id.rightTabScrollView;
      NestedScrollView rightTabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rightTabScrollView == null) {
        break missingId;
      }

      id = R.id.rl_button;
      LinearLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.rl_text;
      FrameLayout rlText = ViewBindings.findChildViewById(rootView, id);
      if (rlText == null) {
        break missingId;
      }

      id = R.id.rl_text_type;
      RelativeLayout rlTextType = ViewBindings.findChildViewById(rootView, id);
      if (rlTextType == null) {
        break missingId;
      }

      id = R.id.rv_layer;
      RecyclerView rvLayer = ViewBindings.findChildViewById(rootView, id);
      if (rvLayer == null) {
        break missingId;
      }

      id = R.id.rv_pick_color;
      RecyclerView rvPickColor = ViewBindings.findChildViewById(rootView, id);
      if (rvPickColor == null) {
        break missingId;
      }

      id = R.id.save_space;
      FrameLayout saveSpace = ViewBindings.findChildViewById(rootView, id);
      if (saveSpace == null) {
        break missingId;
      }

      id = R.id.tv_brightness;
      TextView tvBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tvBrightness == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_change_text_color;
      TextView tvChangeTextColor = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeTextColor == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_contrast;
      TextView tvContrast = ViewBindings.findChildViewById(rootView, id);
      if (tvContrast == null) {
        break missingId;
      }

      // Expects an AutofitText, so a plain TextView under tv_device_model fails the cast.
      id = R.id.tv_device_model;
      AutofitText tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_previous;
      TextView tvPrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevious == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_scan_upload_image;
      TextView tvScanUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvScanUploadImage == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.uodo_btn;
      TLinearLayout uodoBtn = ViewBindings.findChildViewById(rootView, id);
      if (uodoBtn == null) {
        break missingId;
      }

      // Typed as plain View, so as with ll_view_empty only a missing view can stop bind here.
      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_empty3;
      View viewEmpty3 = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty3 == null) {
        break missingId;
      }

      id = R.id.view_rect_bg;
      View viewRectBg = ViewBindings.findChildViewById(rootView, id);
      if (viewRectBg == null) {
        break missingId;
      }

      // Expects a Space under view_statues_layout.
      id = R.id.view_statues_layout;
      Space viewStatuesLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewStatuesLayout == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, no break remains and the return below runs.
      id = R.id.work_space;
      RelativeLayout workSpace = ViewBindings.findChildViewById(rootView, id);
      if (workSpace == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The FrameLayout cast happens here,
      // after the lookups, so a matching hierarchy under a non-FrameLayout root still fails, with
      // ClassCastException. The arguments follow the constructor's parameter order one for one.
      return new FragmentCustomImageviewtouchBinding((FrameLayout) rootView, Brightnessseekbar,
          Contrastseekbar, Saturationseekbar, aiExtendIv, aiImage, aiMattingIv, aiMergeIv,
          aiRepairIv, bgRed, diyHelp, diyHelpOld, etInput, flAiMargerDialog, flContentLayout,
          flControl, flDoubleFragmentLayout, flDoubleImage, flFill, flGallery, flHotFeilin, flLayer,
          flShellPager, flSurfaceLayout, flSurfaceView, flUvTestAdd, imgMain, imgMainSmallProduct,
          imgPlt, imgSheet, imgUvTestAdd, ivAddLayer, ivChangeModel, ivColorPen, ivControl,
          ivControlAll, ivControlBig, ivControlDown, ivControlHorizon, ivControlLeft,
          ivControlReduce, ivControlReset, ivControlReset2, ivControlRight, ivControlRotate,
          ivControlUp, ivControlVertical, ivCurrentColor, ivDoubleImage, ivDoubleImageButton,
          ivDownload, ivFill, ivGallery, ivHistory, ivHistoryRight, ivHotFeilin, ivLayer,
          ivOperaMove, ivOperaScale, ivPickColor, ivPrint, ivPrint2, ivPrint3, ivQrCode,
          ivScanUploadImage, ivSelectImage, ivShellNext, ivShellPre, layoutTitle, listText,
          listTextColor, listTextType, llAdjust, llAiExpansion, llAiLayout, llControl,
          llControlMove, llControlScale, llCopy, llDoubleImageButton, llDoubleImageLayout,
          llFeilinImageLayout, llFlipHorizontal, llFlipVertical, llLayer, llList, llPickColor,
          llPltHorizontal, llPreview, llPrint2, llPrint3, llQrpltLayout, llReset, llRight, llRight2,
          llRoot, llScanUploadImage, llSeekBar, llSeekBarClose, llSmallProductLayout, llTextType,
          llUcroLayout, llUploadPhoto, llUploadText, llVideoTips, llViewEmpty, llViewEmpty2,
          mainImage, maskView, rclDoubleImage, recyclerViewImg, recyclerViewType, redoBtn,
          redoUodoPanel, rightTabClickSlideIv, rightTabScrollView, rlButton, rlText, rlTextType,
          rvLayer, rvPickColor, saveSpace, tvBrightness, tvCancel, tvChangeTextColor, tvConfirm,
          tvContrast, tvDeviceModel, tvLog, tvNext, tvPrevious, tvSaturation, tvScanUploadImage,
          tvTemplate, uodoBtn, viewBottom, viewEmpty3, viewRectBg, viewStatuesLayout, workSpace);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    // getResourceName gives the full package:type/entry name, so the Contrastseekbar example
    // produces a message ending in id/Contrastseekbar. If several views are missing, only the
    // first in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
