package com.selnolin.lensunc.ui.fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.callback.OnDrawStateListener;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.MaskPierceView;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.PickColorAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.ui.views.ColorPicker;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.ui.views.THRecyclerView;
import com.selnolin.lensunc.ui.views.TRecyclerView;
import com.selnolin.lensunc.utils.PreferencesUtils;
import java.util.HashMap;

/**
 * Editor fragment that binds the canvas, layer list, colour lists and tool buttons. It also serves
 * as the TextWatcher for et_input and as the IColorListAction callback passed to ColorListAdapter.
 */
public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {
    public ImageView ivSelectImage;
    private ImageView iv_gallery, iv_fill, iv_control;
    private FrameLayout fl_gallery, fl_fill, fl_control;
    private ImageView iv_print;
    private THRecyclerView mColorListView;
    private FrameLayout flShellPager;
    public ImageView ivShellPre, ivShellNext;
    private TextView tvBrightness, tvContrast;
    private EditText et_input;
    public String imgId, imgName, category, scene;
    private RecyclerView recyclerView_img;
    private THRecyclerView mTextListView;
    private int selectType;
    private boolean isSet;
    private TRecyclerView recyclerView_type;
    private ColorListAdapter mColorAdapter;
    private RelativeLayout layout_title;
    private LinearLayout llLayer;
    private RecyclerView rvLayer;
    private RecyclerView rvPickColor;
    public ImageView ivAddLayer;
    private ImageView ivPickColor;
    private ImageView ivColorPen;
    private LinearLayout llPickColor;
    private ImageView ivCurrentColor;   // 画笔颜色
    private LinearLayout llFeilinImageLayout, llDoubleImageButton, llDoubleImageLayout;
    private FrameLayout flDoubleFragmentLayout;
    private ImageView ivDoubleImageButton;
    private RecyclerView rclDoubleImage;
    private LinearLayout llAiLayout;
    private ImageView aiExtendIv;
    private ImageView aiMattingIv;
    private ImageView aiRepairIv;
    private ImageView aiMergeIv;

    int currentColor;
    private boolean isDoubleImageFragment;

    private ImageView ll_seekBarClose;
    private LinearLayout ll_seekBar;
    private LinearLayout fl_uv_test_add;
    private FrameLayout ll_ai_expansion, fl_double_image, fl_hot_feilin, fl_layer;
    private ImageView iv_double_image, iv_hot_feilin, iv_layer;
    private LinearLayout ll_qrplt_layout, ll_ucro_layout, ll_small_product_layout;
    private LinearLayout ll_adjust, ll_flip_horizontal, ll_flip_vertical, ll_plt_horizontal, ll_copy, ll_reset, ll_preview, redo_btn;
    private TextView tvDeviceModel;
    private ImageView img_main, img_plt, aiImage;
    private View ll_view_empty, ll_view_empty2;
    private RelativeLayout ll_scan_upload_image;
    private ImageView iv_scan_upload_image;
    private LinearLayout ivQrCode;
    private LinearLayout ivDownload;
    private LinearLayout llUploadPhoto, llUploadText;
    private LinearLayout ll_list, ll_right, ll_right2;
    private ImageView ivHistoryRight, rightTabClickSlideIv;
    private NestedScrollView rightTabScrollView;
    private LinearLayout ll_video_tips;
    private FrameLayout flAiMargerDialog;
    private TextView tvLog;

    private LinearLayout ll_print2, ll_print3;
    private ImageView iv_print2;
    private TextView iv_print3;
    private ImageView bgRed;
    private MaskPierceView maskView;
    private ImageView diyHelpOld;
    private ImageView diyHelp;
    private LinearLayout llRoot;
    private PickColorAdapter mPickColorAdapter;
    private RadioButton ivControlAll, ivControlHorizon, ivControlVertical, ivControlRotate, ivControlReset;
    private ImageView ivControlReduce, ivControlBig;
    private LinearLayout llControl, llControlMove;
    private RadioGroup llControlScale;
    private ImageView imgMainSmallProduct;
    private ImageView ivOperaScale, ivOperaMove;
    private ImageView ivControlUp, ivControlDown, ivControlLeft, ivControlRight, ivControlReset2, ivChangeModel;
    private FrameLayout flSurfaceLayout;
    private ConstraintLayout flSurfaceView;

    private RelativeLayout rl_text_type;
    private LinearLayout ll_text_type;
    private ImageView imgSheet, img_uv_test_add;

    FrameLayout save_space;
    private ColorPicker mColorPicker;
    public LayerManageAdapter mLayerAdapter;
    private PicsGestureLayout mainImage;
    private String modelPltImagePath;
    private OnFeilinViewListener onFeilinViewListener;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        getResources().getDisplayMetrics();

        llRoot = view.findViewById(R.id.ll_root);
        viewBottom = view.findViewById(R.id.view_bottom);
        flShellPager = view.findViewById(R.id.fl_shell_pager);
        ivShellPre = view.findViewById(R.id.iv_shell_pre);
        ivShellNext = view.findViewById(R.id.iv_shell_next);

        work_space = view.findViewById(R.id.work_space);
        save_space = view.findViewById(R.id.save_space);

        mColorPicker = new ColorPicker(getActivity(), 255, 0, 0);

        ivSelectImage = view.findViewById(R.id.iv_select_image);
        mainImage = view.findViewById(R.id.main_image);
        bgRed = view.findViewById(R.id.bg_red);
        maskView = view.findViewById(R.id.mask_view);
        tvDeviceModel = view.findViewById(R.id.tv_device_model);
        tvTemplate = view.findViewById(R.id.tv_template);
        ivQrCode = view.findViewById(R.id.iv_qr_code);
        // The QR code entry shows only when a non-empty user_code is stored. TextUtils.isEmpty
        // treats a missing (null) value as empty too.
        String user_code = PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), "user_code");
        ivQrCode.setVisibility(TextUtils.isEmpty(user_code) ? View.GONE : View.VISIBLE);
        ivDownload = view.findViewById(R.id.iv_download);
        llUploadPhoto = view.findViewById(R.id.ll_upload_photo);
        llUploadText = view.findViewById(R.id.ll_upload_text);
        uodo_btn = view.findViewById(R.id.uodo_btn);
        redo_btn = view.findViewById(R.id.redo_btn);
        rightTabClickSlideIv = view.findViewById(R.id.rightTabClickSlideIv);
        rightTabScrollView = view.findViewById(R.id.rightTabScrollView);
        rightTabClickSlideIv.setOnClickListener(v -> {
            rightTabScrollView.fullScroll(View.FOCUS_DOWN);           // 点击向下按钮滑动控件;
        });
        ll_adjust = view.findViewById(R.id.ll_adjust);
        ll_flip_horizontal = view.findViewById(R.id.ll_flip_horizontal);
        ll_flip_vertical = view.findViewById(R.id.ll_flip_vertical);
        ll_plt_horizontal = view.findViewById(R.id.ll_plt_horizontal);
        ll_copy = view.findViewById(R.id.ll_copy);
        ll_reset = view.findViewById(R.id.ll_reset);
        ll_preview = view.findViewById(R.id.ll_preview);
        ll_ucro_layout = view.findViewById(R.id.ll_ucro_layout);
        ll_small_product_layout = view.findViewById(R.id.ll_small_product_layout);
        ll_qrplt_layout = view.findViewById(R.id.ll_qrplt_layout);
        ll_ai_expansion = view.findViewById(R.id.ll_ai_expansion);
        aiImage = view.findViewById(R.id.aiImage);
        ll_ai_expansion.setVisibility(View.VISIBLE);
        ll_seekBar = view.findViewById(R.id.ll_seekBar);
        ll_seekBarClose = view.findViewById(R.id.ll_seekBar_close);
        ll_seekBar.setVisibility(View.GONE);
        ivChangeModel = view.findViewById(R.id.iv_change_model);
        diyHelpOld = view.findViewById(R.id.diy_help_old);
        diyHelp = view.findViewById(R.id.diy_help);
        recyclerView_img = (RecyclerView) view.findViewById(R.id.recyclerView_img);
        recyclerView_type = (TRecyclerView) view.findViewById(R.id.recyclerView_type);
        layout_title = view.findViewById(R.id.layout_title);
        ll_text_type = view.findViewById(R.id.ll_text_type);
        rl_text_type = view.findViewById(R.id.rl_text_type);
        et_input = view.findViewById(R.id.et_input);
        mTextListView = view.findViewById(R.id.list_text_type);

        tv_change_text_color = view.findViewById(R.id.tv_change_text_color);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        view_statues_layout = view.findViewById(R.id.view_statues_layout);
        imgSheet = view.findViewById(R.id.img_sheet);

        mColorListView = view.findViewById(R.id.list_text_color);
        flSurfaceView = view.findViewById(R.id.fl_surface_view);
        flSurfaceLayout = view.findViewById(R.id.fl_surface_layout);
        ll_view_empty = view.findViewById(R.id.ll_view_empty);
        ll_view_empty2 = view.findViewById(R.id.ll_view_empty2);
        view_empty3 = view.findViewById(R.id.view_empty3);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
        ll_right2 = (LinearLayout) view.findViewById(R.id.ll_right2);
        fl_uv_test_add = (LinearLayout) view.findViewById(R.id.fl_uv_test_add);
        img_uv_test_add = (ImageView) view.findViewById(R.id.img_uv_test_add);
        view_rect_bg = view.findViewById(R.id.view_rect_bg);
        ivHistoryRight = (ImageView) view.findViewById(R.id.iv_history_right);
        ll_scan_upload_image = view.findViewById(R.id.ll_scan_upload_image);
        iv_scan_upload_image = view.findViewById(R.id.iv_scan_upload_image);
        tv_scan_upload_image = view.findViewById(R.id.tv_scan_upload_image);
        ll_video_tips = view.findViewById(R.id.ll_video_tips);
        flAiMargerDialog = view.findViewById(R.id.fl_ai_marger_dialog);
        tvLog = view.findViewById(R.id.tv_log);

        mColorListView.setHasFixedSize(false);
        HashMap<String, Integer> params2 = new HashMap<>();
        params2.put("right_decoration", -80);
        mColorListView.addItemDecoration(new RecyclerViewSpacesItemDecoration(params2));
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mColorListView.setLayoutManager(linearLayoutManager2);
        getTextOldColor();

        // The stored preStyle value is used as an asset path. Typeface.createFromAsset throws if
        // that path does not name a font asset, so a stale stored value would break view setup.
        if (PreferencesUtils.existKey("preStyle")) {
            String preStyles = PreferencesUtils.getString(mContext, "preStyle");
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), preStyles);
            et_input.setTypeface(typeface);
        }

        // Paint colours as Android colour ints, in the order the colour list shows them. They must
        // be added before the ColorListAdapter below is built from this list.
        mPaintColors.add(-12237756);
        mPaintColors.add(-1);
        mPaintColors.add(-15185514);
        mPaintColors.add(-9386547);
        mPaintColors.add(-9651627);
        mPaintColors.add(-1907655);
        mPaintColors.add(-2320302);
        mPaintColors.add(-4039785);
        mPaintColors.add(-3258007);
        mPaintColors.add(-12365664);
        mPaintColors.add(-12099011);
        mPaintColors.add(-65320);

        mColorAdapter = new ColorListAdapter(mContext, mPaintColors, this);
        mColorListView.setAdapter(mColorAdapter);

        // With no arguments, selectType and type keep their previous values, and the status bar
        // and system setting steps are skipped.
        if (getArguments() != null) {
            selectType = getArguments().getInt("selectType");
            type = getArguments().getInt("type");
            if (type == 1) {
                PreferencesUtils.putString(mContext, "IS_SHOW_FAVORITE", "0");
                PreferencesUtils.putBoolean(mContext, "IS_LENSUNB", true);
                // getIdentifier returns 0 when the resource is absent, and
                // getDimensionPixelSize(0) throws Resources.NotFoundException.
                int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
                // This cast assumes view_statues_layout sits inside a LinearLayout. It throws
                // ClassCastException otherwise.
                LinearLayout.LayoutParams iconPars = (LinearLayout.LayoutParams) view_statues_layout.getLayoutParams();
                iconPars.height = statusBarHeight;
                view_statues_layout.setLayoutParams(iconPars);

                getSystemSetting();
            }
        }
        // From here on, every edit of et_input calls this fragment's TextWatcher methods.
        et_input.addTextChangedListener(CustomFragment_ImageViewTouch.this);

        img_main = view.findViewById(R.id.img_main);
        img_plt = view.findViewById(R.id.img_plt);
        saturationSeekBar = view.findViewById(R.id.Saturationseekbar);
        tvSaturation = view.findViewById(R.id.tv_saturation);
        brightnessSeekBar = view.findViewById(R.id.Brightnessseekbar);
        tvBrightness = view.findViewById(R.id.tv_brightness);
        contrastSeekBar = view.findViewById(R.id.Contrastseekbar);
        tvContrast = view.findViewById(R.id.tv_contrast);

        iv_double_image = view.findViewById(R.id.iv_double_image);
        iv_hot_feilin = view.findViewById(R.id.iv_hot_feilin);
        iv_layer = view.findViewById(R.id.iv_layer);
        iv_gallery = view.findViewById(R.id.iv_gallery);
        iv_fill = view.findViewById(R.id.iv_fill);
        iv_control = view.findViewById(R.id.iv_control);
        fl_double_image = (FrameLayout) view.findViewById(R.id.fl_double_image);
        fl_hot_feilin = (FrameLayout) view.findViewById(R.id.fl_hot_feilin);
        fl_layer = (FrameLayout) view.findViewById(R.id.fl_layer);
        fl_gallery = (FrameLayout) view.findViewById(R.id.fl_gallery);
        fl_fill = (FrameLayout) view.findViewById(R.id.fl_fill);
        fl_control = (FrameLayout) view.findViewById(R.id.fl_control);

        iv_print = view.findViewById(R.id.iv_print);
        ll_print2 = view.findViewById(R.id.ll_print2);
        iv_print2 = view.findViewById(R.id.iv_print2);
        ll_print3 = view.findViewById(R.id.ll_print3);
        iv_print3 = view.findViewById(R.id.iv_print3);
        ivAddLayer = view.findViewById(R.id.iv_add_layer);
        llLayer = view.findViewById(R.id.ll_layer);
        rvLayer = view.findViewById(R.id.rv_layer);
        ivPickColor = view.findViewById(R.id.iv_pick_color);
        ivColorPen = view.findViewById(R.id.iv_color_pen);
        llPickColor = view.findViewById(R.id.ll_pick_color);

        llAiLayout = view.findViewById(R.id.llAiLayout);
        aiExtendIv = view.findViewById(R.id.aiExtendIv);
        aiMattingIv = view.findViewById(R.id.aiMattingIv);
        aiRepairIv = view.findViewById(R.id.aiRepairIv);
        aiMergeIv = view.findViewById(R.id.aiMergeIv);

        aiExtendIv.setOnClickListener(this);
        aiMattingIv.setOnClickListener(this);
        aiRepairIv.setOnClickListener(this);
        aiMergeIv.setOnClickListener(this);

        ivCurrentColor = view.findViewById(R.id.iv_current_color);
        rvPickColor = view.findViewById(R.id.rv_pick_color);
        llFeilinImageLayout = view.findViewById(R.id.ll_feilin_image_layout);

        llDoubleImageButton = view.findViewById(R.id.ll_double_image_button);
        ivDoubleImageButton = view.findViewById(R.id.iv_double_image_button);
        llDoubleImageLayout = view.findViewById(R.id.ll_double_image_layout);
        rclDoubleImage = view.findViewById(R.id.rcl_double_image);
        flDoubleFragmentLayout = view.findViewById(R.id.fl_double_fragment_layout);
        ivControlAll = view.findViewById(R.id.iv_control_all);
        ivControlHorizon = view.findViewById(R.id.iv_control_horizon);
        ivControlVertical = view.findViewById(R.id.iv_control_vertical);
        ivControlRotate = view.findViewById(R.id.iv_control_rotate);
        ivControlReset = view.findViewById(R.id.iv_control_reset);
        ivControlReduce = view.findViewById(R.id.iv_control_reduce);
        ivControlBig = view.findViewById(R.id.iv_control_big);
        llControl = view.findViewById(R.id.ll_control);
        llControlScale = view.findViewById(R.id.ll_control_scale);
        llControlMove = view.findViewById(R.id.ll_control_move);
        imgMainSmallProduct = view.findViewById(R.id.img_main_small_product);
        ivOperaScale = view.findViewById(R.id.iv_opera_scale);
        ivOperaMove = view.findViewById(R.id.iv_opera_move);
        ivControlUp = view.findViewById(R.id.iv_control_up);
        ivControlDown = view.findViewById(R.id.iv_control_down);
        ivControlLeft = view.findViewById(R.id.iv_control_left);
        ivControlRight = view.findViewById(R.id.iv_control_right);
        ivControlReset2 = view.findViewById(R.id.iv_control_reset2);

        // Entry order is the adapter position order that the click callback below relies on.
        // Color.parseColor accepts both #RRGGBB and #AARRGGBB. Six-digit entries get full alpha,
        // and a malformed string throws IllegalArgumentException.
        mPickColorList.add("#00000000");
        mPickColorList.add("#ffffff");
        mPickColorList.add("#080403");
        mPickColorList.add("#cb3526");
        mPickColorList.add("#f3ea2d");
        mPickColorList.add("#1d8f47");
        mPickColorList.add("#1e91d0");
        mPickColorList.add("#c52177");

        mPickColorAdapter = new PickColorAdapter(mContext, mPickColorList);
        mPickColorAdapter.setOnItemClickCallback((position, color) -> {
            // The colour is looked up by position in mPickColorList, not taken from the callback's
            // colour argument. It is stored in currentColor before setColor applies it.
            int drawColor = Color.parseColor(mPickColorList.get(position));
            setColor(currentColor = drawColor);
        });
        // Four columns, so the eight entries above lay out as two rows.
        rvPickColor.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvPickColor.setAdapter(mPickColorAdapter);

        llDoubleImageButton.setOnClickListener(this);
        ll_ai_expansion.setOnClickListener(this);
        fl_double_image.setOnClickListener(this);
        fl_hot_feilin.setOnClickListener(this);
        fl_layer.setOnClickListener(this);
        fl_gallery.setOnClickListener(this);
        fl_fill.setOnClickListener(this);
        fl_control.setOnClickListener(this);

        iv_print.setOnClickListener(this);
        ivAddLayer.setOnClickListener(this);
        ivPickColor.setOnClickListener(this);
        ivColorPen.setOnClickListener(this);
        ivControlAll.setOnClickListener(this);
        ivControlHorizon.setOnClickListener(this);
        ivControlVertical.setOnClickListener(this);
        ivControlRotate.setOnClickListener(this);
        ivControlReset.setOnClickListener(this);
        ivControlReduce.setOnClickListener(this);
        ivControlBig.setOnClickListener(this);
        ivOperaScale.setOnClickListener(this);
        ivOperaMove.setOnClickListener(this);
        ivShellPre.setOnClickListener(this);
        ivShellNext.setOnClickListener(this);
        img_uv_test_add.setOnClickListener(this);

        ll_ucro_layout.setOnClickListener(this);
        ll_small_product_layout.setOnClickListener(this);
        ll_qrplt_layout.setOnClickListener(this);
        ivHistoryRight.setOnClickListener(this);

        iv_scan_upload_image.setOnClickListener(this);
        tv_scan_upload_image.setOnClickListener(this);

        tvDeviceModel.setOnClickListener(CustomFragment_ImageViewTouch.this);
        tvTemplate.setOnClickListener(CustomFragment_ImageViewTouch.this);
        img_plt.setOnClickListener(CustomFragment_ImageViewTouch.this);
        ivControlUp.setOnClickListener(CustomFragment_ImageViewTouch.this);
        ivControlDown.setOnClickListener(CustomFragment_ImageViewTouch.this);
        ivControlLeft.setOnClickListener(CustomFragment_ImageViewTouch.this);
        ivControlRight.setOnClickListener(CustomFragment_ImageViewTouch.this);
        ivControlReset2.setOnClickListener(CustomFragment_ImageViewTouch.this);

        mLayerAdapter = new LayerManageAdapter(mContext, mainImage.mLayerData);
        // Tapping a layer clears the canvas selection and marks the first layer whose id matches.
        // Ids are compared with equals on each layer's id, so every layer must have a non-null id.
        // The canvas is redrawn only when a match is found.
        mLayerAdapter.setOnItemClickCallback((id, operate) -> {
            mainImage.clearSelectedImage();
            for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                if (mainImage.mLayerData.get(i).id.equals(id)) {
                    mainImage.mLayerData.get(i).isChecked = true;
                    mainImage.invalidate();
                    break;
                }
            }
            // Deletion runs after the selection step. The same visibility rules as the canvas
            // callback are then re-applied.
            if (operate.equals("delete")) {
                mainImage.deleteChildImage(id);
                updateLayerAdapter();
                // The add-layer button hides once the layer count reaches limitLayerSize. For
                // example, with a limit of 5 it hides at 5 layers and returns at 4.
                ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize ? View.GONE : View.VISIBLE);
                // The UV test add entry shows only when the canvas has no layers and
                // Consts.IS_UV_TEST_MODE is on.
                fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE ? View.GONE : View.VISIBLE);
            }
        });

        ((DefaultItemAnimator) rvLayer.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLayer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvLayer.setAdapter(mLayerAdapter);
        // Called after the layer adapter is attached, so the helper works on a populated
        // RecyclerView.
        initItemHelper();
        mainImage.setOnItemClickCallback(new PicsGestureLayout.OnItemClickListener() {
            @Override
            public void onItemCLick(final String id, String operate) {
                // A switch on a String throws NullPointerException when operate is null, so the
                // canvas must always pass an operation name.
                switch (operate) {
                    case "check":
                        // On "check", the help box of every text item is hidden.
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                        }
                        break;
                    case "copy":
                        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                            ImageWrapper wrapper = mainImage.mLayerData.get(i);
                            if (TextUtils.equals(wrapper.id, id)) {
                                // The copy takes the current time in milliseconds as its id. It
                                // keeps the original's centre point, bitmap and metadata, so it
                                // appears over the original.
                                ImageWrapper newWrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()),
                                        wrapper.mCenterPoint.x, wrapper.mCenterPoint.y, wrapper.mDrawBitmap,
                                        wrapper.isSticker, wrapper.gid, wrapper.gName, wrapper.imageUrl, wrapper.category);
                                mainImage.addChildImage(newWrapper);
                                break;
                            }
                        }
                        break;
                    case "delete":
                        // This runs only when a listener is set. The main URL becomes the first
                        // remaining layer's imageUrl, or modelPltImagePath once no layers are
                        // left.
                        if (onFeilinViewListener != null) {
                            if (mainImage.mLayerData.size() > 0) {
                                onFeilinViewListener.updateMainUrl(mainImage.mLayerData.get(0).imageUrl);
                            } else {
                                onFeilinViewListener.updateMainUrl(modelPltImagePath);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // These lines run after every operation, including unknown ones. They keep the add
                // buttons and layer list in step with mainImage.mLayerData.
                ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize ? View.GONE : View.VISIBLE);
                fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE ? View.GONE : View.VISIBLE);
                updateLayerAdapter();
            }
        });
        mainImage.setOnDrawStateListener(new OnDrawStateListener() {
            @Override
            public void onDrawStater() {
                // Every draw state change re-checks the layers and rebinds the whole layer list.
                onDrawHaveLayer();
                mLayerAdapter.notifyDataSetChanged();
            }
        });

        initFont();
        // checkPermission reads the public fields scene, imgId, imgName and category. They must be
        // filled before initView runs for this call to use them.
        if (isSet) {
            checkPermission(scene, 1, 2, imgId, imgName, category);
        }

        initColorPicker();
        initHotFeilin();

        hideUVTestView();

        updateBottomTabStatues();

        // Double-image data is loaded only when this fragment is the double-image variant.
        if (isDoubleImageFragment) {
            initViewData();
        }

        // Added last so every field it may read is already bound. It fires on each layout pass of
        // llRoot, not just the first.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        getMyInfo();
    }
}
