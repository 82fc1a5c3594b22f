package com.selnolin.lensunc.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.toast.Toaster;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensunc.diy.picscreator.view.MaskPierceView;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.PickColorAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.adapter.custom.CustomDoubleImageTabAdapter;
import com.selnolin.lensunc.ui.adapter.custom.FontFamilyListAdapter;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.ui.views.ColorPicker;
import com.selnolin.lensunc.ui.views.THRecyclerView;
import com.selnolin.lensunc.ui.views.TRecyclerView;
import com.selnolin.lensunc.ui.viewutils.AiMargeSelectDialog;
import com.skydoves.colorpickerview.PreviewSurfaceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Image editing fragment. It also acts as a text watcher and as the action target for the colour
 * list adapter.
 */
public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction  {

    private static final String TAG = "CustomFragment_ImageVie";

    /**
     * Callbacks to the host for double-image and plotting events. The type argument distinguishes
     * which task or load finished.
     */
    public interface OnDubleImageListener {
        void submitTask(int type);

        void pltLoadingComplete(int type);

        void switchTabFragmentClick();

        void updateDoubleImageTab();

        void doubleImageModelClick();

        void horizontalPltMirror();
    }

    float scaleValue = 1;

    public OnDubleImageListener onDubleImageListener;

    public void setOnDubleImageListener(OnDubleImageListener onDubleImageListener) {
        this.onDubleImageListener = onDubleImageListener;
    }

    private OnFeilinViewListener onFeilinViewListener;

    public void setOnFeilinViewListener(OnFeilinViewListener onFeilinViewListener) {
        this.onFeilinViewListener = onFeilinViewListener;
    }

    private ImageView img_main;
    private ImageView img_plt;
    private PicsGestureLayout mainImage;
    private View viewBottom;
    private ConstraintLayout flSurfaceView;
    private FrameLayout flSurfaceLayout;
    private FrameLayout flDoubleFragmentLayout;

    private MaskPierceView maskView;
    private LinearLayout ll_seekBar;
    private SeekBar saturationSeekBar, brightnessSeekBar, contrastSeekBar;
    private TextView tvSaturation;
    private TextView tvBrightness;
    private TextView tvContrast;
    private boolean isSeekBar = false;

    private ImageView ll_seekBarClose;

    public StringBuilder stringBuilder;

    private PreviewSurfaceView previewSurfaceView;
    private ColorPicker mColorPicker;
    private TextView tvLog;
    private TextView tvDeviceModel;
    private boolean ISOPENHTTPLOG = true;
    private LinearLayout redo_btn, uodo_btn;
    public ImageView ivSelectImage;
    public ImageView ivShellPre;
    public ImageView ivShellNext;
    private LinearLayout ll_small_product_layout;
    private LinearLayout llRoot;
    private View ll_view_empty;
    private View ll_view_empty2;
    private View view_statues_layout;
    private LinearLayout ll_ucro_layout;
    private ImageView imgMainSmallProduct;
    private boolean is_product_print_show = false;
    private LinearLayout llDoubleImageLayout;
    private LinearLayout ll_qrplt_layout;
    private LinearLayout ll_plt_horizontal;
    private LinearLayout fl_uv_test_add;
    private RecyclerView rclDoubleImage;
    private ImageView img_uv_test_add;

    /**
     * Static, so the value is shared by every instance of this fragment, including the
     * double-image fragments it holds.
     */
    public static int listType = 3;
    public String imgName;
    private String iphone17MaskImg;
    private String phoneBackImg;
    private String smallProductLocalPath;
    private String pltFilePathLocal;
    public String modelGalleryImagePath;
    private float pltXLenth;
    private float pltYLenth;
    private int backWidth;
    private int backHeight;
    private Bitmap mainBitmap;
    private Bitmap maskBitmapBox;
    private Bitmap maskBitmap;
    private ImageView imgSheet;
    private String sheetId;

    private float pltwidth;
    private float pltheight;

    private int is_product_print = 0;

    private LinearLayout llPickColor;

    //隐藏整个打印机控制布局按钮
    private ImageView iv_control;
    //隐藏左边布局按钮
    private ImageView iv_gallery;
    //隐藏右边布局按钮
    private ImageView iv_layer;

    private ImageView ivHistoryRight;

    private LinearLayout ll_copy;
    private LinearLayout ll_flip_horizontal;
    private LinearLayout ll_flip_vertical;
    private LinearLayout ll_preview;
    private LinearLayout ll_video_tips;
    //顶部布局
    private RelativeLayout layout_title;
    // 整个图库
    private FrameLayout fl_gallery;
    private LinearLayout ll_list;
    // 右侧图层
    private FrameLayout fl_layer;
    //取色
    private ImageView ivPickColor;
    private RecyclerView rvPickColor;
    private View view_rect_bg;
    //当前颜色
    private ImageView ivCurrentColor;
    int currentColor;
    private LinearLayout llControlMove;
    private ImageView ivOperaMove;
    private ImageView ivOperaScale;

    private Bitmap lastBitmap = null;
    private FrameLayout fl_fill;
    private ImageView iv_fill;
    private int index = 1;
    private int id_2 = 1;

    //取色字体颜色
    private TextView tv_change_text_color;
    private int type;
    private int selectType;
    public String editFilePath;
    private String selectFilepath;
    private RelativeLayout ll_scan_upload_image;
    private ImageView iv_scan_upload_image;
    private TextView tv_scan_upload_image;
    private LinearLayout ll_print2;
    private FrameLayout ll_ai_expansion;
    private ImageView iv_print2;
    private ImageView iv_print;
    private LinearLayout ll_text_type;
    private View view_empty3;
    private ImageView iv_hot_feilin;
    private FrameLayout fl_hot_feilin;
    private FrameLayout fl_double_image;
    private ImageView iv_double_image;


    private FrameLayout fl_control;

    private LinearLayout ll_reset;
    private LinearLayout ll_adjust;
    private LinearLayout ll_right;
    private RecyclerView recyclerView_img;
    private TRecyclerView recyclerView_type;
    private LinearLayout ll_print3;

    private ImageView diyHelp;
    private ImageView diyHelpOld;
    private RelativeLayout rl_text_type;
    private LinearLayout llLayer;
    public ImageView ivAddLayer;


    public LayerManageAdapter mLayerAdapter;
    private RecyclerView rvLayer;
    private EditText et_input;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private LinearLayout llFeilinImageLayout;
    private InputMethodManager imm;
    boolean isImageFill;
    private int imageWidth, imageHeight;
    boolean isLoadModelPltSuccess;
    private boolean isSet;
    private boolean isEmsChenked = false;
    private FrameLayout flShellPager;
    private ImageView ivChangeModel;
    private String modelNumber;
    private String modelPlt;
    private String modelName;
    private String modelPltID;
    private String modelPltFilePath;
    private String modelPltImageName;
    private String modelPltImagePath;
    FrameLayout save_space;
    RelativeLayout work_space;
    private LinearLayout ivDownload, ivQrCode;
    private TextView iv_print3;

    private ImageView ivColorPen;

    private TextView tvTemplate;


    private ImageView ivControlUp, ivControlDown, ivControlLeft, ivControlRight;
    private ImageView ivControlBig, ivControlReduce, ivControlReset2;
    private RadioButton ivControlReset, ivControlRotate, ivControlHorizon, ivControlVertical, ivControlAll;
    private RadioGroup llControlScale;
    private ImageView ivDoubleImageButton;
    public float scaleParentWidth, scaleParentHeight;
    public String category, scene;
    private LinearLayout llControl;
    private THRecyclerView mColorListView;
    private LinearLayout llUploadPhoto;
    private LinearLayout llUploadText;
    public List<Integer> mPaintColors = new ArrayList<>();
    private List<String> mFontLists = new ArrayList<>();
    private THRecyclerView mTextListView;
    private FontFamilyListAdapter mFontAdapter;
    private int mTextColor = Color.WHITE;
    private PickColorAdapter mPickColorAdapter;
    private ColorListAdapter mColorAdapter;
    private LinearLayout ll_right2;
    private ImageView rightTabClickSlideIv;
    private NestedScrollView rightTabScrollView;
    public String imgId;
    public boolean isResume = false;
    private boolean isGetDrawInfoSuccess;
    private LinearLayout llDoubleImageButton;

    private boolean isSettingCancel = false;
    /**
     * Fields of this same fragment type, used for the pages of a double image.
     */
    private CustomFragment_ImageViewTouch doubleImageFragment;
    private CustomFragment_ImageViewTouch doubleImageFragment2;
    private DoubleImageStickerTask doubleImageStickerTask;
    private DoubleImageStickerTask doubleImageStickerTask2;
    private boolean isFilePicture;
    private boolean isDoubleImageFragment;
    private int scalePower = 4;
    private int isUVPlt = 0;
    private boolean isUVOrignImage = false;
    private CustomDoubleImageTabAdapter customDoubleImageTabAdapter;

    private LinearLayout llAiLayout;
    private ImageView aiMattingIv;
    private ImageView aiMergeIv;
    private ImageView aiRepairIv, aiExtendIv;
    private GalleryFragment galleryFragment;
    private boolean isDoubleImageFragment1;
    private boolean isDoubleImageFragment2;
    private int limitLayerSize = 20;
    boolean isShowTrans = true;
    private ImageView aiImage;
    private FrameLayout flAiMargerDialog;
    private AiMargeSelectDialog aiMargeSelectDialog;
    public int feilinPagePosition;
    private String ucropSelctImageWrapperID;
    int indexDoubleImage = 0;//当前是第一个页面
    int doubleImageSize = 2;//页面数量
    List<String> imageResultBeanList = new ArrayList<>();
    public ShellImageResultBean shellImageResultBean;

    private Bitmap userCodeBitmap = null,userCodeBitmapLogo=null;
    private int getClickCountType = 0;
    //原图背景
    private Bitmap oldBackGroundBitmap;
    private Bitmap previewBitmap;//预览image的bitmap
    public String modelId;
    private List<String> mPickColorList = new ArrayList<>();

    private Bitmap sheetBitmap;

    private PickColorHisFragment pickColorFragment;
    private String modelFilmId;
    public boolean showColorPick = false;

    float measureLeft = -1;
    float measureRight = -1;
    float measureTop = -1;
    float measureBottom = -1;

    float dashLineLeft = 1;
    float dashLineRight = 1;
    float dashLineTop = 1;
    float dashLineBottom = 1;


    private ImageView bgRed;
    boolean haveOnlyPng = true;

    public static CustomFragment_ImageViewTouch newInstance(int type, int selectType) {
        // The single-image form: not a double print, with no image list and no draw id.
        return newInstance(type, selectType, false, null, null);
    }

    /**
     * Everything is passed through the arguments Bundle rather than fields, so the values survive
     * the fragment being recreated by the system.
     */
    public static CustomFragment_ImageViewTouch newInstance(int type, int selectType, boolean isDoublePrint, List<String> imageList, String drawId) {
        CustomFragment_ImageViewTouch customFragment_imageViewTouch = new CustomFragment_ImageViewTouch();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("selectType", selectType);
        bundle.putBoolean("isDoublePrint", isDoublePrint);
        // The list is cast to ArrayList, so a caller passing another List implementation gets a
        // ClassCastException. A null list is passed through as null.
        bundle.putStringArrayList("imageList", (ArrayList<String>) imageList);
        bundle.putString("draw_id", drawId);
        customFragment_imageViewTouch.setArguments(bundle);
        return customFragment_imageViewTouch;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * handleMessage runs on that same thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A failed cast of msg.obj or any exception thrown by setIntent lands in the
                // catch, which hides the progress indicator and asks the user to retry.
                try {
                    String path = (String) msg.obj;
                    Log.e(TAG, "handleMessage: path:" + path);
                    if (null != path) {
                        setIntent(path);
                    } else {
                        showToast(getResources().getString(R.string.failure)+"777");
                    }
                } catch (Exception e) {
                    hideCustomProgress();
                    showToast("Error-Try again");
                }
            } else if (msg.what == 2) {
                // Countdown for the double image tasks; cancel them once it runs out
                if (createDoubleImageCount > 0) {
                    createDoubleImageCount--;
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    if (doubleImageStickerTask != null) doubleImageStickerTask.cancel(true);
                    if (doubleImageStickerTask2 != null) doubleImageStickerTask2.cancel(true);
                    Toaster.show(getResources().getText(R.string.failure)+"1000");
                }

            }
        }
    };

    // Resizes viewBottom to follow the height hidden by the soft keyboard
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            llRoot.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int rootHeight = llRoot.getHeight();
            int offset;
            // Type 1 subtracts a fixed 31 dp instead of the status bar height when working out the
            // covered area.
            if (type == 1) {
                offset = ScreenUtils.dip2px(mContext, 31f);
            } else {
                offset = ScreenUtils.getStatusBarHeight(mContext);
            }
            // Keyboard space is the root height minus the visible frame minus the top offset. For
            // example, root 2000, visible 1200 and a 60 px status bar give a 740 px spacer. With
            // the keyboard closed this comes out near 0.
            int bottomHeight = rootHeight - visibleHeight - offset;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // A visible frame of 100 px or less is not used for sizing, and the spacer collapses
            // to 0 instead.
            if (visibleHeight > 100) {
                layoutParams.height = bottomHeight;
                viewBottom.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = 0;
                viewBottom.setLayoutParams(layoutParams);
            }
        }
    };

    public void setColor(int currentColor) {
        // Colour changes are ignored while isResume is false, so currentColor and the swatches
        // keep their old values.
        if (!isResume) {
            return;
        }
        this.currentColor = currentColor;
        // Fully transparent color is shown with a transparency pattern
        if (Color.parseColor("#00000000") == currentColor) {
            // The filter is cleared first so the transparency pattern is not tinted with the
            // previous colour.
            ivCurrentColor.setColorFilter(null);
            ivCurrentColor.setImageResource(R.mipmap.trans_bg);
            bgRed.setBackgroundResource(R.mipmap.trans_bg2);
        } else {
            ivCurrentColor.setColorFilter(currentColor);
            bgRed.setBackgroundColor(this.currentColor);
        }
        onDrawHaveLayer();
    }

    @Override
    public int getLayoutId() {
        // The input method manager is fetched here, so the fragment must already be attached.
        // Otherwise getActivity() returns null and this line throws.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return R.layout.fragment_custom_imageviewtouch;
    }

    boolean isTestSmallProduct = false;

    /**
     * Number of one-second ticks the double-image countdown runs before both sticker tasks are
     * cancelled.
     */
    private int createDoubleImageCount = 20;
}
