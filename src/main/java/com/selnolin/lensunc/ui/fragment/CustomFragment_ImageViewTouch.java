/*
 * Runs a layered image editor that builds print designs. The user picks a device model, and the
 * model's PLT outline is downloaded, measured and shown in img_main. The user then adds photo,
 * text, mask and small-product layers on mainImage, and the layers are rendered into one scaled
 * bitmap for preview or for a print event. Model choices arrive as DeviceModelEvent or
 * BLensunEvent 1008 and pass through updateSelectModelPlt, checkPermission, the PLT and outline
 * downloads and showPltView. A top-level instance can host two child instances for a two-sided
 * mode, sharing layers and tab state through static Consts fields and OnDubleImageListener, and
 * each instance's isResume flag decides whether it reacts to events. jumpPreview reads the measure
 * and dash-line fields, so checkCanJumpPreview must run right before it.
 */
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
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.bean.DrawInfoBean;
import com.selnolin.lensunc.bean.Event;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.bean.SystemSettingBean;
import com.selnolin.lensunc.bean.custom.ChoosePatternDetailsBean;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.callback.OnDrawStateListener;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.EventCode;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.CommonTipsDialog;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensunc.dialog.SimpleDialog;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.event.ChangeDIYButtonEvent;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.selnolin.lensunc.event.ImgAiExpandEvent;
import com.selnolin.lensunc.event.ImgAiMargeEvent;
import com.selnolin.lensunc.event.ImgAiMattingEvent;
import com.selnolin.lensunc.event.ImgAiRepairEvent;
import com.selnolin.lensunc.event.ImgAiTaskEvent;
import com.selnolin.lensunc.event.ImgUpdateEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.ChoosePictureActivity;
import com.selnolin.lensunc.ui.activity.custom.ChooseModelActivity;
import com.selnolin.lensunc.ui.activity.custom.ChoosePatternActivity;
import com.selnolin.lensunc.ui.activity.custom.PreviewActivity;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.ui.aiexpansion.AiExpansionActivity;
import com.selnolin.lensunc.ui.aimarge.AiMargePhotoActivity;
import com.selnolin.lensunc.ui.aimatting.AiMattingActivity;
import com.selnolin.lensunc.ui.airepair.AiRepairActivity;
import com.selnolin.lensunc.ui.airepair.AiTaskListActivity;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.ui.views.TextStickerView;
import com.selnolin.lensunc.utils.Arith;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.DensityUtil;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PCClicking;
import com.selnolin.lensunc.utils.PLTHandle;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.Themis;
import com.selnolin.lensunc.utils.WFeilinUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.listeners.TouchPixelListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yanzhenjie.nohttp.NoHttp;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Image editing fragment. It also acts as a text watcher and as the action target for the colour
 * list adapter.
 *
 * Editor fragment that binds the canvas, layer list, colour lists and tool buttons. It also serves
 * as the TextWatcher for et_input and as the IColorListAction callback passed to ColorListAdapter.
 *
 * DIY editing fragment. It routes every button on the workspace to image, text sticker, plt, AI
 * and print actions, and it also acts as the text input's TextWatcher.
 */
public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction  {

    private static final String TAG = "CustomFragment_ImageVie";

    /**
     * Callbacks a parent installs on each of its two child instances in two-sided mode. A child
     * calls them to hand printing to the parent, to report that its outline finished loading, to
     * switch or refresh tabs, to return to single mode, or to redraw a mirrored outline. The
     * parent implements them in showDoubleImageFragmet and showDoubleImageFragmet2.
     */
    public interface OnDubleImageListener {
        /**
         * type is the id of the tapped print view; the parent passes it unchanged to printClick
         * with isDoubleImage true.
         */
        void submitTask(int type);

        /**
         * A child passes 1 or 2 for its side. The first child's handler runs loadCaseDoubleImage
         * and ignores the number. The second child's handler does nothing.
         */
        void pltLoadingComplete(int type);

        /**
         * Asks the parent to show the tab stored in Consts.mDoubleImageTabPositon.
         */
        void switchTabFragmentClick();

        /**
         * Asks the parent to rebuild the tab images from the current layers of both sides.
         */
        void updateDoubleImageTab();

        /**
         * Asks the parent to hide both children and rebuild single mode from their layers.
         */
        void doubleImageModelClick();

        /**
         * Asks the parent to download the outline image again, so that it is mirrored by
         * PltHorizontalImageTask.
         */
        void horizontalPltMirror();
    }

    /**
     * Scale used for small-product layers and sent with the print events. It stays 1 until event
     * 1011 reads it from one of two preferences.
     */
    float scaleValue = 1;

    /**
     * Set only on child instances, by their parent. It stays null on a top-level instance, so
     * every use is null-checked.
     */
    public OnDubleImageListener onDubleImageListener;

    public void setOnDubleImageListener(OnDubleImageListener onDubleImageListener) {
        this.onDubleImageListener = onDubleImageListener;
    }

    /**
     * Optional host callback. It receives the image to show as the main thumbnail and handles the
     * previous/next shell buttons and the selectType 2 preview.
     */
    private OnFeilinViewListener onFeilinViewListener;

    public void setOnFeilinViewListener(OnFeilinViewListener onFeilinViewListener) {
        this.onFeilinViewListener = onFeilinViewListener;
    }

    //容器
    private ImageView img_main;
    /**
     * Holds the outline when selectType is 2, and setHotFeilinPlt sizes it relative to img_main.
     * In other modes the outline goes into img_main instead.
     */
    private ImageView img_plt;
    /*主体编辑图片*/
    // the main image view
    private PicsGestureLayout mainImage;
    /**
     * Spacer whose height onGlobalLayoutListener sets to the part of the window hidden by the soft
     * keyboard.
     */
    private View viewBottom;
    //取色圆的view
    private ConstraintLayout flSurfaceView;
    /**
     * Parent view of the lazily created PreviewSurfaceView, which shows a magnified view while a
     * color is picked.
     */
    private FrameLayout flSurfaceLayout;
    private FrameLayout flDoubleFragmentLayout;

    /*空心box*/
    private MaskPierceView maskView;
    private LinearLayout ll_seekBar;
    /**
     * The brightness, saturation and contrast bars; resetWorkSpace puts them back to 0, 100 and
     * 100.
     */
    private SeekBar saturationSeekBar, brightnessSeekBar, contrastSeekBar;
    private TextView tvSaturation;
    //调节LinearLayout里面的数据
    private TextView tvBrightness;
    private TextView tvContrast;
    /**
     * True while the seek bar is hidden.
     */
    private boolean isSeekBarHidden = true;

    private ImageView ll_seekBarClose;

    /**
     * Debug text shown in tvLog. initPhotoPickerMultiple empties it each time it opens the picker.
     */
    public StringBuilder stringBuilder;

    private PreviewSurfaceView previewSurfaceView;
    /**
     * Color dialog that onMoreSelected opens for choosing a text color.
     */
    private ColorPicker mColorPicker;
    /**
     * Debug log view, normally hidden; exitBySettingClick toggles it.
     */
    private TextView tvLog;
    private TextView tvDeviceModel;
    /**
     * Gates addLogStringBuilder. It starts true and nothing in this class changes it.
     */
    private boolean ISOPENHTTPLOG = true;
    private LinearLayout redo_btn, uodo_btn;
    public ImageView ivSelectImage;
    public ImageView ivShellPre;
    public ImageView ivShellNext;
    /**
     * Visible only for models with small-product printing. A tap on it, or on img_plt while it is
     * visible, posts BLensunEvent 1010 with true.
     */
    private LinearLayout ll_small_product_layout;
    private LinearLayout llRoot;
    private View ll_view_empty;
    private View ll_view_empty2;
    private View view_statues_layout;
    /**
     * Crop button for the selected layer, handled by startCrop.
     */
    private LinearLayout ll_ucro_layout;
    private ImageView imgMainSmallProduct;
    /**
     * True when the current model supports small-product printing (getIs_product_print() == 1).
     * Only a top-level instance ever sets it true.
     */
    private boolean is_product_print_show = false;
    private LinearLayout llDoubleImageLayout;
    private LinearLayout ll_qrplt_layout;
    private LinearLayout ll_plt_horizontal;
    //添加uv图的按钮
    private LinearLayout fl_uv_test_add;
    private RecyclerView rclDoubleImage;
    /**
     * Add button shown only in UV test mode while there are no layers; it opens the photo picker
     * like ll_upload_photo.
     */
    private ImageView img_uv_test_add;

    /**
     * Shared by all instances of the fragment and set to 2 before opening the photo picker.
     */
    //自定义列表类型：1：图案  2：颜色   3:属性
    public static int listType = 3;
    /**
     * Name of the chosen material. updateSelectModelPlt clears it along with imgId and category,
     * and setIntent refills all three when the design is exactly one material layer.
     */
    public String imgName;
    /**
     * Starts as the model's mask URL and becomes the local file path once downIphone17MaskImage
     * completes; the print events send whichever value it holds.
     */
    private String iphone17MaskImg;
    private String phoneBackImg;
    //小物品orign图地址
    // 小物品打印，拍照后存在本地路径
    //小产品图本地地址
    private String smallProductLocalPath;
    /**
     * Local path of the last downloaded PLT file. The print events send it instead of
     * modelPltFilePath while the file still exists.
     */
    private String pltFilePathLocal;
    public String modelGalleryImagePath;
    //模板X边的长度
    private float pltXLenth;
    /**
     * pltXLenth and pltYLenth hold the shorter and the longer PLT extent in raw PLT units;
     * pltwidth and pltheight are the same values divided by 40.
     */
    private float pltYLenth;
    //背壳宽,高
    private int backWidth;
    private int backHeight;
    /**
     * Last bitmap given to changeMainBitmap. The three adjustment bars ignore changes while it is
     * null, and resetWorkSpace clears it.
     */
    private Bitmap mainBitmap;
    /*鏤空盒子掩图*/
    private Bitmap maskBitmapBox;
    /**
     * Mask image loaded through Glide in loadUVMaskImage. maskBitmapBox is its box image,
     * downloaded to a file. The mask layer is created only once both are present, and jumpPreview
     * uses maskBitmapBox to clip the composite in selectType 3.
     */
    private Bitmap maskBitmap;
    //贴图
    private ImageView imgSheet;
    /**
     * Sheet id sent to the preview and used in the saved sheet file name; resetWorkSpace sets it
     * to an empty string.
     */
    private String sheetId;

    /**
     * Outline size taken from the PLT, shorter side first. It stays 0 until a PLT has been parsed,
     * and setIntent refuses to continue while pltwidth is 0.
     */
    private float pltwidth;
    private float pltheight;

    // 是否是小物品打印
    private int is_product_print = 0;

    /**
     * Fill tab panel with the preset palette; changeDIYButtonSelection(2) shows it.
     */
    private LinearLayout llPickColor;

    //隐藏整个打印机控制布局按钮
    private ImageView iv_control;
    //隐藏左边布局按钮
    private ImageView iv_gallery;
    //隐藏右边布局按钮
    private ImageView iv_layer;

    /**
     * Opens AiTaskListActivity.
     */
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
    // 画笔颜色
    private ImageView ivCurrentColor;
    //取色用到的
    int currentColor;
    /**
     * llControlMove and llControlScale are the two control subpanels; iv_opera_move and
     * iv_opera_scale each show one of them and hide the other.
     */
    private LinearLayout llControlMove;
    private ImageView ivOperaMove;
    private ImageView ivOperaScale;

    /**
     * Composite produced by jumpPreview and written to a file by saveBitmap. printClick clears it
     * before each ordinary print.
     */
    private Bitmap lastBitmap = null;
    private FrameLayout fl_fill;
    private ImageView iv_fill;
    private int index = 1;
    private int id_2 = 1;

    //取色字体颜色
    private TextView tv_change_text_color;
    /**
     * The "type" argument. A value of 1 changes the keyboard offset, the status-bar spacer height,
     * the settings request and which bottom tabs appear.
     */
    private int type;
    //选中的类型
    //选择tab页的类型
    private int selectType;
    /**
     * Path from the last ImgUpdateEvent of type "3".
     */
    public String editFilePath;
    /**
     * Path or URL last given to loadImage. The iv_print3 route requires it to be set and to be a
     * local path.
     */
    private String selectFilepath;
    private RelativeLayout ll_scan_upload_image;
    private ImageView iv_scan_upload_image;
    private TextView tv_scan_upload_image;
    private LinearLayout ll_print2;
    // 智能辅助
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
    //添加图层的按钮
    public ImageView ivAddLayer;


    /**
     * Shows mainImage.mLayerData directly, so every change to that list needs updateLayerAdapter,
     * or at least a notify, before it appears.
     */
    public LayerManageAdapter mLayerAdapter;
    private RecyclerView rvLayer;
    //编辑文字
    private EditText et_input;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private LinearLayout llFeilinImageLayout;
    //编辑文字用到的
    private InputMethodManager imm;
    /**
     * Result of the last checkCanJumpPreview: true when the layers (or the fill) cover the
     * outline.
     */
    boolean isImageFill;
    /**
     * Pixel size of the last outline bitmap shown. The move buttons use its aspect ratio to derive
     * the displayed width from the displayed height.
     */
    private int imageWidth, imageHeight;
    //加载模型是否成功的标识
    boolean isLoadModelPltSuccess;
    /**
     * Set by jump when it runs before the views exist; initView then replays the stored material
     * load.
     */
    private boolean isSet;
    /**
     * Toggled by tv_change_text_color; both of its states run the same getTextHtoV transposition.
     */
    private boolean isEmsChenked = false;
    private FrameLayout flShellPager;
    private ImageView ivChangeModel;
    /**
     * modelNumber through modelPltImagePath copy the last DeviceModelEvent. An empty modelId or
     * modelPltID stops the preview with a dialog.
     */
    private String modelNumber;
    //设备底板
    private String modelPlt;
    private String modelName;
    private String modelPltID;
    private String modelPltFilePath;
    private String modelPltImageName;
    private String modelPltImagePath;
    FrameLayout save_space;
    /**
     * Holds the outline, mainImage and every TextStickerView. Text stickers are added to and
     * removed from it directly, not through mainImage.
     */
    RelativeLayout work_space;
    private LinearLayout ivDownload, ivQrCode;
    private TextView iv_print3;

    private ImageView ivColorPen;

    private TextView tvTemplate;


    private ImageView ivControlUp, ivControlDown, ivControlLeft, ivControlRight;
    private ImageView ivControlBig, ivControlReduce, ivControlReset2;
    //control
    private RadioButton ivControlReset, ivControlRotate, ivControlHorizon, ivControlVertical, ivControlAll;
    private RadioGroup llControlScale;
    private ImageView ivDoubleImageButton;
    /**
     * Outline size as a fraction of Consts.FEILINWIDTH and FEILINHEIGHT. setHotFeilinPlt sets it,
     * and jumpPreview copies it into shellImageResultBean.
     */
    public float scaleParentWidth, scaleParentHeight;
    /**
     * category holds the pending material's title and scene its path. initView reloads scene when
     * a jump arrived before the views existed.
     */
    public String category, scene;
    private LinearLayout llControl;
    private THRecyclerView mColorListView;
    private LinearLayout llUploadPhoto;
    private LinearLayout llUploadText;
    //颜色列表数据源
    public List<Integer> mPaintColors = new ArrayList<>();
    /**
     * Font file names under assets/fonts, in the order the font adapter shows them.
     */
    private List<String> mFontLists = new ArrayList<>();
    private THRecyclerView mTextListView;
    private FontFamilyListAdapter mFontAdapter;
    /**
     * Last chosen text color; changeTextColor also stores it in the preColor preference.
     */
    private int mTextColor = Color.WHITE;
    private PickColorAdapter mPickColorAdapter;
    //预设的颜色池
    private ColorListAdapter mColorAdapter;
    private LinearLayout ll_right2;
    private ImageView rightTabClickSlideIv;
    private NestedScrollView rightTabScrollView;
    /**
     * Id of the chosen material; it is cleared when the model or the picture changes.
     */
    public String imgId;
    //退回后继续加载
    public boolean isResume = false;
    /**
     * Also set by the retry timer in get_draw_info, which limits the timer to a single retry.
     */
    private boolean isGetDrawInfoSuccess;
    private LinearLayout llDoubleImageButton;

    /**
     * True during the three-second window in which exitBySettingClick counts taps.
     */
    private boolean isSettingCancel = false;
    /**
     * The two child instances used in two-sided mode, created lazily by showDoubleImageFragmet and
     * showDoubleImageFragmet2. Both stay null inside a child.
     */
    private CustomFragment_ImageViewTouch doubleImageFragment;
    private CustomFragment_ImageViewTouch doubleImageFragment2;
    /**
     * Render-and-save tasks for the two sides. The handler cancels both when its countdown runs
     * out.
     */
    private DoubleImageStickerTask doubleImageStickerTask;
    private DoubleImageStickerTask doubleImageStickerTask2;
    /**
     * Set by ImgUpdateEvent so that the next loadImage adds that picture as a plain layer; the
     * load clears it again.
     */
    private boolean isFilePicture;
    //记载是否预览步骤或者修改衍生品步骤
    private boolean isDoubleImageFragment;
    //生成的特大图放大倍数
    private int scalePower = 4;
    // 是否是UV晒图打印
    private int isUVPlt = 0;
    /**
     * True on the iv_print3 route and false on the other print buttons; it is sent with the print
     * events.
     */
    private boolean isUVOrignImage = false;
    /**
     * Created on the first call of customDoubleImageTabAdapterNotifyDataSetChanged after
     * rclDoubleImage exists.
     */
    private CustomDoubleImageTabAdapter customDoubleImageTabAdapter;

    private LinearLayout llAiLayout;
    private ImageView aiMattingIv;
    private ImageView aiMergeIv;
    private ImageView aiRepairIv, aiExtendIv;
    /**
     * Child fragment for picking materials. It is created once and then only shown and hidden.
     */
    private GalleryFragment galleryFragment;
    /**
     * Marks which side a child is: isDoubleImageFragment1 for the child built by
     * showDoubleImageFragmet, isDoubleImageFragment2 for the one built by showDoubleImageFragmet2.
     */
    private boolean isDoubleImageFragment1;
    private boolean isDoubleImageFragment2;
    /**
     * Above this many layers, the add-layer button is hidden.
     */
    //加图层的上限
    private int limitLayerSize = 20;
    /**
     * This is true until the first model load resets the colour swatch.
     */
    //首次加载plt时是否重置取色显示为透明背景
    boolean isShowTrans = true;
    private ImageView aiImage;
    /**
     * Host view into which the AiMargeSelectDialog view is inserted.
     */
    private FrameLayout flAiMargerDialog;
    private AiMargeSelectDialog aiMargeSelectDialog;
    public int feilinPagePosition;
    //记录截图用到的ImageWrapperID
    private String ucropSelctImageWrapperID;
    int indexDoubleImage = 0;//当前是第一个页面
    //双面模式的数量
    int doubleImageSize = 2;//页面数量
    /**
     * Saved file paths of the two sides, filled by DoubleImageStickerTask.
     * createDoubleImagePreview clears it at the start of each run.
     */
    List<String> imageResultBeanList = new ArrayList<>();
    /**
     * Filled by jumpPreview when selectType is 2 in a top-level instance.
     */
    public ShellImageResultBean shellImageResultBean;

    /**
     * The code image and its logo are loaded separately; the dialog opens only when both fields
     * are non-null.
     */
    private Bitmap userCodeBitmap = null,userCodeBitmapLogo=null;
    private int logViewClickCount = 0;
    //原图背景
    private Bitmap oldBackGroundBitmap;
    private Bitmap previewBitmap;//预览image的bitmap
    public String modelId;
    /**
     * Hex strings for the fill palette; the first entry is fully transparent.
     */
    private List<String> mPickColorList = new ArrayList<>();

    /**
     * Image loaded by loadImage with type 3 and shown in imgSheet; setIntent also writes it to a
     * file.
     */
    private Bitmap sheetBitmap;

    private PickColorHisFragment pickColorFragment;
    private String modelFilmId;
    //是否显示颜色选择
    public boolean showColorPick = false;

    /**
     * Bounding box of all mLayerData layers in view coordinates. The value -1 in all four fields
     * means nothing has been measured yet. checkCanJumpPreview fills it and jumpPreview clamps it.
     */
    float measureLeft = -1;
    float measureRight = -1;
    float measureTop = -1;
    float measureBottom = -1;

    /**
     * The img_main frame inset by one pixel on each side. A layer edge beyond it counts as
     * reaching that side.
     */
    float dashLineLeft = 1;
    float dashLineRight = 1;
    float dashLineTop = 1;
    float dashLineBottom = 1;


    /**
     * Backdrop behind img_main. It shows the fill color, or a transparency pattern when the fill
     * is transparent.
     */
    private ImageView bgRed;
    /**
     * Stays true when every layer URL ends in .png, and also when there are no layers. While it is
     * true, the design never counts as filling the outline.
     */
    boolean haveOnlyPng = true;

    /**
     * Single-image form with no image list and no draw id.
     */
    public static CustomFragment_ImageViewTouch newInstance(int type, int selectType) {
        return newInstance(type, selectType, false, null, null);
    }

    /**
     * imageList is cast to ArrayList, so callers must pass an ArrayList or null. Of these
     * arguments, initView reads back only type and selectType.
     */
    public static CustomFragment_ImageViewTouch newInstance(int type, int selectType, boolean isDoublePrint, List<String> imageList, String drawId) {
        CustomFragment_ImageViewTouch customFragment_imageViewTouch = new CustomFragment_ImageViewTouch();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("selectType", selectType);
        bundle.putBoolean("isDoublePrint", isDoublePrint);
        bundle.putStringArrayList("imageList", (ArrayList<String>) imageList);
        bundle.putString("draw_id", drawId);
        customFragment_imageViewTouch.setArguments(bundle);
        return customFragment_imageViewTouch;
    }

    /**
     * Main-thread handler. Message 1 carries the path saved by saveImageFile and hands it to
     * setIntent; a null path shows a failure toast. Message 2 is the one-second tick of the
     * two-sided render countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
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
                    // createDoubleImagePreview starts the count at 20, so both render tasks are
                    // cancelled on the 21st tick, about 21 seconds later. DoubleImageStickerTask
                    // zeroes the count and removes pending ticks once both sides are done.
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
            // The visible frame shrinks while the keyboard is up. Example: root 2000 px, visible
            // 1200 px and offset 90 px give a 710 px spacer.
            int visibleHeight = rect.bottom - rect.top;
            int rootHeight = llRoot.getHeight();
            int offset;
            // type 1 subtracts a fixed 31 dp; other types subtract the status bar height.
            if (type == 1) {
                offset = ScreenUtils.dip2px(mContext, 31f);
            } else {
                offset = ScreenUtils.getStatusBarHeight(mContext);
            }
            int bottomHeight = rootHeight - visibleHeight - offset;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
            // A visible height of 100 px or less collapses the spacer to 0.
            if (visibleHeight > 100) {
                layoutParams.height = bottomHeight;
                viewBottom.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = 0;
                viewBottom.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Does nothing unless this instance is resumed. Otherwise it stores the fill color, updates
     * the swatch and the backdrop, and recomputes whether the scan hint is needed.
     */
    public void setColor(int currentColor) {
        if (!isResume) {
            return;
        }
        this.currentColor = currentColor;
        // Fully transparent color is shown with a transparency pattern
        if (Color.parseColor("#00000000") == currentColor) {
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
        // Besides returning the layout, this fetches the input method manager that hideInput and
        // isInputMethodShow rely on.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return R.layout.fragment_custom_imageviewtouch;
    }

    boolean isTestSmallProduct = false;

    /**
     * Seconds left for the two-sided render; reset to 20 for each two-sided print.
     */
    private int createDoubleImageCount = 20;


    /**
     * Binds every view and fills the text color, font and fill palette lists. It then wires clicks
     * and canvas callbacks, replays a deferred material load (isSet), sets up color picking, UV
     * test mode and the bottom tabs, and finally starts the keyboard listener and the user-info
     * request.
     */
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
        String user_code = PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), "user_code");
        // The QR button appears only when a user code is already cached; getMyInfo updates it
        // later.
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
        // Runs before mColorAdapter exists, so only the list entry changes here; the adapter
        // created below reads the updated entry.
        getTextOldColor();

        // Restores the last chosen font. The stored value already includes the "fonts/" prefix
        // written by initFont.
        if (PreferencesUtils.existKey("preStyle")) {
            String preStyles = PreferencesUtils.getString(mContext, "preStyle");
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), preStyles);
            et_input.setTypeface(typeface);
        }

        // Preset text colors. getTextOldColor and onMoreSelected may replace or push in a color at
        // index 0.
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

        if (getArguments() != null) {
            selectType = getArguments().getInt("selectType");
            type = getArguments().getInt("type");
            // type 1 resets two preferences, sizes the spacer to the system status bar height and
            // fetches system settings.
            if (type == 1) {
                PreferencesUtils.putString(mContext, "IS_SHOW_FAVORITE", "0");
                PreferencesUtils.putBoolean(mContext, "IS_LENSUNB", true);
                int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
                LinearLayout.LayoutParams iconPars = (LinearLayout.LayoutParams) view_statues_layout.getLayoutParams();
                iconPars.height = statusBarHeight;
                view_statues_layout.setLayoutParams(iconPars);

                getSystemSetting();
            }
        }
        // This fragment is its own TextWatcher; afterTextChanged copies the typed text into the
        // current sticker.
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

        // Fill palette. Picking the first, fully transparent entry makes setColor show the
        // transparency pattern.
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
            int drawColor = Color.parseColor(mPickColorList.get(position));
            // currentColor is assigned before setColor runs, so the field changes even when
            // setColor returns early in a paused instance.
            setColor(currentColor = drawColor);
        });
        // Four columns, so the eight colors fill two rows.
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

        // A chip tap marks the matching layer as checked. A "delete" also removes the layer and
        // refreshes the add buttons.
        mLayerAdapter = new LayerManageAdapter(mContext, mainImage.mLayerData);
        mLayerAdapter.setOnItemClickCallback((id, operate) -> {
            mainImage.clearSelectedImage();
            for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                if (mainImage.mLayerData.get(i).id.equals(id)) {
                    mainImage.mLayerData.get(i).isChecked = true;
                    mainImage.invalidate();
                    break;
                }
            }
            if (operate.equals("delete")) {
                mainImage.deleteChildImage(id);
                updateLayerAdapter();
                // The add-layer button hides at 20 layers. The UV test add button shows only in UV
                // test mode and only while there are no layers.
                ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize ? View.GONE : View.VISIBLE);
                fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE ? View.GONE : View.VISIBLE);
            }
        });

        ((DefaultItemAnimator) rvLayer.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLayer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvLayer.setAdapter(mLayerAdapter);
        initItemHelper();
        // "check" hides every text sticker's help box. "copy" adds a layer with a millisecond id
        // at the same center, sharing the original's bitmap and material fields. "delete" points
        // the host thumbnail at the first remaining layer, or at the outline image when none
        // remain.
        mainImage.setOnItemClickCallback(new PicsGestureLayout.OnItemClickListener() {
            @Override
            public void onItemCLick(final String id, String operate) {
                switch (operate) {
                    case "check":
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                        }
                        break;
                    case "copy":
                        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                            ImageWrapper wrapper = mainImage.mLayerData.get(i);
                            if (TextUtils.equals(wrapper.id, id)) {
                                ImageWrapper newWrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()),
                                        wrapper.mCenterPoint.x, wrapper.mCenterPoint.y, wrapper.mDrawBitmap,
                                        wrapper.isSticker, wrapper.gid, wrapper.gName, wrapper.imageUrl, wrapper.category);
                                mainImage.addChildImage(newWrapper);
                                break;
                            }
                        }
                        break;
                    case "delete":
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
                ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize ? View.GONE : View.VISIBLE);
                fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE ? View.GONE : View.VISIBLE);
                updateLayerAdapter();
            }
        });
        // Every canvas redraw recomputes the scan hint and refreshes the layer chips.
        mainImage.setOnDrawStateListener(new OnDrawStateListener() {
            @Override
            public void onDrawStater() {
                onDrawHaveLayer();
                mLayerAdapter.notifyDataSetChanged();
            }
        });

        initFont();
        // Replays a jump that arrived before the views existed, always with image type 2.
        if (isSet) {
            checkPermission(scene, 1, 2, imgId, imgName, category);
        }

        initColorPicker();
        initHotFeilin();

        hideUVTestView();

        updateBottomTabStatues();

        // A child pulls its stored side layers from Consts straight away.
        if (isDoubleImageFragment) {
            initViewData();
        }

        // onDestroyView removes this listener again.
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        getMyInfo();
    }

    /**
     * Shows the scan-upload hint only for selectType 3 when there is no small-product layer and
     * nothing else on the canvas. A fill that is not transparent counts as content even with no
     * layers. Each loop leaves its flag true exactly when its list is non-empty.
     */
    private void onDrawHaveLayer() {
        boolean layerBoolean = false;
        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
            layerBoolean = true;
        }

        boolean maskLayerBoolean = false;
        for (int i = 0; i < mainImage.maskList.size(); i++) {
            maskLayerBoolean = true;
        }

        boolean childLayerBoolean = false;
        for (int i = 0; i < mainImage.childList.size(); i++) {
            childLayerBoolean = true;
        }

        boolean textLayerBoolean = false;
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            textLayerBoolean = true;
        }

        boolean isHaveLayer;
        if (currentColor != Color.parseColor("#00000000")) {
            isHaveLayer = true;
        } else {
            isHaveLayer = layerBoolean || maskLayerBoolean || childLayerBoolean || textLayerBoolean;
        }

        // Example: selectType 3, no layers and a transparent fill show the hint; choosing any
        // other fill color hides it.
        if (selectType == 3 && mainImage.getSmallProductListLayerData().size() <= 0) {
            if (isHaveLayer) {
                //不显示提示框
                ll_scan_upload_image.setVisibility(View.GONE);

            } else {
                ll_scan_upload_image.setVisibility(View.VISIBLE);
            }
        } else {
            ll_scan_upload_image.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the saved text color into slot 0, unless it is unset (0) or equals the default first
     * entry. The adapter is notified if it already exists.
     */
    private void getTextOldColor() {
        int preColor = PreferencesUtils.getInt(mContext, "preColor", 0);
        if (preColor != 0 && preColor != -12237756 && mPaintColors.size() > 0) {
            mPaintColors.set(0, preColor);
            if (mColorAdapter != null)
                mColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the horizontal font list from asset names. Choosing a font applies it to the input, to
     * the current sticker and to the preStyle preference.
     */
    private void initFont() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTextListView.setLayoutManager(linearLayoutManager);
        // setFontFamily

        mFontLists.add("Andrea-Normal.ttf");
        mFontLists.add("BROADW.TTF");
        mFontLists.add("darkhorse.ttf");
        mFontLists.add("HumanRase.ttf");
        mFontLists.add("IMPRISHA.TTF");
        mFontLists.add("jd.ttf");
        mFontLists.add("Mf Break The Rules.ttf");
        mFontLists.add("MilasianCircaMediumPERSONAL.ttf");

        mFontLists.add("Movie Filmstrip.ttf");
        mFontLists.add("Season .ttf");
        mFontLists.add("segoepr.ttf");
        mFontLists.add("Sketchy.ttf");
        mFontLists.add("somora.ttf");
        mFontLists.add("Texas Grunge.ttf");
        mFontLists.add("TurnUp.ttf");
        mFontLists.add("lord_juusai_rises.ttf");
        mFontLists.add("appleberry_with_cyrillic.ttf");

        mFontLists.add("Army Wide.ttf");
        mFontLists.add("CFHauntedHouse-Regular.ttf");
        mFontLists.add("Damage Inc.ttf");
        mFontLists.add("MORBIDA.ttf");
        mFontLists.add("Nightbird.ttf");
        mFontLists.add("RosewoodStd-Regular.otf");
        mFontLists.add("sketch me.ttf");
        mFontLists.add("STCAIYUN.TTF");
        mFontLists.add("STHUPO.TTF");
        mFontLists.add("创客贴金刚体.otf");
        mFontLists.add("新蒂剪纸体.ttf");
        mFontLists.add("Amble-Bold.ttf");
        mFontLists.add("Amble-BoldItalic.ttf");
        mFontLists.add("Amble-Italic.ttf");
        mFontLists.add("Amble-Light.ttf");

        mFontLists.add("Amble-LightCondensed.ttf");
        mFontLists.add("Amble-LightCondensedItalic.ttf");
        mFontLists.add("Amble-LightItalic.ttf");
        mFontLists.add("Amble-Regular.ttf");
        mFontLists.add("Asap-BoldItalic.ttf");
        mFontLists.add("AsapCondensed-Bold.ttf");
        mFontLists.add("AsapCondensed-BoldItalic.ttf");
        mFontLists.add("Cormorant-Regular.ttf");
        mFontLists.add("CormorantSC-Light.ttf");
        mFontLists.add("CormorantSC-Regular.ttf");

        mFontLists.add("CormorantUpright-Light.ttf");
        mFontLists.add("DIN-Black.otf");
        mFontLists.add("DIN-Bold.otf");
        mFontLists.add("FiraSans-BlackItalic.ttf");
        mFontLists.add("Kaushanscript.ttf");

        mFontAdapter = new FontFamilyListAdapter(mContext, mFontLists);
        mFontAdapter.setOnFontSelectListener(position -> {
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mFontLists.get(position)); //设置字体
            et_input.setTypeface(typeFace);//输入框设置字体
            // Needs a current sticker; ll_upload_text and the stickers' focus callbacks set one.
            mainImage.currentStickerView.changeTypeFace(typeFace);//画板贴片改变字体
            PreferencesUtils.putString(mContext, "preStyle", "fonts/" + mFontLists.get(position));
        });
        mTextListView.setAdapter(mFontAdapter);
    }

    /**
     * Lets layer chips be dragged up, left or right; swiping is off. onMove reorders through the
     * adapter and clears the canvas selection, and clearView restores full alpha and refreshes the
     * chips, plus the parent's tabs when this is a child.
     */
    private void initItemHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (null != mLayerAdapter) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    mLayerAdapter.onMove(fromPosition, toPosition);
                    mainImage.clearSelectedImage();
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                /*viewHolder是用户手指正在操作的item，actionState即该item的State*/
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.9f);//设置手指选择后item透明度变化
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1);//设置手指离开后item透明度变化
                if (null != mLayerAdapter) {
                    updateLayerAdapter();
                }
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvLayer);
    }

    /**
     * 定制列表选中
     *
     * @param mdeviceModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceModelEvent mdeviceModel) {
        // Each model chosen through this event starts with the outline unmirrored.
        Consts.isPltHorizontal = false;
        // In UV mode only a top-level instance acts: it stores the model in Consts, applies it,
        // then pushes it to both children. Children skip UV events here. In other modes any
        // resumed instance applies the model.
        if (Consts.DIYSELECTTYPE == 3 && selectType == 3) {
            Consts.mdeviceModel = mdeviceModel;
            if (!isDoubleImageFragment) {
                Consts.isDOubleImageFragmentSuccess = false;
                updateSelectModelPlt(mdeviceModel);
                Log.e("CustomFragment_ImageVie", "DeviceModelEvent: 1");
                //二联pictureFragment
                if (doubleImageFragment != null)
                    doubleImageFragment.updateSelectModelPlt(Consts.mdeviceModel);
                if (doubleImageFragment2 != null)
                    doubleImageFragment2.updateSelectModelPlt(Consts.mdeviceModel);
            }
        } else {
            if (isResume) {
                Log.e("CustomFragment_ImageVie", "DeviceModelEvent: 3");
                updateSelectModelPlt(mdeviceModel);
            }
        }
    }

    /**
     * Reapplies the model stored in Consts; switchToDoubleFragment calls it on both children.
     */
    public void syncDeviceModel() {
        if (Consts.mdeviceModel != null)
            updateSelectModelPlt(Consts.mdeviceModel);
    }

    /**
     * Copies the model into fields, clears the outline and small-product state, and starts loading
     * the outline. UV mode reuses the workspace size kept in Consts, or measures it after layout;
     * other modes go straight to checkPermission with type 2. Timers retry the load after 3 s and
     * fetch the mask image after 4 s. It also stores the pattern id under a per-mode preference
     * key and updates the host thumbnail and tab images.
     */
    public void updateSelectModelPlt(DeviceModelEvent mdeviceModel) {
        Consts.isLoadModelProductPltSuccess = false;
        bgRed.setVisibility(View.VISIBLE);
        img_main.setVisibility(View.VISIBLE);
        Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: " + mdeviceModel.getDeviceId());
        // Mask layers can be closed only for UV models.
        isUVPlt = mdeviceModel.getIs_uv();
        List<ImageWrapper> maskList = mainImage.maskList;
        for (int i = 0; i < maskList.size(); i++) {
            ImageWrapper imageWrapper = maskList.get(i);
            imageWrapper.isCanClose = isUVPlt == 1;
        }
        // Clears the material fields; setIntent refills them from the layers at print time.
        imgId = "";
        imgName = "";
        category = "";
        scene = "";
        modelNumber = mdeviceModel.getType_name();
        modelName = mdeviceModel.getDeviceModel();
        modelId = mdeviceModel.getDeviceId();
        modelPlt = mdeviceModel.getDevicePlt();
        modelPltImageName = mdeviceModel.getDevicePltName();

        modelPltID = mdeviceModel.getDevicePltId();
        modelPltFilePath = mdeviceModel.getDevicePltFilePath();
        modelPltImagePath = mdeviceModel.getDeviceFilePath();
        modelFilmId = mdeviceModel.getModelFid();
        phoneBackImg = mdeviceModel.getBackImg();
        backWidth = mdeviceModel.getBackWidth();
        backHeight = mdeviceModel.getBackHeight();
        iphone17MaskImg = mdeviceModel.getMask_img();

        tvDeviceModel.setText(modelName);

        // Cleared here and set again by showPltView; the three-second retry below checks it.
        isLoadModelPltSuccess = false;
        img_main.setImageBitmap(null);

        // Small-product capture and print mode are dropped with every model change.
        smallProductLocalPath = null;
        is_product_print = 0;
        mainImage.clearSmallProductImage();

        if (selectType == 3 && Consts.DIYSELECTTYPE == 3) {
            if (Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 4");
                // A mirrored outline is redrawn once per side. Consts.isLoadHave and isLoadHave2
                // block repeats until switchToDoubleFragment clears them.
                if (Consts.isPltHorizontal) {
                    if (isDoubleImageFragment1 && !Consts.isLoadHave) {
                        Consts.isLoadHave = true;
                        //横向打印，需要镜像翻转
                        if (onDubleImageListener != null)
                            onDubleImageListener.horizontalPltMirror();
                    }
                    if (isDoubleImageFragment2 && !Consts.isLoadHave2) {
                        Consts.isLoadHave2 = true;
                        //横向打印，需要镜像翻转
                        if (onDubleImageListener != null)
                            onDubleImageListener.horizontalPltMirror();
                    }
                } else {
                    checkPermission(modelPltFilePath, 2, 0, "", "", "");

                }
            } else {
                //布局完成后再获取width和height
                work_space.post(new Runnable() {
                    @Override
                    public void run() {
                        Consts.maxScaleWidth = work_space.getWidth();
                        Consts.maxScaleHeight = work_space.getHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                        layoutParams.width = Consts.maxScaleWidth;
                        layoutParams.height = Consts.maxScaleHeight;
                        img_main.setLayoutParams(layoutParams);
                        imgSheet.setLayoutParams(layoutParams);
                        img_main.setImageBitmap(null);
                        // An outline another instance already loaded is shown again from Consts
                        // without downloading.
                        if (Consts.pltFilePath != null
                                && Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                            Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 5");
                            modelPlt = Consts.modelPlt;
                            pltwidth = Consts.pltwidth;
                            pltheight = Consts.pltheight;
                            showPltView(Consts.pltFilePath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                        } else {
                            Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 6");
                            checkPermission(modelPltFilePath, 2, 0, "",  "", "");
                        }
                    }
                });
            }
        } else {
            checkPermission(modelPltFilePath, 2, 0, "",  "", "");
        }

        // Fetched four seconds later; on success the field holds the local path instead of the
        // URL.
        if (!TextUtils.isEmpty(iphone17MaskImg)){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downIphone17MaskImage(iphone17MaskImg);
                }
            },4000);

        }

        //要加一个定时判断，如果没有成功，请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // showPltView sets isLoadModelPltSuccess. If no outline has been shown three
                // seconds after the model change, the PLT load runs once more.
                if (!isLoadModelPltSuccess)
                    checkPermission(modelPltFilePath, 2, 0, "",  "", "");
            }
        }, 3000);

        if (!TextUtils.isEmpty(modelPltImageName)) {
            tvTemplate.setText(modelPltImageName);
            tvTemplate.setSelected(true);
        } else {
            tvTemplate.setText("");
        }

        // Preference key for the pattern id: draw_diy_id by default, draw_hot_id for selectType 2
        // and draw_uv_id for selectType 3, each with "_UVTEST" appended in UV test mode.
        // get_draw_info and updateDeviceInfo use the same keys.
        String flag = "draw_diy_id";
        if (selectType == 3) {
            flag = "draw_uv_id";
        } else if (selectType == 2) {
            flag = "draw_hot_id";
        }
        if (Consts.IS_UV_TEST_MODE) {
            flag = flag + "_UVTEST";
        }
        PreferencesUtils.putString(mContext, flag, String.valueOf(modelPltID));
        if (onFeilinViewListener != null) {
            onFeilinViewListener.updateMainUrl(modelPltImagePath);
        }
        // In a child, both tab entries show the model outline as their second image.
        if (isDoubleImageFragment) {
            if (Consts.mDoubleImageTabList.size() > 0)
                Consts.mDoubleImageTabList.get(0).setImg2(Consts.mdeviceModel.getDevicePlt());
            if (Consts.mDoubleImageTabList.size() > 1)
                Consts.mDoubleImageTabList.get(1).setImg2(Consts.mdeviceModel.getDevicePlt());
            customDoubleImageTabAdapterNotifyDataSetChanged();
        }

        is_product_print_show = false;
        is_product_print = 0;

        // Only a top-level instance can turn on small-product printing. It posts 1010 when the
        // model supports it and 1012 otherwise; children always post 1012.
        if (!isDoubleImageFragment) {
            is_product_print_show = mdeviceModel.getIs_product_print() == 1;
            if (is_product_print_show) {
                ll_small_product_layout.setVisibility(View.VISIBLE);
                img_plt.setClickable(true);
                EventBus.getDefault().post(new BLensunEvent<>(1010));
            } else {
                EventBus.getDefault().post(new BLensunEvent<>(1012));
                ll_small_product_layout.setVisibility(View.GONE);
                img_plt.setClickable(true);
                mainImage.clearSmallProductImage();
                smallProductLocalPath = null;
            }
        } else {
            EventBus.getDefault().post(new BLensunEvent<>(1012));
            ll_small_product_layout.setVisibility(View.GONE);
            img_plt.setClickable(true);
        }
    }


    /**
     * Type "3" loads the given file as a new layer with the material fields cleared. isFilePicture
     * makes loadImage treat it as a plain layer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgUpdateEvent status) {
        if (!isResume)
            return;
        if (status.getType().equals("3")) {//编辑图片
            String filePath = status.getFilePath();
            editFilePath = filePath;
            imgId = "";
            isFilePicture = true;
            loadImage(filePath, 2, false, "", "","");
            imgName = "";
            category = "";
            scene = "";
        }
    }


    /**
     * Plain string events. "hideRed" deletes the selected layer, which must exist; "hideDIY" hides
     * the progress dialog.
     */
    @Subscribe
    public void getHideMsg(String obj) {
        if (!isResume)
            return;
        if ("hideRed".equals(obj)) {
            mainImage.deleteChildImage(mainImage.getSelectedChildImage().id);
        } else if ("hideDIY".equals(obj)) {
            hideCustomProgress();
        }
    }

    /**
     * Records a chosen material and loads it once permissions are granted. A null tvTemplate means
     * initView has not run yet, so the load is deferred through isSet. Concatenating with "" turns
     * a null argument into the text "null".
     */
    public void jump(String filePath, String materialId, String gName, String gTitle, int status, boolean setListType) {

        category = "" + gTitle;
        scene = "" + filePath;
        imgName = "" +gName;
        imgId = "" + materialId;
        if (setListType) {
            listType = 0;
        }
        if (tvTemplate != null) {
            checkPermission(filePath, 1, status, imgId, gName, gTitle);
        } else {
            isSet = true;
        }
    }

    public String getCategory() {
        return category;
    }

    /**
     * Wires the remaining tool buttons and the three adjustment bars; each bar does nothing until
     * mainBitmap is set.
     */
    @Override
    public void initListener() {
        ivSelectImage.setOnClickListener(this);
        ivChangeModel.setOnClickListener(this);
        diyHelp.setOnClickListener(this);
        diyHelpOld.setOnClickListener(this);
        llUploadText.setOnClickListener(this);
        llUploadPhoto.setOnClickListener(this);
        ll_flip_horizontal.setOnClickListener(this);
        ll_flip_vertical.setOnClickListener(this);
        ll_plt_horizontal.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
        uodo_btn.setOnClickListener(this);
        redo_btn.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_change_text_color.setOnClickListener(this);

        ll_preview.setOnClickListener(this);
        ll_reset.setOnClickListener(this);
        ll_copy.setOnClickListener(this);//复制
        ll_adjust.setOnClickListener(this);
        ll_seekBar.setOnClickListener(this);
        ll_seekBarClose.setOnClickListener(this);

        /**
         * 亮度
         */
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainBitmap == null)return;//调节
                // Label mapping: progress 0 shows 0, 100 shows 38 and 255 shows 100.
                tvBrightness.setText(String.valueOf((int)((progress+255)*1.0f / 510 * 100) * 2 - 100));
                mainImage.changeBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /**
         * 饱和度
         */
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainBitmap == null)return;//调节
                tvSaturation.setText(progress - 100 + "");
                // Progress 100 gives factor 1 and offset 0, which is unchanged. Progress 150 gives
                // factor 1.5 and offset -64, and progress 0 gives factor 0 and offset 128. The
                // label is progress minus 100.
                float f = (float) progress / 100;
                mainImage.changeSaturation(f, -128 * f + 128);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /**
         * 对比度
         */
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainBitmap == null)return;//调节
                tvContrast.setText(progress + "");
                // Progress 100 is the neutral factor 1.0; 50 gives half and 200 double.
                mainImage.changeContrast(1.0f * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A child applies the model already in Consts, or fetches one when there is none; a top-level
     * instance always fetches. selectType 3 also shows the scan hint and the scan button and gives
     * the right panel 265 dp instead of 225 dp.
     */
    @Override
    public void initData() {
        if (isDoubleImageFragment) {
            ll_video_tips.setVisibility(View.VISIBLE);
            diyHelpOld.setVisibility(View.GONE);
            if (Consts.mdeviceModel != null){
                updateSelectModelPlt(Consts.mdeviceModel);
            }else {
                get_draw_info();
            }
        } else {
            ll_video_tips.setVisibility(View.GONE);
            diyHelpOld.setVisibility(View.VISIBLE);
            get_draw_info();

        }
        LinearLayout.LayoutParams layoutParams = ( LinearLayout.LayoutParams)rightTabScrollView.getLayoutParams();
        if (selectType == 3){
            ll_scan_upload_image.setVisibility(View.VISIBLE);
            ll_qrplt_layout.setVisibility(View.VISIBLE);
            layoutParams.height = ScreenUtils.dip2px(mContext, 265);
        }else {
            ll_scan_upload_image.setVisibility(View.GONE);
            ll_qrplt_layout.setVisibility(View.GONE);
            layoutParams.height = ScreenUtils.dip2px(mContext, 225);
        }
        rightTabScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Every click first leaves color-pick mode and releases the preview surface, then dispatches
     * on the view id.
     */
    @Override
    public void onClick(View view) {
        if (mainImage.isSelectColorMode) {
            mainImage.setSelectColorMode(false);
            for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                mainImage.mTextViews.get(i).setIsSelectColorMode(false);
            }
            if (previewSurfaceView != null) {
                previewSurfaceView.release();
                previewSurfaceView = null;
            }
        }
        switch (view.getId()) {
            case R.id.iv_download: {
                // Request code 205 is handled in onActivityResult, which loads the returned path
                // as a layer.
                startActivityForResult(new Intent(mContext, ChoosePictureActivity.class), 205);
            }
            break;
            case R.id.iv_select_image: {
                // A model must be chosen first; its id, name and type name go to the pattern
                // picker.
                if (!TextUtils.isEmpty(modelId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", modelId);
                    bundle.putString("name", modelName);
                    bundle.putString("type_name", modelNumber);
                    bundle.putInt("selectType", selectType);
                    startBundleActivity(ChoosePatternActivity.class, bundle);
                } else {
                    showToast(getActivity().getResources().getString(R.string.choose_device_style));
                }

            }
            break;
            case R.id.ll_upload_photo:
            case R.id.img_uv_test_add: {
                listType = 2;
                initPhotoPickerMultiple();
            }
            break;
            case R.id.diy_help_old:
            case R.id.diy_help: {
                // The help page type is 7 in a child and 6 otherwise.
                int itype = isDoubleImageFragment ? 7 : 6;
                Intent intent = new Intent(mContext, HtmlActivity.class);
                intent.putExtra("title", "Help");
                intent.putExtra("type", String.valueOf(itype));
                mContext.startActivity(intent);
            }
            break;
            case R.id.iv_change_model: {
                Intent intent = new Intent(mContext, ChooseModelActivity.class);
                intent.putExtra("selectType", selectType);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.ll_upload_text: {
                // Opens the text panel with the saved color and adds a new text sticker over
                // img_main, making it current. The watcher is detached while the input is cleared,
                // so no empty text or typeface reaches a sticker. The sticker's focus callback
                // selects whichever sticker's help box contains the tap.
                getTextOldColor();
                rl_text_type.setVisibility(View.VISIBLE);
                resetOld();
                TextStickerView textView = new TextStickerView(mContext);
                textView.setInitColor(mPaintColors.size() > 0 ? mPaintColors.get(0) : 0xff000000);
                textView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
                textView.setFocusListener(new TextStickerView.OnViewFocusListener() {
                    @Override
                    public void focusClick(View v, float x, float y) {
                        mainImage.clearSelectedImage();
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i).detectInHelpBox(x, y)) {
                                mainImage.currentStickerView = mainImage.mTextViews.get(i);
                                mainImage.currentStickerView.setIsShowHelpBox(true);
                                et_input.setText(mainImage.currentStickerView.mText);
                                et_input.setTypeface(mainImage.mTextViews.get(i).mPaint.getTypeface());
                            } else {
                                mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                            }
                        }
                    }
                });
                // Removing a sticker takes it out of both mTextViews and work_space.
                textView.removeListener = view1 -> {
                    mainImage.mTextViews.remove(view1);
                    work_space.removeView(view1);
                };
                textView.copyListener = view1 -> addCopyText(view1);
                textView.setOnDrawStateListener(new OnDrawStateListener() {
                    @Override
                    public void onDrawStater() {
                        onDrawHaveLayer();
                    }
                });
                et_input.removeTextChangedListener(this);
                mainImage.currentStickerView = textView;
                et_input.setText("");
                work_space.addView(textView);
                mainImage.clearSelectedImage();
                mainImage.mTextViews.add(textView);
                et_input.addTextChangedListener(this);

            }
            break;
            case R.id.tv_cancel: {
                // A sticker that was never confirmed (isSecondClick false) is discarded on cancel.
                // After this line it counts as confirmed either way.
                if (!mainImage.currentStickerView.isSecondClick) {
                    setTextbackToMain();
                }
                hideInput();
                mainImage.setVisibility(View.VISIBLE);
                rl_text_type.setVisibility(View.GONE);
                mainImage.currentStickerView.isSecondClick = true;
            }
            break;
            case R.id.tv_confirm: {
                mainImage.currentStickerView.isSecondClick = true;
                rl_text_type.setVisibility(View.GONE);
                WUtils.hideKeyboard(et_input);
            }
            break;
            case R.id.tv_change_text_color: {
                String content;
                // Both branches apply the same transposition to the input; only the flag differs.
                if (isEmsChenked) {
                    isEmsChenked = false;
                    content = getTextHtoV(et_input.getText().toString());
                    et_input.setText(content);
                } else {
                    isEmsChenked = true;
                    content = getTextHtoV(et_input.getText().toString());
                    et_input.setText(content);
                }
            }
            break;
            case R.id.ll_flip_horizontal: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                onMirrorHorizontally();
            }
            break;
            case R.id.ll_flip_vertical: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                onMirrorVertically();
            }
            break;
            case R.id.ll_plt_horizontal: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Flips the shared mirroring flag, then redraws. A child asks its parent; a
                // top-level instance downloads the outline image again, and downFaceModelPltImage
                // routes it through PltHorizontalImageTask while the flag is set.
                Consts.isPltHorizontal = !Consts.isPltHorizontal;// PLT
                if (isDoubleImageFragment) {
                    if (onDubleImageListener != null) {
                        onDubleImageListener.horizontalPltMirror();
                    }
                } else {
                    downFaceModelPltImage(modelPlt);
                }
            }
            break;
            case R.id.iv_print2:
            case R.id.iv_print3:
            case R.id.iv_print: {
                // A stored IS_C_CLICK_PRINT of 0 blocks printing; the default value is 1.
                if (PreferencesUtils.getInt(getActivity(), SpParam.IS_C_CLICK_PRINT, 1) == 0) {
                    Toaster.showShort(getActivity().getResources().getString(R.string.account_no_use));
                    return;
                }
                // A confirmation given earlier the same day skips the dialog. Otherwise selectType
                // 3 shows a tips dialog, and confirming it records the current time. Other modes
                // print straight away without recording anything.
                if (CommonUtil.isSameDay2(PreferencesUtils.getLong(getActivity(), SpParam.DIY_PRINTCLICK_TIME, 0L), System.currentTimeMillis())) {
                    // A child hands printing to its parent, which renders both sides.
                    if (isDoubleImageFragment) {
                        if (onDubleImageListener != null) {
                            onDubleImageListener.submitTask(view.getId());
                        }
                    } else {
                        printClick(view.getId(), false);
                    }
                } else {
                    if (selectType == 3) {
                        CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), R.style.custom_dialog2);
                        dialog.setDialogViewListener(new CommonTipsDialog.DialogViewListener() {
                            @Override
                            public void onSureClick() {
                                PreferencesUtils.putLong(getActivity(), SpParam.DIY_PRINTCLICK_TIME, System.currentTimeMillis());
                                if (isDoubleImageFragment) {
                                    if (onDubleImageListener != null) {
                                        onDubleImageListener.submitTask(view.getId());
                                    }
                                } else {
                                    printClick(view.getId(), false);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        if (isDoubleImageFragment) {
                            if (onDubleImageListener != null) {
                                onDubleImageListener.submitTask(view.getId());
                            }
                        } else {
                            printClick(view.getId(), false);
                        }
                    }

                }

            }
            break;
            case R.id.ll_reset: {
                // The dialog's "no" slot carries the confirm text, so onNoClick is the confirming
                // action. The same holds for the two control reset dialogs.
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        resetWorkSpace();
                    }
                });
                dialog.show();
            }
            break;
            case R.id.ll_copy: {
                // Copies the current sticker's text and color into a new full-size sticker. Unlike
                // addCopyText, the copy keeps the default typeface and position and gets no copy
                // listener.
                if (mainImage.currentStickerView == null) return;
                for (TextStickerView stickerViewold : mainImage.mTextViews) {
                    stickerViewold.setIsShowHelpBox(false);
                }
                TextStickerView textView = new TextStickerView(mContext);
                textView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
                textView.setText(mainImage.currentStickerView.mText);
                textView.setTextColor(mainImage.currentStickerView.currentTextColor);

                textView.setFocusListener(new TextStickerView.OnViewFocusListener() {
                    @Override
                    public void focusClick(View v, float x, float y) {
                        mainImage.clearSelectedImage();
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i).detectInHelpBox(x, y)) {
                                mainImage.currentStickerView = mainImage.mTextViews.get(i);
                                mainImage.currentStickerView.setIsShowHelpBox(true);
                                et_input.setText(mainImage.currentStickerView.mText);
                                et_input.setTypeface(mainImage.mTextViews.get(i).mPaint.getTypeface());
                            } else {
                                mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                            }

                        }
                    }
                });

                textView.removeListener = view12 -> {
                    mainImage.mTextViews.remove(view12);
                    work_space.removeView(view12);
                };
                // The TextWatcher is detached while the copy becomes current and, as in the
                // ll_upload_text case, is reattached once the copy is added.
                et_input.removeTextChangedListener(this);
                if (mainImage.currentStickerView != null) {
                    mainImage.currentStickerView = textView;
                }
                mainImage.clearSelectedImage();
                mainImage.mTextViews.add(textView);
                et_input.addTextChangedListener(this);
                work_space.addView(textView);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(params2);
            }
            break;
            case R.id.ll_adjust: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // isSeekBarHidden is true while the seek bar is hidden. A tap toggles the
                // state, and closing always sets it to hidden.
                if (isSeekBarHidden) {
                    isSeekBarHidden = false;
                    ll_seekBar.setVisibility(View.VISIBLE);
                } else {
                    isSeekBarHidden = true;
                    ll_seekBar.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.ll_seekBar_close: {
                isSeekBarHidden = true;
                ll_seekBar.setVisibility(View.GONE);
            }
            break;
            case R.id.fl_double_image:
            {
                changeDIYButtonSelection(-2);
            }
            break;
            case R.id.fl_hot_feilin: {
                changeDIYButtonSelection(-1);
            }
            break;
            case R.id.fl_layer: {
                changeDIYButtonSelection(0);
            }
            break;
            case R.id.fl_gallery: {
                changeDIYButtonSelection(1);
            }
            break;
            case R.id.fl_fill: {
                changeDIYButtonSelection(2);
            }
            break;
            case R.id.fl_control: {
                // The control tab needs at least one mask, layer, child layer or text sticker.
                if (mainImage.maskList.size() == 0 && mainImage.mLayerData.size() == 0 && mainImage.childList.size() == 0 && mainImage.mTextViews.size() == 0) {
                    showToast(getString(R.string.select_image));
                    return;
                }
                changeDIYButtonSelection(3);
            }
            break;
            case R.id.ll_ai_expansion: {
                changeDIYButtonSelection(4);
            }
            break;
            case R.id.iv_add_layer: {
                listType = 2;
                initPhotoPickerMultiple();
            }
            break;
            case R.id.iv_pick_color: {
                showPickColorHisFragment();
            }
            break;
            case R.id.iv_color_pen: {
                if (!mainImage.isSelectColorMode) {
                    new ColorImageTask().execute();
                }
            }
            break;
            case R.id.iv_opera_scale: {
                // The scale and move subpanels are exclusive; the selected button gets the main
                // color.
                ivOperaScale.setImageResource(R.mipmap.diy_move_scale_se);
                ivOperaMove.setImageResource(R.mipmap.diy_move_move);
                ivOperaScale.setBackgroundColor(getResources().getColor(R.color.main));
                ivOperaMove.setBackgroundColor(getResources().getColor(R.color.color_e7));
                llControlScale.setVisibility(View.VISIBLE);
                llControlMove.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_opera_move: {
                ivOperaScale.setImageResource(R.mipmap.diy_move_scale);
                ivOperaMove.setImageResource(R.mipmap.diy_move_move_se);
                ivOperaScale.setBackgroundColor(getResources().getColor(R.color.color_e7));
                ivOperaMove.setBackgroundColor(getResources().getColor(R.color.main));
                llControlScale.setVisibility(View.GONE);
                llControlMove.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.iv_control_all: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlAll.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Scale modes 0 to 3 (all, horizontal, vertical, rotate) go to the canvas and to
                // the first text sticker showing its help box.
                mainImage.setScaleMode(0);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(0);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_horizon: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlHorizon.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(1);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(1);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_vertical: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlVertical.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(2);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(2);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_rotate: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlRotate.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(3);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(3);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_reset: {//reset
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlReset.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        if (mainImage.getSelectedChildImage() != null) {
                            mainImage.resetLayer();
                        }
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).resetLayer();
                                    break;
                                }
                            }

                        }
                    }
                });
                dialog.show();

            }
            break;
            case R.id.iv_control_reduce: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlRotate.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The checked radio decides the action. Rotate turns left, vertical or horizontal
                // shrinks that axis, and otherwise the whole item shrinks. The selected text
                // sticker gets the same step as the canvas selection.
                if (ivControlRotate.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).rotateLeft();
                                break;
                            }
                        }

                    }
                    mainImage.rotateLeft();
                } else if (ivControlVertical.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSizeVertical();
                                break;
                            }
                        }
                    }
                    mainImage.downSizeVertical();
                } else if (ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSizeHorizontal();
                                break;
                            }
                        }
                    }
                    mainImage.downSizeHorizontal();
                } else if (!ivControlVertical.isChecked() && !ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSize();

                                break;
                            }
                        }
                    }
                    mainImage.downSize();
                }
            }
            break;
            case R.id.iv_control_big: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Mirror of the reduce button: rotate right, grow the checked axis, or grow
                // uniformly.
                if (ivControlRotate.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).rotateRight();
                                break;
                            }
                        }

                    }
                    mainImage.rotateRight();
                } else if (ivControlVertical.isChecked() || ivControlHorizon.isChecked()) {
                    if (ivControlVertical.isChecked()) {
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).zoomInVertical();
                                    break;
                                }
                            }
                        }
                        mainImage.zoomInVertical();
                    } else if (ivControlHorizon.isChecked()) {
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).zoomInHorizontal();
                                    break;
                                }
                            }

                        }
                        mainImage.zoomInHorizontal();
                    }

                } else if (!ivControlVertical.isChecked() && !ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).zoomIn();

                                break;
                            }
                        }

                    }
                    mainImage.zoomIn();
                }
            }
            break;
            case R.id.iv_control_up:
            case R.id.iv_control_down: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                float mHeight = img_main.getHeight();
                float mWidth = 1.0f * imageWidth / imageHeight * img_main.getHeight();
                float moveStep = 1;
                // Example: img_main 800 px tall with pltheight 160 moves 2.5 px per tap. Without a
                // parsed PLT the step stays 1 px.
                if (pltwidth > 0 && pltheight > 0 && mWidth > 0 && mHeight > 0) {
                    // half of the displayed height per plt unit
                    moveStep = 1.0f * mHeight / pltheight * 0.5f;
                }
                if (view.getId() == R.id.iv_control_up) {
                    mainImage.setMoveMode(1, -moveStep);
                }
                if (view.getId() == R.id.iv_control_down) {
                    mainImage.setMoveMode(2, moveStep);
                }
            }
            break;
            case R.id.iv_control_left:
            case R.id.iv_control_right: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The displayed width comes from the outline's aspect ratio. Example: a 500x1000
                // outline shown 800 px tall is 400 px wide, and with pltwidth 80 each tap moves
                // 2.5 px.
                float mHeight = img_main.getMeasuredHeight();
                float mWidth = 1.0f * imageWidth / imageHeight * mHeight;
                float moveStep = 1;
                if (pltwidth > 0 && pltheight > 0 && mWidth > 0 && mHeight > 0) {
                    // half of the displayed width per plt unit
                    moveStep = 1.0f * mWidth / pltwidth * 0.5f;
                }
                if (view.getId() == R.id.iv_control_left) {
                    mainImage.setMoveMode(3, -moveStep);
                }
                if (view.getId() == R.id.iv_control_right) {
                    mainImage.setMoveMode(4, moveStep);
                }
            }
            break;
            case R.id.iv_control_reset2: {//reset
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        // Resets only the selected canvas layer; iv_control_reset also resets the
                        // selected text sticker.
                        if (mainImage.getSelectedChildImage() != null) {
                            mainImage.resetLayer();
                        }

                    }
                });
                dialog.show();

            }
            break;
            case R.id.iv_shell_pre: {
                if (onFeilinViewListener != null) {
                    onFeilinViewListener.shellPre();
                }
            }
            break;
            case R.id.iv_shell_next: {
                if (onFeilinViewListener != null) {
                    onFeilinViewListener.shellNext();
                }
            }
            break;
            case R.id.ll_ucro_layout: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The layer id is recorded so that the crop result replaces the right layer.
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    startCrop(wrapper.imageUrl, wrapper.id);
                }
            }
            break;
            case R.id.ll_small_product_layout: {
                EventBus.getDefault().post(new BLensunEvent<>(1010, true));
            }
            break;
            case R.id.img_plt: {
                // Tapping the outline opens small-product capture only while that option is shown.
                if (ll_small_product_layout.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new BLensunEvent<>(1010, true));
                }
            }
            break;
            case R.id.ll_qrplt_layout: {//plt
                EventBus.getDefault().post(new BLensunEvent<>(1007, selectType));
            }
            break;
            case R.id.aiExtendIv: {//ai expansion
                // A fast repeated tap returns early. At least one layer must exist and one must be
                // selected.
                if (PCClicking.isFastDoubleClick(1001, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    // Remote images are downloaded first; local ones go straight to orientation
                    // correction and compression. Type "1" ends in AiExpansionActivity, "2" in
                    // AiMattingActivity and "3" in AiRepairActivity.
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "1");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "1");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiExtendIv);
                    }
                }
            }
            break;
            case R.id.aiMattingIv: {//ai matting
                if (PCClicking.isFastDoubleClick(1002, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "2");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "2");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiMattingIv);
                    }
                }
            }
            break;
            case R.id.aiRepairIv: {//ai repair
                if (PCClicking.isFastDoubleClick(1003, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "3");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "3");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiRepairIv);
                    }
                }
            }
            break;
            case R.id.aiMergeIv: {//ai merge
                aiFusion_type_list();
            }
            break;
            case R.id.iv_qr_code: {
                showCustomProgress();
                // The code is loaded at two thirds of the screen width. Example: a 1080 px screen
                // gives 720x720.
                int w = WUtils.getScreenWidth(mContext) / 3;
                int w2 = w * 2;
                String user_code = PreferencesUtils.getString(mContext, "user_code");
                String user_code_logo = PreferencesUtils.getString(mContext, "user_code_logo");
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.override(w2, w2);
                userCodeBitmap = null;
                userCodeBitmapLogo = null;
                if (!TextUtils.isEmpty(user_code_logo)) {
                    // the dialog is shown once both the code and the logo have loaded
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    userCodeBitmap = resource;
                                    if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                        hideCustomProgress();
                                        new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo, 2).show();
                                    }
                                }
                            });
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code_logo)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    userCodeBitmapLogo = resource;
                                    if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                        hideCustomProgress();
                                        new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo, 2).show();
                                    }
                                }
                            });

                } else {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    hideCustomProgress();
                                    new ShowQrDialog(mContext, resource, 2).show();
                                }
                            });
                }
            }
            break;
            case R.id.ll_double_image_button: {
                // Clears the pending image list. A child switches the parent back to single mode;
                // a top-level instance enters two-sided mode and keeps its layers.
                Consts.ImageListLocal.clear();
                if (isDoubleImageFragment) {
                    Consts.DIYCASETYPE = -1;
                    if (onDubleImageListener != null) {
                        onDubleImageListener.doubleImageModelClick();
                    }
                } else {
                    switchToDoubleFragment(false);
                }
            }
            break;
            case R.id.iv_history_right:
                startActivity(AiTaskListActivity.class);
                break;
            case R.id.iv_scan_upload_image:
            case R.id.tv_scan_upload_image: {
                EventBus.getDefault().post(new BLensunEvent<>(1007, selectType));
            }
            break;
            case R.id.tv_device_model:
            case R.id.tv_template: {
                // Hidden gesture on the model and template labels that toggles the debug log.
                exitBySettingClick();
            }
            break;
        }
    }

    /**
     * Enters two-sided mode. isClear empties every shared layer list. Otherwise the current layers
     * are gathered, and a side with no layers gets a deep copy of single-mode layer 0 (first side)
     * or layer 1 (second side), centered and resized. The first switch shows tab 1 and a second
     * later tab 0, so both children get created; later switches resync the model into both and
     * show tab 0.
     */
    private void switchToDoubleFragment(boolean isClear) {
        isResume = false;
        if (isClear) {
            Consts.mDoubleImageTabList.clear();
            Consts.mLayerSingleModeData.clear();
            Consts.mLayerDouble1ModeData.clear();
            Consts.mLayerDouble2ModeData.clear();
        } else {
            getDoubleImageListAll();
            if (!(Consts.mLayerDouble1ModeData.size() > 0 && Consts.mLayerDouble2ModeData.size() > 0)) {
                if (Consts.mLayerDouble1ModeData.size() <= 0) {
                    if (Consts.mLayerSingleModeData.size() > 0) {
                        ImageWrapper imageWrapper1 = Consts.mLayerSingleModeData.get(0).deepCopy();
                        imageWrapper1.id = String.valueOf(System.currentTimeMillis()) + new Random().nextInt();
                        imageWrapper1.mCenterPoint.x = this.mainImage.getWidth() / 2.0f;
                        imageWrapper1.mCenterPoint.y = this.mainImage.getHeight() / 2.0f;
                        imageWrapper1.mDrawBitmap = resetBitmapSizeZoom(imageWrapper1.mDrawBitmap);
                        imageWrapper1.initView(imageWrapper1.mCenterPoint.x, imageWrapper1.mCenterPoint.y, imageWrapper1.mDrawBitmap);
                        Consts.mLayerDouble1ModeData.add(imageWrapper1);
                    }
                }
                if (Consts.mLayerDouble2ModeData.size() <= 0) {
                    if (Consts.mLayerSingleModeData.size() > 1) {
                        ImageWrapper imageWrapper1 = Consts.mLayerSingleModeData.get(1).deepCopy();
                        imageWrapper1.id = String.valueOf(System.currentTimeMillis()) + new Random().nextInt();
                        imageWrapper1.mCenterPoint.x = this.mainImage.getWidth() / 2.0f;
                        imageWrapper1.mCenterPoint.y = this.mainImage.getHeight() / 2.0f;
                        imageWrapper1.mDrawBitmap = resetBitmapSizeZoom(imageWrapper1.mDrawBitmap);
                        imageWrapper1.initView(imageWrapper1.mCenterPoint.x, imageWrapper1.mCenterPoint.y, imageWrapper1.mDrawBitmap);
                        Consts.mLayerDouble2ModeData.add(imageWrapper1);
                    }
                }
                Consts.mDoubleImageTabPositon = 0;
            }
        }
        if (Consts.isFirstSwitchDoubleImage) {
            flDoubleFragmentLayout.setVisibility(View.VISIBLE);
            Consts.mDoubleImageTabPositon = 1;
            switchTabFragment();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Consts.mDoubleImageTabPositon = 0;
                    switchTabFragment();
                    Consts.isFirstSwitchDoubleImage = false;
                }
            }, 1000);
        } else {
            Consts.isLoadHave = false;
            Consts.isLoadHave2 = false;
            if (doubleImageFragment != null) {
                doubleImageFragment.syncDeviceModel();
            }
            if (doubleImageFragment2 != null) {
                doubleImageFragment2.syncDeviceModel();
            }
            Consts.mDoubleImageTabPositon = 0;
            switchTabFragment();
        }
    }

    /**
     * The first tap opens a three-second window, which a Timer thread closes. More than five
     * further taps inside it, seven taps in all, toggle tvLog and close the window.
     */
    private void exitBySettingClick() {
        if (!isSettingCancel) {
            isSettingCancel = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logViewClickCount = 0;
                    isSettingCancel = false;
                }
            }, 3000);
        } else {
            logViewClickCount++;
            if (logViewClickCount > 5) {
                logViewClickCount = 0;
                isSettingCancel = false;
                showLogView();
            }
        }
    }

    /**
     * iv_print3 sends the last loaded local image to printing, using an existing small-product
     * capture or rendering one first. Other buttons ignore a repeat within three seconds, then
     * either render both sides (isDoubleImage), hand selectType 2 to the host preview, or run
     * checkCanJumpPreview and jumpPreview. That last save leads through the handler to setIntent.
     */
    private void printClick(int id, boolean isDoubleImage) {
        if (id == R.id.iv_print3) {//unv印刷
            isUVOrignImage = true;
            if (selectFilepath == null) {
                showToast(getString(R.string.select_image));
                return;
            }
            // Only a local path is accepted on this route.
            if (selectFilepath.startsWith("http")){
                showToast( "must local image");
                return;
            }
            if (is_product_print==1){
                // With small-product printing on, an existing capture file is used directly.
                // Otherwise saveSmallProductImage renders one from the small-product layers and
                // prints once it is saved.
                if (smallProductLocalPath!=null && new File(smallProductLocalPath).exists()) {
                    //拍照功能
                    Log.e("CustomFragment_ImageVie", "setIntent: 小物品打印走拍照"+smallProductLocalPath);
                    toJumpUVCasePrint(modelPltImagePath, selectFilepath, scaleValue, smallProductLocalPath);
                }else{
                    Log.e("CustomFragment_ImageVie", "setIntent: 小物品打印不走拍照"+selectFilepath);
                    saveSmallProductImage(modelPltImagePath,selectFilepath,false);
                }
            }else{//不是小物品
                Log.e("CustomFragment_ImageVie", "setIntent: 非小物品打印"+modelPltImagePath);
                toJumpUVCasePrint(modelPltImagePath, selectFilepath, 1f,smallProductLocalPath);
            }
        } else {
            isUVOrignImage=false;
            if (PCClicking.isFastDoubleClick(1, 3000)) {
                showToast(getString(R.string.hint_click));
                return;
            }
            lastBitmap = null;
            indexDoubleImage = 0;
            if (isDoubleImage) {
                boolean isDoubleLeftView = false;
                boolean isDoubleRightView = false;
                if(doubleImageFragment != null){
                    isDoubleLeftView = doubleImageFragment.getTextLayerSize() > 0;
                }
                if (doubleImageFragment2 != null){
                    isDoubleRightView = doubleImageFragment2.getTextLayerSize() > 0;
                }
                // Each side needs an image on its tab or at least one text layer.
                // updateDoubleImageTabData always adds both tab entries together.
                if (Consts.mDoubleImageTabList.size() > 0) {
                    if(TextUtils.isEmpty(Consts.mDoubleImageTabList.get(0).getImg()) && !isDoubleLeftView){
                        Toaster.show(getResources().getText(R.string.diy_double_image_please_inside));
                        return;
                    }
                }
                if ( Consts.mDoubleImageTabList.size() > 0) {
                    if(TextUtils.isEmpty(Consts.mDoubleImageTabList.get(1).getImg()) && !isDoubleRightView){
                        Toaster.show(getResources().getText(R.string.diy_double_image_please_outside));
                        return;
                    }
                }
                showCustomProgress();
                createDoubleImagePreview();
            } else {//单图打印
                if (selectType == 2) {  //飛琳產品跳轉
                    if (onFeilinViewListener != null) {
                        onFeilinViewListener.previewClick();
                    }
                } else {
                    showCustomProgress();
                    //渲染地址
                    String filepath = checkCanJumpPreview();
                    jumpPreview(filepath);
                }
            }
        }
        // Lets the user dismiss whichever progress dialog was started above.
        setCustomProgressCancelable(true);
    }

    /**
     * Number of text stickers, 0 before the views exist. The parent uses it to accept a side that
     * has text but no image.
     */
    public int getTextLayerSize(){
        if (mainImage != null && mainImage.mTextViews != null) {
            return mainImage.mTextViews.size();
        }
        return 0;
    }
    /**
     * 压缩图片大小(降低图片分辨率)
     */
    public Bitmap compressImageTo1MB(String orignImagePath, Matrix matrix) {
        // Decodes the file subsampled by powers of two until it has at most 1,048,576 pixels. It
        // then re-encodes it as PNG, lowering quality by 5 until the bytes fit in 1024 KB or
        // quality reaches 0, decodes it back and applies matrix if one is given.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边not容量
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(orignImagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // 图片超过1M
        final int longSize = 1048576;
        int sampleSize = 1;
        // Example: a 4000x3000 image has 3,000,000 pixels at factor 2 and 750,000 at factor 4, so
        // sampleSize ends at 4.
        while (width / sampleSize * (height / sampleSize) > longSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;

        // 降低采样率
        options.inJustDecodeBounds = false;
        // 图片大小
        Bitmap bitmap1 = BitmapFactory.decodeFile(orignImagePath, options);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        while (outStream.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于立即值,大于继续压缩
            // 重置baos即清空baos
            outStream.reset();
            // 每次都减少5
            quality -= 5;
            if (quality <= 0) {
                quality = 0;
            }
            // 这里压缩quality%，把压缩后的数据存放到baos中
            bitmap1.compress(Bitmap.CompressFormat.PNG, quality, outStream);
            if (quality == 0) {
                break;
            }
        }
        ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
        Bitmap bitMap = BitmapFactory.decodeStream(inStream, null, null);
        bitmap1.recycle();
        if (matrix != null){
            return Bitmap.createBitmap(bitMap,0,0,bitMap.getWidth(),bitMap.getHeight(),matrix,true);
        }
        return bitMap;
    }

    /**
     * Opens AI expansion with the layer id, the prepared file, the outline path and size, and the
     * layer's angle and name. ImgAiExpandEvent later uses the id to find the layer again.
     */
    private void toAiExtend(ImageWrapper imageWrapper, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("modelPltImagePath", modelPltImagePath);
        bundle.putInt("selectType", selectType);
        bundle.putFloat("pltwidth", pltwidth);
        bundle.putFloat("pltheight", pltheight);
        bundle.putFloat("angle",imageWrapper.angle);
        bundle.putString("name", imageWrapper.gName);
        startBundleActivity(AiExpansionActivity.class, bundle);
    }

    /**
     * Same bundle without the outline data; ImgAiMattingEvent returns the id.
     */
    private void toAiMattingActivity (ImageWrapper imageWrapper, String imageUrl){
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("name", imageWrapper.gName);
        bundle.putFloat("angle", imageWrapper.angle);
        startBundleActivity(AiMattingActivity.class, bundle);
    }

    /**
     * Same bundle as matting; ImgAiRepairEvent returns the id.
     */
    private void toAiRepairActivity(ImageWrapper imageWrapper, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("name", imageWrapper.gName);
        bundle.putFloat("angle", imageWrapper.angle);
        startBundleActivity(AiRepairActivity.class, bundle);
    }

    /**
     * Uploads the file as ai_img. On code "1" the progress is hidden; other codes show a failure
     * toast, and a failed request shows the server's msg.
     */
    private void uploadImage(ImageWrapper imageWrapper, String tempImgPath,String aiType){
        mRequest = NoHttp.createStringRequest(HttpIP.User_Ai_UpLoad, Consts.POST);
        LogUtil.d("Test->上传图片：" + tempImgPath);
        mRequest.add("ai_img", new File(tempImgPath));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(mContext, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean bean, String requestCode) {
                try {
                    LogUtil.d("Test->上传图片返回" + bean);
                    if (TextUtils.equals("1", requestCode)) {
                        String imgPath = bean.data.img;
                        hideCustomProgress();
                    } else {
                        showToast(getString(R.string.failure));
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                if (!isSuccess) {
                    hideCustomProgress();
                    showToast(object.optString("msg"));
                }
            }
        }, true, false);
    }

    /**
     * On a worker thread, reads the EXIF orientation and compresses the file with
     * compressImageTo1MB, rotating and mirroring it when EXIF asks. It saves a copy, then opens
     * the AI screen for aiType on the main thread. Nothing runs while the activity is finishing.
     */
    private void bitmapOrientation(final ImageWrapper imageWrapper, final String imagePath, final String aiType){
        showCustomProgress();
        if (!mContext.isFinishing()) {
            //用新線程門去圖片uri對應Bitmap
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ExifInterface exif = new ExifInterface(imagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Log.e("AAA","onBitmapLoaded: " + orientation);
                        int angle = BitmapLoadUtils.exifToDegrees(orientation);
                        int scale = BitmapLoadUtils.exifToTranslation(orientation);
                        // An angle of 0 with scale 1 needs no matrix; a scale of -1 mirrors left
                        // to right.
                        if (angle ==  0 && scale == 1){
                            Bitmap bitmap = compressImageTo1MB(imagePath, null);
                            String tempImgPath = saveBitmapToLocal(bitmap,imagePath);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAIBitmapLoadUtils(imageWrapper, tempImgPath,aiType);
                                }
                            });

                        }else {
                            Matrix matrix = new Matrix();
                            if (angle != 0){
                                matrix.postRotate(angle);
                            }
                            if (scale != 1){
                                matrix.postScale(scale,1);
                            }
                            Bitmap bitmap = compressImageTo1MB(imagePath, matrix);
                            String tempImgPath = saveBitmapToLocal(bitmap,imagePath);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAIBitmapLoadUtils(imageWrapper, tempImgPath,aiType);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        hideCustomProgress();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResources().getString(R.string.failure));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Writes the bitmap as PNG into the app's external "ai" folder. The name is the source name,
     * "--", a millisecond timestamp, "-", a random int and the source extension. Write errors are
     * only printed, and the path is returned either way.
     */
    private String saveBitmapToLocal(Bitmap bitmap,String imgPath) {
        File aiFilePath = MyApp.getInstance().getExternalFilesDir("ai");
        if (!aiFilePath.exists()){
            aiFilePath.mkdirs();
        }
        String name = FileUtil.getFileName(imgPath)+"--"+ System.currentTimeMillis()+"-"+new Random(100).nextInt()+"."+FileUtil.getExtensionName(imgPath);
        File saveFile = new File(aiFilePath, name);
        if (saveFile.isFile() && saveFile.exists()){
            saveFile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saveFile.getPath();
    }

    /**
     * Downloads a remote layer image into a subfolder of the app's external files dir, named after
     * the URL's file name and suffix, and continues with bitmapOrientation. A download error hides
     * the progress and shows a failure toast.
     */
    private void downFaceFiles(final ImageWrapper imageWrapper, String inImgPath, final String aiType) {
        showCustomProgress();
        final String aiName = FileUtil.getFileName(inImgPath);
        // The suffix keeps the leading dot; a name without one gives none.
        final String houZhui = FileBUtil.getSuffix(inImgPath);
        final String savePath = mContext.getExternalFilesDir("")
                .getAbsolutePath() + File.separator + "lensun" + File.separator + aiName + houZhui;
        FileDownloader.getImpl().create(inImgPath)
                .setPath(savePath, false)
                .setCallbackProgressTimes(0)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(final BaseDownloadTask task, final Throwable e) {
                        super.error(task, e);
                        hideCustomProgress();
                        showToast(getResources().getString(R.string.failure));
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        super.completed(task);
                        try {
                            if (task != null) {
                                bitmapOrientation(imageWrapper,task.getPath(),aiType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideCustomProgress();
                            showToast(getResources().getString(R.string.failure));
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();
    }

    /**
     * Maps aiType "1", "2" and "3" to expansion, matting and repair; any other value only hides
     * the progress.
     */
    private void initAIBitmapLoadUtils(ImageWrapper wrapper, String url, String type) {

        if (TextUtils.equals(type, "1")) {
            toAiExtend(wrapper, url);

        } else if (TextUtils.equals(type, "2")) {
            toAiMattingActivity(wrapper, url);
        } else if (TextUtils.equals(type, "3")) {
            toAiRepairActivity(wrapper, url);
        }
        hideCustomProgress();
    }

    /**
     * Builds a sticker with the copied text and color and the current sticker's typeface, then
     * shifts it 200 px vertically. Examples with img_main bottom 1200: y 150 becomes 350, y 600
     * becomes 400, and y 1100 leaves the new sticker's own layout_y.
     */
    private void addCopyText(TextStickerView copyView) {
        final TextStickerView textStickerView = new TextStickerView(mContext);
        textStickerView.setInitColor(copyView.mPaint.getColor());
        textStickerView.changeTypeFace(mainImage.currentStickerView.mPaint.getTypeface());
        textStickerView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
        textStickerView.setText(copyView.mText);
        work_space.addView(textStickerView);

        textStickerView.layout_x = copyView.layout_x;
        if (copyView.layout_y < 200) {
            textStickerView.layout_y = copyView.layout_y + 200;
        } else if ((img_main.getBottom() - copyView.layout_y) > 200) {
            textStickerView.layout_y = copyView.layout_y - 200;
        }
        textStickerView.isCenterXY = false;
        textStickerView.invalidate();

        mainImage.clearSelectedImage();
        mainImage.mTextViews.add(textStickerView);
        textStickerView.removeListener = textStickerView1 -> {//移除
            mainImage.mTextViews.remove(textStickerView1);
            work_space.removeView(textStickerView1);
        };
        textStickerView.copyListener = textStickerView12 -> addCopyText(textStickerView12);
    }

    /**
     * Opens the camera with request code 101, the same code the gallery picker's result uses.
     */
    private void initPhotoCamera(){//ofImage()：图片,ofAll():图片视频,ofVideo()视频
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(".JPEG")
                .forResult(101);
    }

    /**
     * Sets isResume so that loadImage accepts the picked files, clears the debug text and opens a
     * multi-select gallery for images only.
     */
    private void initPhotoPickerMultiple() {
        isResume = true;
        if (stringBuilder != null) {
            stringBuilder.delete(0, stringBuilder.length());
        }
        addLogStringBuilder("打开本地相册");


        // The limit is the smaller of 6 and the room left under 20 chips. Example: 17 chips allow
        // 3, 10 chips allow 6.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_them_style2)
                .maxSelectNum(20 - mLayerAdapter.getItemCount() > 6 ? 6 : 20 - mLayerAdapter.getItemCount())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(false)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .previewEggs(false)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult(101);
    }

    /**
     * 检测是否可以跳转到预览界面
     */
    public String checkCanJumpPreview() {
        // Resets the box to the -1 sentinel, the dash lines to 1 and haveOnlyPng to true before
        // each check.
        measureLeft = -1;
        measureRight = -1;
        measureTop = -1;
        measureBottom = -1;
        dashLineLeft = 1;
        dashLineRight = 1;
        dashLineTop = 1;
        dashLineBottom = 1;
        haveOnlyPng = true;

        // The checks run in a fixed order and stop at the first failure: mask (only for selectType
        // 3 when the pattern is not UV), then device, then pattern. Each shows a dialog and
        // returns its text; null means preview may go ahead, "noFill" that it may go ahead but
        // the design does not fill the template.
        if (selectType == 3 && isUVPlt == 0 && getMaskId() == null) {
            hideCustomProgress();
            String text = getString(R.string.no_mask);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.show();
            return text;
        }
        if (TextUtils.isEmpty(modelId)) {
            hideCustomProgress();
            String text = getString(R.string.select_device);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.show();
            return text;
        }

        if (TextUtils.isEmpty(modelPltID)) {
            hideCustomProgress();
            String text = getString(R.string.select_pattern);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.setResultListener(new SimpleDialog.resultListener() {
                @Override
                public void onYesClick() {
                    msg.dismiss();
                }

                @Override
                public void onNoClick() {
                    msg.dismiss();
                }
            });
            msg.show();
            return text;
        }

        // Text sticker boxes are reset first; only mLayerData layers count toward the measured
        // box.
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            textStickerView.resetBox();
        }

        // The dash lines sit one pixel inside img_main.
        dashLineLeft = img_main.getLeft() + 1;
        dashLineRight = img_main.getRight() - 1;
        dashLineTop = img_main.getTop() + 1;
        dashLineBottom = img_main.getBottom() - 1;

        // The box is the union of the visible corners of every layer, starting from the first
        // layer's corners.
        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
            ImageWrapper imageWrapper = mainImage.mLayerData.get(i);
            if (!imageWrapper.imageUrl.endsWith(".png")) {
                haveOnlyPng = false;
            }

            if (measureLeft == -1 && measureTop == -1 && measureRight == -1 && measureBottom == -1) {
                measureLeft = Math.min(mainImage.getVisionLTPoint(imageWrapper).x, mainImage.getVisionLBPoint(imageWrapper).x);
                measureTop = Math.min(mainImage.getVisionLTPoint(imageWrapper).y, mainImage.getVisionRTPoint(imageWrapper).y);
                measureRight = Math.max(mainImage.getVisionRTPoint(imageWrapper).x, mainImage.getVisionRBPoint(imageWrapper).x);
                measureBottom = Math.max(mainImage.getVisionLBPoint(imageWrapper).y, mainImage.getVisionRBPoint(imageWrapper).y);
            } else {
                measureLeft = Math.min(measureLeft, Math.min(mainImage.getVisionLTPoint(imageWrapper).x, mainImage.getVisionLBPoint(imageWrapper).x));
                measureTop = Math.min(measureTop, Math.min(mainImage.getVisionLTPoint(imageWrapper).y, mainImage.getVisionRTPoint(imageWrapper).y));
                measureRight = Math.max(measureRight, Math.max(mainImage.getVisionRTPoint(imageWrapper).x, mainImage.getVisionRBPoint(imageWrapper).x));
                measureBottom = Math.max(measureBottom, Math.max(mainImage.getVisionLBPoint(imageWrapper).y, mainImage.getVisionRBPoint(imageWrapper).y));
            }
        }

        // Filled means the layers reach past all four dash lines. Example: img_main spanning x 100
        // to 900 has dash lines at 101 and 899, so layers spanning 90 to 910 set both side flags.
        boolean leftFlag = measureLeft < dashLineLeft;
        boolean topFlag = measureTop < dashLineTop;
        boolean rightFlag = measureRight > dashLineRight;
        boolean bottomFlag = measureBottom > dashLineBottom;

        // A fill color that is not transparent also counts as filling, unless every layer is a
        // PNG.
        boolean colorChangeFlag = currentColor != getResources().getColor(R.color.transparent);//设置了背景色

        isImageFill = leftFlag && rightFlag && topFlag && bottomFlag;
        if (!isImageFill) isImageFill = colorChangeFlag;

        if (haveOnlyPng) isImageFill = false;

        // With no layers measured, the box becomes the dash-line frame.
        if (measureLeft == -1 && measureTop == -1 && measureRight == -1 && measureBottom == -1) {
            measureLeft = dashLineLeft;
            measureTop = dashLineTop;
            measureRight = dashLineRight;
            measureBottom = dashLineBottom;
        }

        return isImageFill ? null : "noFill";
    }

    /**
     * Clears everything the user added. That covers text stickers (both the views and the list),
     * the sheet, the adjustments back to neutral, all canvas layers, the fill color and
     * small-product state. It does nothing once the fragment is detached.
     */
    private void resetWorkSpace() {
        if (!isAdded()) return;

        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            mainImage.mTextViews.get(i).setText("");
        }

        // Walks the children backwards, so removing one does not shift the indexes still to visit.
        for (int i = work_space.getChildCount() - 1; i >= 0; i--) {
            View child = work_space.getChildAt(i);
            if (child instanceof TextStickerView) {
                work_space.removeView(child);
            }
        }
        et_input.setTypeface(null);
        if (mainImage.currentStickerView != null)
            mainImage.currentStickerView.changeTypeFace(null);
        et_input.setText("");
        et_input.setTextColor(mContext.getResources().getColor(R.color.black));
        rl_text_type.setVisibility(View.GONE);


        mainImage.mTextViews.clear();
        imgSheet.setImageBitmap(null);
        sheetBitmap = null;
        sheetId = "";

        tvBrightness.setText("0");
        brightnessSeekBar.setProgress(0);
        mainImage.changeBrightness(0);
        tvSaturation.setText("0");
        saturationSeekBar.setProgress(100);
        mainImage.changeSaturation(1f, 0f);
        tvContrast.setText("100");
        contrastSeekBar.setProgress(100);
        mainImage.changeContrast(1);

        mainBitmap = null;

        mainImage.clearAllData();

        updateLayerAdapter();

        ivAddLayer.setVisibility(View.VISIBLE);
        fl_uv_test_add.setVisibility(Consts.IS_UV_TEST_MODE ? View.VISIBLE : View.GONE);

        currentColor = getResources().getColor(R.color.transparent);

        ivCurrentColor.setColorFilter(currentColor);


        bgRed.setBackgroundResource(R.mipmap.trans_bg2);
        ll_scan_upload_image.setVisibility(View.VISIBLE);
        bgRed.setVisibility(View.VISIBLE);

        img_main.setVisibility(View.VISIBLE);
        imgMainSmallProduct.setVisibility(View.GONE);
        smallProductLocalPath = null;
        imgMainSmallProduct.setImageBitmap(null);
        is_product_print = 0;
        mainImage.clearSmallProductImage();

    }

    /**
     * Calls resetBox on every text sticker before a new one is added.
     */
    private void resetOld() {

        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            textStickerView.resetBox();
        }

    }

    /**
     * Turns rows into columns, padding short rows with a full-width space. Example: "ab\nc" gives
     * rows "ab" and "c" with maxLength 2, producing "ac\n" then "b" plus a pad and "\n".
     */
    public static String getTextHtoV(String text) {
        String HName = "";
        String[] rows = text.split("\n");
        int rowNums = rows.length;//行数是固定的
        int maxLength = 0;
        char[][] chs = new char[rowNums][];
        for (int i = 0; i < rowNums; i++) {
            if (rows[i].length() > maxLength) {
                maxLength = rows[i].length();
            }
            chs[i] = rows[i].toCharArray();
        }
        for (int i = 0; i < maxLength; i++) {
            for (int j = 0; j < rowNums; j++) {
                char[] chsin = chs[j];
                if (i < chsin.length) {
                    HName = HName + String.valueOf(chsin[i]);
                } else {
                    HName = HName + "　";
                }
            }
            HName = HName + "\n";
        }
        return HName;
    }

    /**
     * isNonsupport returns the input unchanged. isWhite draws it on white and remembers the
     * original. Otherwise it returns the remembered original if there is one, else the input.
     * MakeMainImageTask passes isSticker as isNonsupport and clears the remembered bitmap for
     * non-stickers.
     */
    private Bitmap setMainImageBackGround(Bitmap bitmap, boolean isWhite, boolean isNonsupport) {
        if (isNonsupport) return bitmap;
        if (isWhite) {//添加白色底
            Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(whiteBitmap);
            oldBackGroundBitmap = bitmap;
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return whiteBitmap;
        } else {
            if (oldBackGroundBitmap != null) {
                return oldBackGroundBitmap;
            }
        }
        return bitmap;
    }


    /**
     * Mirrors the selected canvas layer. The current text sticker is mirrored only when no canvas
     * layer is selected.
     */
    public void onMirrorHorizontally() {
        mainImage.mirrorHorizontal();
        if (mainImage.getSelectedChildImage() == null && mainImage.currentStickerView != null)
            mainImage.currentStickerView.mirrorHorizontally();
    }

    public void onMirrorVertically() {
        mainImage.mirrorVertically();
        if (mainImage.getSelectedChildImage() == null && mainImage.currentStickerView != null)
            mainImage.currentStickerView.mirrorVertically();
    }

    /**
     * 加载本地或网络图片
     */
    public void loadImage(final String localPath, final int type, final boolean hasImages, final String materialId, final String materialName, final String materialUrl) {

        // Adds an image from a path or URL. Type 3 sets the sheet image, type 2 becomes a new
        // layer (refused at the layer limit) and type 1 a sticker layer. Remote files are fetched
        // with Glide, orientation-corrected on a worker thread and decoded on the main thread;
        // local files are decoded at once. Does nothing while this instance is not resumed.
        if (!isResume) return;

        addLogStringBuilder("开始加载图片:" + materialId);

        selectFilepath = localPath;
        listType = 0;
        // An empty type-3 path clears the sheet.
        if (type == 3 && TextUtils.isEmpty(localPath)) imgSheet.setImageResource(R.color.transparent);
        if (isDoubleImageFragment) {
            changeDIYButtonSelection(-2);
        } else {
            changeDIYButtonSelection(0);
        }

        // At 20 layers a type-2 load shows the limit message and stops.
        if (type == 2) {
            if (mainImage.mLayerData.size() >= limitLayerSize) {
                Toaster.show(String.format(getActivity().getResources().getString(R.string.maximum_ten), limitLayerSize));
                return;
            }
        }

        if (localPath.startsWith("http")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.priority(Priority.HIGH);
            Glide.with(mContext).asFile()
                    .apply(requestOptions)
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888))
                    .load(localPath)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(final File fileOrigin, Transition<? super File> transition) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // exifOrientation may write a corrected copy, and returns that
                                    // copy's path when it does.
                                    final String fileOriginPath = exifOrientation(fileOrigin.getAbsolutePath());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap b = BitmapFactory.decodeFile(fileOriginPath);

                                            if (isFilePicture) {//设备本地相册
                                                changeMainBitmap(fileOriginPath, b, false, false, hasImages, materialId, materialName, materialUrl);
                                                isFilePicture = false;
                                            } else if (type == 3) {//贴图
                                                sheetBitmap = b;
                                                imgSheet.setImageBitmap(sheetBitmap);
                                                hideCustomProgress();
                                            } else {
                                                changeMainBitmap(fileOriginPath, b, false, type == 1, hasImages, materialId, materialName, materialUrl);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                    });
        } else {
            Bitmap b = BitmapFactory.decodeFile(localPath);
            if (isFilePicture) {
                changeMainBitmap(localPath, b, false, false, hasImages, materialId, materialName, materialUrl);
                isFilePicture = false;
            } else if (type == 3) {
                sheetBitmap = b;
                imgSheet.setImageBitmap(sheetBitmap);
                hideCustomProgress();
            } else {
                changeMainBitmap(localPath, b, false, type == 1, hasImages, materialId, materialName, materialUrl);
            }
        }

        if (onFeilinViewListener != null) {
            if (!TextUtils.isEmpty(localPath)) {
                onFeilinViewListener.updateMainUrl(localPath);
            }
        }

    }

    /**
     * 修改主图底图
     */
    public void changeMainBitmap(final String localPath, final Bitmap bitmap, final boolean isAddBackParams,
                                 boolean isFirstLayer, boolean isInitMainColor, String materialId, String materialName, String materialUrl) {
        // A null bitmap from a failed decode is ignored. Otherwise MakeMainImageTask resizes it
        // and adds it as a new layer, with isFirstLayer used as the sticker flag.
        if (bitmap == null) return;
        mainBitmap = bitmap;
        MakeMainImageTask makeMainImageTask = new MakeMainImageTask(isFirstLayer, false, materialId, materialName, localPath, null);
        makeMainImageTask.execute(bitmap);


    }


    /**
     * Renders the design at scalePower times the canvas size and crops it to img_main. fillType is
     * checkCanJumpPreview's result, and any value other than null or "noFill" returns null at
     * once. An empty design also returns null with a toast. Draw order: layers (on the fill for
     * selectType 3), clipping by the first mask in selectType 3, then mask, child and text layers.
     * The crop is capped at 2000 px wide.
     */
    public Bitmap jumpPreview(String fillType) {
        if(fillType!=null && !fillType.equals("noFill")){
            this.hideCustomProgress();
            return null;
        }
        boolean isHasText = false;
        for (TextStickerView textSticker : mainImage.mTextViews) {
            if ((TextUtils.isEmpty(textSticker.mText)) == false) { //当TextView中有文字时,预览
                isHasText = true;
                break;
            }
        }

        boolean isExistColor = true;
        if (Color.parseColor("#00000000") == currentColor) {
            isExistColor = false;
        }

        if ((mainImage.mLayerData.size() == 0 && mainImage.childList.size() == 0 && !isHasText && !isExistColor)) {
            showToast(getString(R.string.diy_first));
            this.hideCustomProgress(); // 提示后就停止进度布局
            return null;
        }

        mainImage.clearSelectedImage(); //生成大图时clear边框
        int mergerWidth = mainImage.getRight() - mainImage.getLeft();/*合成图片的最小宽度*/
        int mergerHeight = mainImage.getBottom() - mainImage.getTop();/*合成图片的最小高度*/
        // Device level 2 renders at 4x, level 1 at 3x and others at 2x. Example: a 1000x1500
        // canvas at 4x is 4000x6000.
        if (Themis.judgeDeviceLevel(this.getContext()) == 2) {
            scalePower = 4;
        } else if (Themis.judgeDeviceLevel(this.getContext()) == 1) {
            scalePower = 3;
        } else {
            scalePower = 2;
        }

        // these loops only check the size limits; scalePower is left unchanged
        for (int i = scalePower; i > 0 && scalePower * mergerWidth >= 2000; i--) {
        }
        for (int i = scalePower; i > 0 && scalePower * mergerHeight >= 3000; i--) {
        }
        //合并图层
        Bitmap share_model_img = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);/*主模型+素材的整个合成图*/
        Canvas canvasAll = new Canvas(share_model_img);

        if (selectType == 3) {
            canvasAll.drawColor(currentColor);
        }

        List<ImageWrapper> mData = mainImage.mLayerData;//主图素材
        for (int i = 0; i < mData.size(); i++) {
            // copyDrawMatrix keeps the layer's own matrix unchanged while the copy is scaled up.
            Matrix matrix = mData.get(i).copyDrawMatrix();
            matrix.postScale(scalePower, scalePower);
            Bitmap mItemBitmap = mData.get(i).mDrawBitmap;
            canvasAll.translate(0, 0);
            canvasAll.drawBitmap(mItemBitmap, matrix, (mData.get(i)).paint);
        }

        /*内嵌抠图*/
        ImageWrapper cutMaskW = null;
        if (mainImage.maskList.size() > 0) {
            cutMaskW = mainImage.maskList.get(0);
        }
        // The mask box bitmap is drawn in black through the mask's matrix, then the layer
        // composite is drawn with SRC_IN, so only pixels inside the box remain. That clipped image
        // replaces the composite.
        if (selectType == 3 && cutMaskW != null) {
            Bitmap maskAndTopImage = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskAndTopImage);

            Matrix maskAndTopMatrix = cutMaskW.matrix;
            Matrix canvesMaskMatrix = new Matrix();
            canvesMaskMatrix.setConcat(maskAndTopMatrix, new Matrix());
            canvesMaskMatrix.postScale(scalePower, scalePower);

            ImageWrapper maskCopy = new ImageWrapper(String.valueOf(System.currentTimeMillis()), mainImage.getWidth() / 2.0f + (20 * mainImage.mLayerData.size()),
                    mainImage.getHeight() / 2.0f + (20 * mainImage.mLayerData.size()),
                    maskBitmapBox, false,  true, isUVPlt==1, "", "");
            maskCopy.borderRect = cutMaskW.borderRect;
            maskCopy.matrix = maskAndTopMatrix;
            Bitmap maskOnlyCopy = maskCopy.mDrawBitmap;

            Paint paintMask = new Paint();
            paintMask.setColor(Color.BLACK);
            maskCanvas.drawBitmap(maskOnlyCopy, canvesMaskMatrix, paintMask);

            maskCanvas.save();
            Paint xferPaint = new Paint();
            xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            xferPaint.setColor(Color.RED);
            maskCanvas.drawBitmap(share_model_img, 00, 00, xferPaint);
            maskCanvas.save();

            share_model_img = maskAndTopImage;
        }

        Bitmap model_img = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);
        Canvas canvasPro = new Canvas(model_img);
        // For selectType 3 the fill is already under the layers, so this canvas stays transparent;
        // other modes fill it here.
        if (selectType == 3) {/*透明背底色*/
            canvasPro.drawColor(Color.TRANSPARENT);
        } else {
            canvasPro.drawColor(currentColor);
        }

        // x and y center img_main inside the scaled canvas. Example: a 1000 px canvas and an 800
        // px img_main at 4x give x = (4000 - 3200) / 2 = 400.
        float x = Float.parseFloat("" + (model_img.getWidth() - img_main.getWidth() * scalePower)) / 2;
        float y = Float.parseFloat("" + (model_img.getHeight() - img_main.getHeight() * scalePower)) / 2;

        canvasPro.drawBitmap(share_model_img, 0, 0, new Paint());
        /*1 抠图层*/
        List<ImageWrapper> maskData = mainImage.maskList;
        for (int i = 0; i < maskData.size(); i++) {
            ImageWrapper maskWrap = maskData.get(i);
            if (!maskWrap.isMaskTrans) {  /*过滤透明截取*/
                canvasPro.translate(0, 0);
                // Masks marked isMaskTrans are left out.
                Matrix maskMatrix = new Matrix(maskWrap.matrix);
                maskMatrix.postScale(scalePower, scalePower);//变成特大图
                canvasPro.drawBitmap(maskWrap.mDrawBitmap, maskMatrix, (maskWrap).paint);
            }
        }

        /*2 画子图层*/
        List<ImageWrapper> childData = mainImage.childList;//常规图片
        for (int i = 0; i < childData.size(); i++) {
            ImageWrapper item = childData.get(i);
            canvasPro.translate(0, 0);
            Matrix matrix = new Matrix(item.matrix);
            matrix.postScale(scalePower, scalePower); /*变成特大图*/
            canvasPro.drawBitmap(item.mDrawBitmap, matrix, item.paint);

        }
        /*3 画文字图层*/
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            Matrix matrix = textStickerView.getMatrix();
            matrix.postScale(scalePower, scalePower); // 变成特大图
            // Text is drawn at its layout position times scalePower, with its own scale and
            // rotation.
            textStickerView.drawText(canvasPro, textStickerView.layout_x*scalePower, textStickerView.layout_y*scalePower, textStickerView.scaleH, textStickerView.scaleV,
                    textStickerView.mRotateAngle, scalePower);
        }

        // 以辅助线为界限制测量范围
        if (measureLeft < dashLineLeft) {
            measureLeft = dashLineLeft;
        }
        if (measureTop < dashLineTop) {
            measureTop = dashLineTop;
        }
        if (measureRight > dashLineRight) {
            measureRight = dashLineRight;
        }
        if (measureBottom > dashLineBottom) {
            measureBottom = dashLineBottom;
        }
        if(measureRight < measureLeft){  //measure值出错时，直接用辅助线
            measureRight = dashLineRight;
            measureLeft =  dashLineLeft;
        }
        if(measureBottom < measureTop){  //measure值出错时，直接用辅助线
            measureBottom = dashLineBottom;
            measureTop = dashLineTop;
        }
        // The crop keeps img_main's aspect ratio. Example: 800x1200 at 4x gives a 3200x4800 crop.
        float scaleRatio = Float.parseFloat("" + img_main.getWidth()) / Float.parseFloat("" + img_main.getHeight());
        int widthLast = img_main.getWidth() * scalePower;
        int heightLast = (int) (Float.parseFloat("" + widthLast) / scaleRatio);

        if (model_img != null && model_img.getWidth() > 0 && widthLast > 0) {
            lastBitmap = Bitmap.createBitmap(model_img, (int) x,
                    (int) y,
                    widthLast, heightLast);
            int width = lastBitmap.getWidth();
            int height = lastBitmap.getHeight();
            // Caps the width at 2000 px and keeps the aspect ratio. Example: 3200x4800 becomes
            // 2000x3000.
            if (width > 2000) {
                height = height * 2000 / lastBitmap.getWidth();
                width = 2000;
            }

            lastBitmap = Bitmap.createScaledBitmap(lastBitmap, width, height, false);
        }

        // Only a top-level instance saves here; in a child, DoubleImageStickerTask saves
        // lastBitmap.
        if(!isDoubleImageFragment){
            if (selectType == 2) {
                shellImageResultBean = new ShellImageResultBean();
                shellImageResultBean.cid = modelId;
                shellImageResultBean.fid = modelFilmId;
                shellImageResultBean.name = modelName;
                shellImageResultBean.plt_name = modelPltImageName;
                shellImageResultBean.category_id = modelPltID;
                shellImageResultBean.phone_back_img = phoneBackImg;
                shellImageResultBean.back_width = backWidth ;
                shellImageResultBean.back_height = backHeight;
                shellImageResultBean.gid = imgId;
                shellImageResultBean.gidName = imgName;
                shellImageResultBean.sheet_id = sheetId;
                // Sizes are sent as the outline size plus 12, the same as in setIntent.
                shellImageResultBean.width = String.valueOf(pltwidth + 12);
                shellImageResultBean.height = String.valueOf(pltheight + 12);
                shellImageResultBean.category = category;
                shellImageResultBean.savePath = null ;
                shellImageResultBean.scaleParentWidth = scaleParentWidth;
                shellImageResultBean.scaleParentHeight = scaleParentHeight;

            } else {
                saveImageFile(); //保存后使用
            }
        }

        return lastBitmap;

    }

    /**
     * Saves on a worker thread and posts the path back as handler message 1, which calls
     * setIntent.
     */
    private void saveImageFile() {
        showCustomProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg;
                msg = Message.obtain();
                msg.what = 1;
                msg.obj = saveBitmap(); //获取本地图片的绝对路径
                handler.sendMessage(msg);

            }
        }).start();
    }

    public String saveBitmap() {
        return saveBitmap(null);
    }
    /**
     * Writes lastBitmap and returns its path, or "" when there is no bitmap or no file. selectType
     * 2 first stretches it onto a white canvas sized from Consts.FEILINWIDTH and FEILINHEIGHT. The
     * two-sided flow passes "double_0" and "double_1" as fileSubName and later checks the paths
     * for "double_0".
     */
    public String saveBitmap(String fileSubName) {
        String imagePath = "";
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            if (selectType == 2) {
                int colorID = Color.WHITE;
                int widthAll = (int) (DensityUtil.getApplyDimension(400, Consts.FEILINWIDTH));
                int heightAll = (int) (DensityUtil.getApplyDimension(400, Consts.FEILINHEIGHT));

                Bitmap btm3 = Bitmap.createBitmap(widthAll, heightAll, Bitmap.Config.ARGB_8888);
                Canvas canAll = new Canvas(btm3);
                canAll.drawColor(colorID);
                canAll.drawBitmap(btm3, 0, 0, null);
                Rect rectAll = new Rect(0, 0, widthAll, heightAll);
                canAll.drawBitmap(lastBitmap,
                        null, rectAll, null);
                File btmFile = WFeilinUtils.improveBitmapQuality(btm3);
                imagePath = btmFile == null ? "" : btmFile.getAbsolutePath();

            } else {
                File imageFile = WFeilinUtils.improveBitmapQuality(lastBitmap,fileSubName);
                imagePath = imageFile == null ? "" : imageFile.getAbsolutePath();
            }
        }
        return imagePath;
    }

    /**
     * Saves the sheet image, checks that the design file and a pattern exist, fills the material
     * fields, then routes the print. selectType 3 goes through the small-product capture or
     * straight to the print event. UV test mode posts event 1005, and everything else opens
     * PreviewActivity.
     */
    public void setIntent(String savePath) {
        if (sheetBitmap != null) {
            WUtils.saveBitmap(sheetBitmap, "sheet_" + sheetId);

        }

        this.hideCustomProgress();
        final File orgFile = new File(savePath);
        if (orgFile.exists() == false) {
            showToast(getString(R.string.select_image));
            return;
        }

        if (modelPltID == null) { //不存在模板时，提示选择模板
            showToast(getString(R.string.select_pattern));
            return;
        }

        // Material details are kept only when the design is exactly one layer taken from the
        // material list (non-empty gid).
        if (mainImage.mLayerData.size() == 1 && !TextUtils.isEmpty(mainImage.mLayerData.get(0).gid)) {
            /*只选择一个素材时,gid才有值*/
            imgId = mainImage.mLayerData.get(0).gid;
            imgName = mainImage.mLayerData.get(0).gName;
            category = mainImage.mLayerData.get(0).category;

        } else {
            imgId = "";
            imgName = "";
            category = "";
        }

        // pltwidth 0 means no PLT was parsed, and ordering is refused.
        if (pltwidth > 0) {
            if (selectType == 3) {
                if (is_product_print == 1) { //小物品打印
                    if(smallProductLocalPath==null || !new File(smallProductLocalPath).exists()){
                        Log.e("CustomFragment_ImageVie", "setIntent222: 小物品打印不走拍照" + savePath);
                        saveSmallProductImage(modelPltImagePath,savePath,false);
                    }else{
                        toJumpUVCasePrint(modelPltImagePath, savePath, scaleValue ,smallProductLocalPath);
                        Log.e("CustomFragment_ImageVie", "setIntent222: 小物品打印走拍照" + smallProductLocalPath);
                    }
                } else { //非小物品打印
                    Log.e("CustomFragment_ImageVie", "setIntent222: 非小物品打印" + savePath);
                    toJumpUVCasePrint(modelPltImagePath, savePath, 1, null);
                }
            } else {
                if (Consts.IS_UV_TEST_MODE) { // UV测图带二维码测试用
                    final String width = String.valueOf(this.pltwidth + 12);
                    final String height = String.valueOf(this.pltheight + 12);
                    // Sizes go out as text, e.g. a pltwidth of 75 becomes "87.0".
                    EventBus.getDefault().post(new BLensunEvent<>(1005, "file:///android_asset/uv_qrcode_test.png", width, height, savePath));

                } else {
                    Bundle b = new Bundle();/*跳转到预览页*/
                    b.putString("cid", modelId);
                    b.putString("gid", imgId);
                    b.putString("gidName", imgName);
                    b.putString("fid", modelFilmId);
                    b.putString("name", modelName);
                    b.putString("sheet_id", sheetId);
                    b.putString("plt_name", modelPltImageName);
                    b.putString("category_id", modelPltID);
                    b.putString("width", String.valueOf(pltwidth + 12));
                    b.putString("height", String.valueOf(pltheight + 12));
                    b.putString("category", category);
                    b.putString("savePath", savePath);
                    b.putString("phone_back_img", phoneBackImg);
                    b.putInt("back_width", backWidth);
                    b.putInt("back_height", backHeight);
                    startBundleActivity(PreviewActivity.class, b);
                }
            }
        } else {
            showToast(getString(com.luck.picture.lib.R.string.picture_error));//成品宽高错误，不能下单
        }
    }

    /**
     * Waits for the next layout pass, removes itself, then pierces maskView at img_main's new
     * bounds. It runs after every outline resize.
     */
    private void refreshMaskView() {
        img_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                maskView.setPiercePosition(img_main.getLeft(), img_main.getRight(), img_main.getTop(), img_main.getBottom());
                maskView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Selects a bottom tab. It hides the gallery and color pages, posts ChangeDIYButtonEvent,
     * greys every tab and then highlights tabIndex: -2 two-sided, -1 fl_hot_feilin, 0 layers, 1
     * gallery, 2 fill, 3 control, 4 AI. showColorPick is true only for 2.
     */
    private void changeDIYButtonSelection(int tabIndex){

        hideGalleryAndColorFragment();//隐藏选色步骤
        EventBus.getDefault().post(new ChangeDIYButtonEvent(tabIndex));
        showColorPick = tabIndex == 2;
        // 选中change view
        //恢复初始状态
        int background_color_100=R.color.color_e7;
        int background_color_30=R.color.color_d8;
        int control_bg= R.color.color_c3;
        int item_bg=R.color.main;


        //double_image
        Drawable double_image_bottom_white = getResources().getDrawable(R.mipmap.double_image_bottom_wihte);
        double_image_bottom_white.setBounds(0, 0, double_image_bottom_white.getMinimumHeight(),
                double_image_bottom_white.getMinimumWidth());

        Drawable double_image_bottom_gray = getResources().getDrawable(R.mipmap.double_image_bottom_gray);
        double_image_bottom_gray.setBounds(0, 0, double_image_bottom_gray.getMinimumHeight(),
                double_image_bottom_gray.getMinimumWidth());

        //hot_feilin
        Drawable hot_feilin_white = getResources().getDrawable(R.mipmap.hot_feilin_white);
        hot_feilin_white.setBounds(0, 0, hot_feilin_white.getMinimumHeight(),
                hot_feilin_white.getMinimumWidth());
        Drawable hot_feilin_gray = getResources().getDrawable(R.mipmap.hot_feilin_gray);
        hot_feilin_gray.setBounds(0, 0, hot_feilin_gray.getMinimumHeight(),
                hot_feilin_gray.getMinimumWidth());
        //layer
        Drawable layer_white = getResources().getDrawable(R.mipmap.layer_white);
        layer_white.setBounds(0, 0, layer_white.getMinimumHeight(),
                layer_white.getMinimumWidth());
        Drawable layer_gray = getResources().getDrawable(R.mipmap.layer_grey);
        layer_gray.setBounds(0, 0, layer_gray.getMinimumHeight(),
                layer_gray.getMinimumWidth());

        Drawable gallery_white = getResources().getDrawable(R.mipmap.gallery_white);
        gallery_white.setBounds(0, 0, gallery_white.getMinimumHeight(),
                gallery_white.getMinimumWidth());
        Drawable gallery_grey = getResources().getDrawable(R.mipmap.gallery_grey);
        gallery_grey.setBounds(0, 0, gallery_grey.getMinimumHeight(),
                gallery_grey.getMinimumWidth());
        Drawable fill_white = getResources().getDrawable(R.mipmap.fill_white);
        fill_white.setBounds(0, 0, fill_white.getMinimumHeight(),
                fill_white.getMinimumWidth());
        Drawable fill_grey = getResources().getDrawable(R.mipmap.fill_grey);
        fill_grey.setBounds(0, 0, fill_grey.getMinimumHeight(),
                fill_grey.getMinimumWidth());

        Drawable control_white = getResources().getDrawable(R.mipmap.custom_control_white);
        control_white.setBounds(0, 0, control_white.getMinimumHeight(),
                control_white.getMinimumWidth());
        Drawable control_grey = getResources().getDrawable(R.mipmap.custom_control_grey);
        control_grey.setBounds(0, 0, control_grey.getMinimumHeight(),
                control_grey.getMinimumWidth());

        Drawable smart3 = getResources().getDrawable(R.mipmap.smart_ai3);
        smart3.setBounds(0, 0, smart3.getMinimumHeight(),
                smart3.getMinimumWidth());
        Drawable smart32 = getResources().getDrawable(R.mipmap.smart_ai3_2);
        smart32.setBounds(0, 0, smart32.getMinimumHeight(),
                smart32.getMinimumWidth());


        fl_double_image.setBackgroundColor(getResources().getColor(background_color_100));
        fl_hot_feilin.setBackgroundColor(getResources().getColor(background_color_30));
        fl_layer.setBackgroundColor(getResources().getColor(control_bg));

        fl_gallery.setBackgroundColor(getResources().getColor(background_color_100));
        fl_fill.setBackgroundColor(getResources().getColor(background_color_30));
        fl_control.setBackgroundColor(getResources().getColor(control_bg));
        ll_ai_expansion.setBackgroundColor(getResources().getColor(background_color_30));

        iv_double_image.setImageDrawable(double_image_bottom_gray);
        iv_hot_feilin.setImageDrawable(hot_feilin_gray);
        iv_layer.setImageDrawable(layer_gray);


        iv_gallery.setImageDrawable(gallery_grey);
        iv_fill.setImageDrawable(fill_grey);
        iv_control.setImageDrawable(control_grey);
        aiImage.setImageDrawable(smart32);

        llDoubleImageLayout.setVisibility(View.GONE);
        llFeilinImageLayout.setVisibility(View.GONE);
        llLayer.setVisibility(View.GONE);
        llPickColor.setVisibility(View.GONE);
        llControl.setVisibility(View.GONE);
        llAiLayout.setVisibility(View.GONE);

        // A tabIndex outside -2..4 leaves every panel hidden and every icon grey.
        switch (tabIndex) {
            case -2://双图层背景
                llDoubleImageLayout.setVisibility(View.VISIBLE);
                fl_double_image.setBackgroundColor(getResources().getColor(item_bg));
                iv_double_image.setImageDrawable(double_image_bottom_white);
                break;
            case -1://消格背景
                llFeilinImageLayout.setVisibility(View.VISIBLE);
                fl_hot_feilin.setBackgroundColor(getResources().getColor(item_bg));
                iv_hot_feilin.setImageDrawable(hot_feilin_white);
                break;
            case 0://图层
                llLayer.setVisibility(View.VISIBLE);
                fl_layer.setBackgroundColor(getResources().getColor(item_bg));
                iv_layer.setImageResource(R.mipmap.layer_white);
                break;
            case 1://选色
                // The gallery tab has no panel of its own here; it shows the gallery child
                // fragment and sets listType to 2.
                showGalleryFragment();//显示选图步骤
                listType = 2;
                fl_gallery.setBackgroundColor(getResources().getColor(item_bg));
                iv_gallery.setImageResource(R.mipmap.gallery_white);
                break;
            case 2://填充
                llPickColor.setVisibility(View.VISIBLE);
                fl_fill.setBackgroundColor(getResources().getColor(item_bg));
                iv_fill.setImageResource(R.mipmap.fill_white);
                break;
            case 3://控制
                llControl.setVisibility(View.VISIBLE);
                fl_control.setBackgroundColor(getResources().getColor(item_bg));
                iv_control.setImageResource(R.mipmap.custom_control_white);
                break;
            case 4://智能辅助
                llAiLayout.setVisibility(View.VISIBLE);
                ll_ai_expansion.setBackgroundColor(getResources().getColor(item_bg));
                aiImage.setImageDrawable(smart3);
                break;
        }
    }


    /**
     * Requests storage permission (READ_MEDIA_IMAGES from API 33) plus camera. Once granted, type
     * 1 loads downPaths as an image with imgType and the material fields, and any other type
     * downloads it as a PLT. A refusal does nothing.
     */
    private void checkPermission(final String downPaths,final int types,final int imgType,final String gId,final String gName,final String category){
        String[] requestPermissions =
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions =
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA};
        }

        new RxPermissions(mContext)
                .request(requestPermissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if(types==1){
                                loadImage(downPaths,imgType,false,gId,gName,category);
                            }else{
                                downFaceFiles(downPaths,types,imgType==1);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    //下载PLT文件并读取尺寸
    private void downFaceFiles(String downFaceFilePaths,int types,boolean isCrop) {

        // Downloads a PLT file, reads its extents through PLTHandle, and stores the shorter as
        // pltXLenth and the longer as pltYLenth. Success, a parse failure and a download error all
        // continue to the outline image download.
        FileDownloader.getImpl().create(downFaceFilePaths).setListener(new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.e("AAA", "error: " + e.getMessage());
                downFaceModelPltImage(modelPlt);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task != null) {
                    try {
                        //下载完成后，更新本地PLT及尺寸参数
                        pltFilePathLocal = task.getPath();
                        PLTHandle.ReadFiletoPoint(pltFilePathLocal);
                        PLTHandle.GetPointMinMax();


                        if (PLTHandle.MaxXLenght <= PLTHandle.MaxYLenght) {
                            pltXLenth = PLTHandle.MaxXLenght;
                            pltYLenth = PLTHandle.MaxYLenght;
                        } else {
                            pltXLenth = PLTHandle.MaxYLenght;
                            pltYLenth = PLTHandle.MaxXLenght;
                        }
                        // Example: extents of 6000 by 3000 give pltXLenth 3000 and pltYLenth 6000,
                        // so pltwidth is 75 and pltheight 150.
                        pltwidth = pltXLenth / 40f;
                        pltheight = pltYLenth / 40f;


                        if (selectType == 3) {
                            //PLT图也记录一下
                            Consts.modelPlt = modelPlt;
                            Consts.pltwidth = pltwidth;
                            Consts.pltheight = pltheight;
                        }

                        Log.e("CustomFragment_ImageVie", "downFaceFiles: 6");
                        downFaceModelPltImage(modelPlt);


                    } catch (Exception e) {
                        e.printStackTrace();
                        downFaceModelPltImage(modelPlt);//下载放大图
                    }
                }
            }
            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        }).start();
    }
    //下载放大图png
    private void downFaceModelPltImage(String downFaceModelPltImagePaths) {
        // Downloads the outline image and shows it at the workspace size stored in Consts, or at
        // the workspace minus 30 dp when none is stored. While the outline is mirrored it passes
        // through PltHorizontalImageTask first. A download error is only logged.
        FileDownloader.getImpl().create(downFaceModelPltImagePaths).setListener(new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {


                super.error(task, e);
                Log.e("AAA", "error: " + e.getMessage());
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task != null) {

                    try {
                        int maxScaleWidth;
                        int maxScaleHeight;
                        if (Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                            maxScaleWidth = Consts.maxScaleWidth;
                            maxScaleHeight = Consts.maxScaleHeight;
                        } else {
                            maxScaleWidth = work_space.getWidth() - (ScreenUtils.dip2px(mContext, 30));
                            maxScaleHeight = work_space.getHeight();
                        }

                        if (Consts.isPltHorizontal) {
                            new PltHorizontalImageTask().execute(task.getPath());
                        } else {
                            showPltView(task.getPath(), maxScaleWidth, maxScaleHeight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        }).start();
    }
    //下载最底部iPhone17mask图
    private void downIphone17MaskImage(String downFaceModelPltImagePaths) {
        // Downloads the mask image and replaces iphone17MaskImg's URL with the local path; errors
        // are only logged.
        FileDownloader.getImpl().create(downFaceModelPltImagePaths).setListener(new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                super.error(task, e);
                Log.e("AAA", "error: " + e.getMessage());
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task != null) {

                    iphone17MaskImg = task.getPath();
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }
        }).start();
    }


    //显示模型图画一版图层,单、左、右 显示plt的方法(最大高度为maxScaleHeight)
    public void showPltView(String filename, int maxScaleWidth, int maxScaleHeight) {
        // Shows the outline and fits img_main and imgSheet into maxScaleWidth by maxScaleHeight,
        // keeping the aspect ratio; selectType 2 uses img_plt instead. A top-level instance then
        // refreshes its children's outlines, and a child sets isDOubleImageFragmentSuccess. UV
        // mode keeps the path and size in Consts, and a waiting Consts.imageList is moved to
        // ImageListLocal and downloaded once.
        isLoadModelPltSuccess = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (selectType == 2) {
            img_plt.setImageBitmap(bitmap);
            img_main.setImageBitmap(null);
            setHotFeilinPlt();
        } else {
            img_main.setImageBitmap(bitmap);
            if(selectType ==3){//当显示为合并的px图时设置手机背景为空
                img_main.setBackground(null);
                img_main.setPadding(0,0,0,0);
            }else{
                img_main.setBackgroundResource(R.drawable.bg_phone_stroke);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            RelativeLayout.LayoutParams params;
            // A landscape outline takes the full width. Example: 1000x500 in a 600-wide area
            // becomes 600x300.
            if (imageWidth >= imageHeight) {
                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = maxScaleWidth;
                params.height = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            } else {
                // In the portrait branch w holds the width and h the height. The width is first
                // fitted to maxScaleHeight; if that is wider than maxScaleWidth, the width is
                // clamped and the height recomputed. Example: a 500x1000 image with maxScaleHeight
                // 800 gives 400x800; with maxScaleWidth 300 it becomes 300x600.
                int w = (int) (1.0f * imageWidth / imageHeight * maxScaleHeight);
                int h = maxScaleHeight;
                if (w > maxScaleWidth) {
                    h = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                    w = maxScaleWidth;
                }

                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = w;
                params.height = h;
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
                Log.e("CustomFragment_ImageVie", "showPltView: "+isDoubleImageFragment+"--8" );
                // The children are refreshed only in this portrait branch.
                if(!isDoubleImageFragment){//只有加载片源的时候再进行计算
                    Consts.isDOubleImageFragmentSuccess = false;
                    if(doubleImageFragment!=null){// 片源加载完成之后刷新衍生品的plt
                        doubleImageFragment.updateSelectModelPlt(Consts.mdeviceModel);
                    }
                    if(doubleImageFragment2!=null){// 片源加载完成之后刷新衍生品的plt
                        doubleImageFragment2.updateSelectModelPlt(Consts.mdeviceModel);
                    }
                }else{//衍生品加载plt
                    Consts.isDOubleImageFragmentSuccess = true;
                }
            }
            if (isShowTrans) {//修改模型图片的话,重置
                isShowTrans = false;
                ivCurrentColor.setColorFilter(null);
                ivCurrentColor.setImageResource(R.mipmap.trans_bg);
                bgRed.setBackgroundResource(R.mipmap.trans_bg2);
            }
        }
        //显示uv图添加按钮
        fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                ? View.GONE : View.VISIBLE);
        hideCustomProgress();
        img_main.bringToFront();
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }
        // A child reports the finished outline to its parent; the first child's report starts
        // loadCaseDoubleImage.
        if(isDoubleImageFragment1){//片源plt加载完成,回调给activity刷新衍生品
            if(onDubleImageListener!=null){
                onDubleImageListener.pltLoadingComplete(1);
            }
        }
        if(isDoubleImageFragment2){//片源plt加载完成,回调给activity刷新衍生品
            if(onDubleImageListener!=null){
                onDubleImageListener.pltLoadingComplete(2);
            }
        }
        //加载待下载的图片列表
        if(Consts.imageList!=null&&Consts.imageList.size()>0){
            // Runs once per list: Consts.imageList and the draw id are cleared after the downloads
            // start.
            Consts.ImageListLocal.clear();
            Consts.ImageListLocal.addAll(Consts.imageList);
            downLoadMultipleTask();
            Consts.imageList = null;
            Consts.draw_id = null;
        }
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }

        // Marks the product outline as loaded in Consts; updateSelectModelPlt clears it at the
        // start of each model change.
        Consts.isLoadModelProductPltSuccess = true;
    }
    //仅仅更新plt,不加载plt的所有子图
    public void showUpdatePltView(String filename, int maxScaleWidth, int maxScaleHeight) {
        // Same sizing as showPltView, but it does not touch the children, pending images or
        // Consts.isLoadModelProductPltSuccess. PltHorizontalImageTask uses it on the children to
        // swap in a mirrored outline.
        isLoadModelPltSuccess = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (selectType == 2) {
            img_plt.setImageBitmap(bitmap);
            img_main.setImageBitmap(null);
            setHotFeilinPlt();
        } else {
            img_main.setImageBitmap(bitmap);
            if(selectType ==3){//当显示为合并的px图时设置手机背景为空
                img_main.setBackground(null);
                img_main.setPadding(0,0,0,0);
            }else{
                img_main.setBackgroundResource(R.drawable.bg_phone_stroke);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            RelativeLayout.LayoutParams params;
            if (imageWidth >= imageHeight) {
                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = maxScaleWidth;
                params.height = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            } else {
                int w = (int) (1.0f * imageWidth / imageHeight * maxScaleHeight);
                int h = maxScaleHeight;
                if (w > maxScaleWidth) {
                    h = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                    w = maxScaleWidth;
                }

                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = w;
                params.height = h;
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            }
            if (isShowTrans) {//修改模型图片的话,重置
                isShowTrans = false;
                ivCurrentColor.setColorFilter(null);
                ivCurrentColor.setImageResource(R.mipmap.trans_bg);
                bgRed.setBackgroundResource(R.mipmap.trans_bg2);
            }
        }
        //显示uv图添加按钮
        fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                ? View.GONE : View.VISIBLE);
        hideCustomProgress();
        img_main.bringToFront();
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }
    }
    /**
     * Hides the keyboard only when some view has focus and the input method reports it is active.
     */
    public void hideInput() {
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        if (isInputMethodShow()) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isInputMethodShow() {
        return imm.isActive();
    }

    /**
     * Pushes the trimmed input and the input's typeface into the current sticker. ll_upload_text
     * and ll_copy detach this watcher while they change the input.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        if (mainImage.currentStickerView != null) {
            mainImage.currentStickerView.setText(text);
            mainImage.currentStickerView.changeTypeFace(et_input.getTypeface());
        }
    }

    //选择预设颜色的监听
    @Override
    public void onColorSelected(int position, int color) {
        // Saves the preset color and applies it to the current sticker; changeTextColor saves it
        // again.
        PreferencesUtils.putInt(mContext, "preColor", color);
        changeTextColor(color);
    }

    //加载系统取色库的监听
    @Override
    public void onMoreSelected(int position) {
        // 0xFF454444 is the same int as the default first entry -12237756. While that default is
        // still first, the picked color is inserted before it; otherwise it replaces slot 0.
        mColorPicker.show();
        ((Button) mColorPicker.findViewById(R.id.okColorButton)).setOnClickListener(view1 -> {
            changeTextColor(mColorPicker.getColor());
            mColorPicker.dismiss();
            if (mPaintColors.get(0) == 0xFF454444) {
                mPaintColors.add(0, mColorPicker.getColor());
            } else {
                mPaintColors.set(0, mColorPicker.getColor());
            }
            PreferencesUtils.putInt(mContext, "preColor", mColorPicker.getColor());
            mColorAdapter.notifyDataSetChanged();
        });
    }

    //修改文字颜色
    private void changeTextColor(int color) {
        // Applies the color to the current sticker, if any, and stores it as preColor.
        this.mTextColor = color;
        if (mainImage.currentStickerView != null) {
            mainImage.currentStickerView.setTextColor(mTextColor);
        }
        PreferencesUtils.putInt(mContext, "preColor", color);
    }

    //退出编辑文字,移除选择功能
    public void setTextbackToMain() {
        // Clears the input and removes the first sticker showing its help box from both the list
        // and work_space.
        if (et_input != null) {
            et_input.setText(null);
        }
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                work_space.removeView(mainImage.mTextViews.remove(i));
                break;
            }
        }
    }

    //图片选择完成之后的
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results. 205 returns a path in the "bit" extra, loaded as a layer. 101
        // returns picker items, which ExifOrientationTask corrects and loads. A UCrop result
        // replaces the bitmap of the layer recorded by startCrop. Other results and non-OK codes
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 205://加载系统图片
                    if (data == null || data.getStringExtra("bit") == null) return;
                    showCustomProgress();
                    String bit = data.getStringExtra("bit");
                    loadImage(bit, 2,false, "", "","");
                    break;
                case 101://加载外部添加素材
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    addLogStringBuilder("选择图片数量:"+selectList.size());
                    List<String> stringList =new ArrayList<>();
                    for (LocalMedia media:selectList){
                        stringList.add(media.getPath());
                    }
                    new ExifOrientationTask().execute(stringList);
                    // These run before the picked images load, so they show the layer count from
                    // before the pick.
                    ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize?View.GONE:View.VISIBLE);
                    fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                            ? View.GONE :View.VISIBLE);
                    break;
                case UCrop.REQUEST_CROP://截图按钮的回调
                    showCustomProgress();
                    Uri resultUri = UCrop.getOutput(data);
                    String imagePath = resultUri.getPath();
                    Glide.with(mContext)
                            .asBitmap()
                            .load(imagePath)
                            .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(@NonNull Bitmap bitmapin, @Nullable Transition<? super Bitmap> transition) {
                                          hideCustomProgress();
                                          // Only the layer whose id matches the crop changes.
                                          // MakeMainImageTask resizes the cropped bitmap and
                                          // resets that wrapper in place.
                                          for (int i=0;i<mainImage.mLayerData.size();i++){
                                              if(ucropSelctImageWrapperID.equals(mainImage.mLayerData.get(i).id)){
                                                  ImageWrapper imageW = mainImage.mLayerData.get(i);
                                                  imageW.imageUrl =imagePath;
                                                  updateLayerAdapter();
                                                  new MakeMainImageTask(imageW.isSticker,false,imageW.gid,imageW.gName,imagePath,imageW).execute(bitmapin);
                                                  break;
                                              }
                                          }
                                      }
                                  }
                            );
                    break;
                default:
                    break;
            }
        }
    }

    //按EXIF信息矫正图片方向和镜像,读取失败时返回null
    public String exifOrientation(String urlPath) {
        // Returns urlPath unchanged when EXIF needs no correction, the path of a rotated and
        // mirrored copy when it does, and null when EXIF cannot be read. ExifOrientationTask falls
        // back to the original path on null.
        String newFilepath = urlPath;
        try {
            ExifInterface exif = new ExifInterface(urlPath);
            // get the orientation of the image
            int orientation =  exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int digree = BitmapLoadUtils.exifToDegrees(orientation);//获取方向
            int scale = BitmapLoadUtils.exifToTranslation(orientation);//获取是否需要镜像
            if (digree != 0 || scale != 1) {
                // 如果需要矫正方向且(或者)镜像，创建一个 Matrix 进行矫正方向和镜像
                Matrix mtx = new Matrix();
                if (digree != 0) {
                    mtx.postRotate(digree);
                }
                if (scale != 1) {
                    mtx.postScale(scale, 1);
                }
                Bitmap bm = BitmapFactory.decodeFile(urlPath);
                Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
                newFilepath = saveBitmapToLocal(newBm,urlPath);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            newFilepath = null;
        }

        return newFilepath;
    }
    //预览-生成图片
    private Bitmap genderBitmap() {
        // Draws layers, non-transparent masks, child layers and text at 1x on a canvas-sized
        // bitmap, for color picking. Selection borders are cleared first so they do not appear in
        // it.
        mainImage.clearSelectedImage();// 取消所有选择的图层
        Bitmap mBitmap = Bitmap.createBitmap(mainImage.getRight() - mainImage.getLeft(), mainImage.getBottom() - mainImage.getTop(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        List<ImageWrapper> imageWrappers = mainImage.mLayerData;
        for (int i = 0; i < imageWrappers.size(); i++) {
            Bitmap bitmap1 = imageWrappers.get(i).mDrawBitmap;
            canvas.translate(0, 0);
            canvas.drawBitmap(bitmap1, imageWrappers.get(i).matrix, imageWrappers.get(i).paint);
        }
        List<ImageWrapper> maskWrappers = mainImage.maskList;
        for (int i = 0; i < maskWrappers.size(); i++) {
            if(!maskWrappers.get(i).isMaskTrans){//不是半透明的控件进行绘制
                Bitmap maskMap = maskWrappers.get(i).mDrawBitmap;
                canvas.translate(0, 0);
                canvas.drawBitmap(maskMap, maskWrappers.get(i).matrix, maskWrappers.get(i).paint);
            }
        }
        List<ImageWrapper> childWrappers = mainImage.childList;
        for (int i = 0; i < childWrappers.size(); i++) {
            Bitmap childBitmap = childWrappers.get(i).mDrawBitmap;
            canvas.translate(0, 0);
            canvas.drawBitmap(childBitmap, childWrappers.get(i).matrix, childWrappers.get(i).paint);
        }
        //绘制文字
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            float x = textStickerView.layout_x*1;
            float y = textStickerView.layout_y*1;
            textStickerView.drawText(canvas,
                    x,
                    y,
                    textStickerView.scaleH, textStickerView.scaleV, textStickerView.mRotateAngle, 1);
        }
        return mBitmap;
    }

    //在白色底色上绘制图片
    private Bitmap genderBitmapPreview(Bitmap p_bmp) {
        // Copies the bitmap onto white, so transparent areas show white in the preview surface.
        Bitmap mBitmap = Bitmap.createBitmap(p_bmp.getWidth(), p_bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(mBitmap);
        canvasTemp.drawColor(Color.WHITE);
        canvasTemp.drawBitmap(p_bmp, null, new Rect(0, 0, p_bmp.getWidth(),
                p_bmp.getHeight()), new Paint());

        return mBitmap;
    }

    //初始化取色盘
    private void initColorPicker() {
        // Turns mainImage into a color picker: the selector hides on touch up and a fading bubble
        // shows the color. No palette is set until ColorImageTask supplies one. A picked color
        // becomes the fill and moves the preview surface; touch down shows the surface and touch
        // up shrinks its frame to 0x0.
        mainImage.setSelectorTouchUpHide(true);
        mainImage.setSelectorDrawable(ContextCompat.getDrawable(mContext, com.skydoves.colorpickerview.R.mipmap.location));
        mainImage.setSelectorIsShow(true);
        mainImage.getSelector().setVisibility(View.GONE);
        BubbleFlag bubbleFlag = new BubbleFlag(mContext);
        bubbleFlag.setFlagMode(FlagMode.FADE);
        mainImage.setFlagView(bubbleFlag, true);
        mainImage.setPaletteDrawable(null);
        mainImage.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> {
            currentColor = envelope.getColor();
            ivCurrentColor.setColorFilter(currentColor);
            bgRed.setBackgroundColor(currentColor);
            //传递画布对应的绝对位置给预览画布
            if (previewSurfaceView != null) {
                previewSurfaceView.setTouchXY((int) mainImage.mappedPoints[0], (int) mainImage.mappedPoints[1]);
            }
            onDrawHaveLayer();
        });
        mainImage.setTouchPixelListener(new TouchPixelListener() {
            @Override
            public void onPointDownSelected(double x, double y) {
                showSurfaceView();
            }

            @Override
            public void onPointUpSelected() {
                //隐藏画布
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flSurfaceView.getLayoutParams();
                params.width = 0;
                params.height = 0;
                flSurfaceView.setLayoutParams(params);
            }
        });
    }

    /**
     * Works only after ColorImageTask has produced previewBitmap. The surface is created again if
     * it was released, and the frame grows to 100 dp.
     */
    private void showSurfaceView() {
        if (previewBitmap != null) {
            if (previewSurfaceView == null || previewSurfaceView.isRelease) {
                previewSurfaceView = new PreviewSurfaceView(mContext);
                previewSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(dip2px(100f), dip2px(100f)));
                flSurfaceLayout.addView(previewSurfaceView);
            }
            previewSurfaceView.setBitmap(previewBitmap);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flSurfaceView.getLayoutParams();
            layoutParams.width = dip2px(100);
            layoutParams.height = dip2px(100);
            flSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Example: 100 dp at density 2.75 gives 275.5, truncated to 275.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fetches the device model and pattern to start with, for a resumed instance or a child. The
     * draw id comes from Consts.draw_id, or from the per-mode preference with fixed defaults in UV
     * test mode; UV mode calls first_get_draw_info. Success goes to updateDeviceInfo, and a timer
     * retries once after three seconds.
     */
    public void get_draw_info() {
        if (!isResume && !isDoubleImageFragment)
            return;
        try {
            String drawId = Consts.draw_id;
            String url = "index/get_draw_info";
            if (selectType == 3) {
                url = "index/first_get_draw_info";
            }
            if (drawId == null) {
                String sharedPreferencesEnd = "draw_diy_id";
                String draw_id = "";
                if (selectType == 1) {
                    draw_id = "";
                } else if (selectType == 2) {
                    draw_id = "";
                    sharedPreferencesEnd = "draw_hot_id";
                } else if (selectType == 3) {
                    draw_id = "";
                    sharedPreferencesEnd = "draw_uv_id";
                }
                if (Consts.IS_UV_TEST_MODE) {
                    sharedPreferencesEnd += "_UVTEST";
                    draw_id = "40514";
                    if (selectType != 3)
                        draw_id = "40654";
                }
                drawId = PreferencesUtils.getString(mContext, sharedPreferencesEnd, draw_id);
            }
            mRequest = NoHttp.createStringRequest(HttpIP.IP + url, Consts.POST);
            mRequest.setConnectTimeout(5000);
            mRequest.setReadTimeout(5000);
            if (!TextUtils.isEmpty(drawId)) {
                mRequest.add("draw_id", drawId);
            }
            if (mRequest == null) {
                return;
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<DrawInfoBean>(getActivity(), true, DrawInfoBean.class) {
                @Override
                public void doWork(DrawInfoBean drawInfoBean, String code) {
                    if (!TextUtils.equals("1", code) || drawInfoBean == null) {
                        return;
                    }
                    isGetDrawInfoSuccess = true;
                    updateDeviceInfo(drawInfoBean,true);
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                    if (selectType != 3)
                        hideCustomProgress();
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3秒内未成功获取则重试一次
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetDrawInfoSuccess) {
                    isGetDrawInfoSuccess = true;
                    get_draw_info();
                }
            }
        }, 3000);
    }

    /**
     * Checks the response and turns it into a DeviceModelEvent, which onEvent(DeviceModelEvent)
     * then handles. With isReloadData set, a model whose UV flag does not fit the mode, or any
     * model without a film name, clears the stored id and fetches again.
     */
    private void updateDeviceInfo(DrawInfoBean drawInfoBean,boolean isReloadData) {
        DrawInfoBean.DataDTO data = drawInfoBean.data;
        if (data == null) {
            return;
        }

        DrawInfoBean.DataDTO.DrawDTO draw = data.draw;
        if (draw == null) {
            return;
        }
        DrawInfoBean.DataDTO.DrawDTO.InfoDTO mDrawInfo = draw.info;
        if (mDrawInfo == null) {
            return;
        }

        String sharedPreferencesEnd = "draw_diy_id";
        if (selectType == 1) {
            sharedPreferencesEnd = "draw_diy_id";
        } else if (selectType == 2) {
            sharedPreferencesEnd = "draw_hot_id";
        } else if (selectType == 3) {
            sharedPreferencesEnd = "draw_uv_id";
        }
        if (Consts.IS_UV_TEST_MODE) {
            sharedPreferencesEnd += "_UVTEST";
        }


        //防止机型传错，添加以下校验
        if (isReloadData){
            //UV或双图定制查询到非UV型号，清空记录后重新查询
            if ((selectType == 3 || isDoubleImageFragment) && mDrawInfo.getIs_uv() != 1 || TextUtils.isEmpty(mDrawInfo.film_name)){
                PreferencesUtils.putString(mContext, sharedPreferencesEnd, "");
                get_draw_info();
                return;
            }
            //普通定制查询到UV型号，清空记录后重新查询
            if (selectType == 1 && mDrawInfo.getIs_uv() == 1 || TextUtils.isEmpty(mDrawInfo.film_name)){
                PreferencesUtils.putString(mContext, sharedPreferencesEnd, "");
                get_draw_info();
                return;
            }
        }
        // Stores the accepted id so the next get_draw_info starts from this model.
        PreferencesUtils.putString(mContext, sharedPreferencesEnd, String.valueOf(mDrawInfo.getId()));

        EventBusUtils.post(new DeviceModelEvent(data.brand, data.name, data.id, mDrawInfo.getImg(), mDrawInfo.getFilm_name(), String.valueOf(mDrawInfo.getId()), mDrawInfo.getFile_path(), mDrawInfo.getImg(), String.valueOf(mDrawInfo.getFid()), draw.bg_img.width, draw.bg_img.height, draw.bg_img.url,WUtils.isPad(mDrawInfo.getFilm_name()),mDrawInfo.getIs_uv(),mDrawInfo.getMask_img(),mDrawInfo.getIs_product_print()));
    }


    /**
     * Adds the gallery child fragment on first use and refreshes it afterwards. Category 4 picks
     * load as UV masks; other picks go to loadImage with the category as the image type.
     */
    private void showGalleryFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (galleryFragment == null) {
            galleryFragment = GalleryFragment.newInstance(type, selectType, isDoubleImageFragment);
            transaction.add(com.selnolin.lensunc.R.id.fl_content_layout, galleryFragment, "gallery");
            galleryFragment.setOnViewPickerListener(new GalleryFragment.OnViewPickerListener() {

                @Override
                public void selectImage(int category, CustomListImgBean.DataBean.ListBean bean) {
                    if (category == 4) {
                        loadUVMaskImage(bean);
                    } else {
                        loadImage(bean.getImg(), category, true, bean.getId(), bean.getName(), CustomFragment_ImageViewTouch.this.category);
                    }
                }

                @Override
                public void finish() {
                    hideGalleryAndColorFragment();
                }
            });
        } else {
            galleryFragment.setOnResume();
            galleryFragment.refreshData();
        }
        galleryFragment.isResume = true;
        transaction.show(galleryFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Adds the color history page on first use and shows it; a chosen color goes through setColor
     * and the page is hidden.
     */
    private void showPickColorHisFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (pickColorFragment == null) {
            pickColorFragment = new PickColorHisFragment();
            transaction.add(com.selnolin.lensunc.R.id.fl_content_layout, pickColorFragment, "pickColor");
        }
        pickColorFragment.isResume = true;
        transaction.show(pickColorFragment);
        transaction.commitAllowingStateLoss();
        pickColorFragment.setOnViewPickerListener(new PickColorHisFragment.OnViewPickerListener() {

            @Override
            public void finish() {
                hideGalleryAndColorFragment();
            }

            @Override
            public void selectColor(int currentColor) {
                setColor(currentColor);
                hideGalleryAndColorFragment();
            }
        });
    }

    /**
     * Hides whichever of the two child pages exist, in one transaction.
     */
    private void hideGalleryAndColorFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (galleryFragment != null) {
            transaction.hide(galleryFragment);
        }
        if (pickColorFragment != null) {
            transaction.hide(pickColorFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * For selectType 2, 300 ms after start, sizes img_main to the workspace height with width =
     * height / 206 * 106. Example: 1030 px tall gives 530 px wide.
     */
    private void initHotFeilin() {
        if (selectType == 2) {
            work_space.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int work_define_padding = 0;
                    int screen_height = work_space.getHeight();
                    int image_height = screen_height - 2 * work_define_padding;
                    img_main.setPadding(0, 0, 0, 0);
                    RelativeLayout.LayoutParams rs1 = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                    rs1.height = image_height;
                    rs1.width = (int) ((float) rs1.height / 206 * 106);
                    img_main.setLayoutParams(rs1);
                    if (selectType == 3) {
                        img_main.setBackground(null);
                        img_main.setPadding(0, 0, 0, 0);
                    } else {
                        img_main.setBackgroundResource(com.selnolin.lensunc.R.drawable.bg_phone_stroke);
                    }
                }
            }, 300);
        }
    }

    /**
     * Sizes img_plt to img_main scaled by the outline's share of Consts.FEILINWIDTH and
     * FEILINHEIGHT, then brings it and the shell pager to the front.
     */
    private void setHotFeilinPlt() {
        float f1 = pltwidth / Consts.FEILINWIDTH;
        float f2 = pltheight / Consts.FEILINHEIGHT;
        this.scaleParentWidth = f1;
        this.scaleParentHeight = f2;
        int p_width = (int) (img_main.getWidth() * f1);
        int p_height = (int) (img_main.getHeight() * f2);
        RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) img_plt.getLayoutParams();
        rs.width = p_width;
        rs.height = p_height;
        img_plt.setLayoutParams(rs);
        img_plt.setVisibility(View.VISIBLE);
        img_plt.bringToFront();
        flShellPager.setVisibility(View.VISIBLE);
    }
    /**
     * Replaces the UV mask. It removes old mask layers, recycles the old bitmaps, downloads the
     * box image to a file and loads the mask image through Glide. Whichever of the two finishes
     * second creates the mask layer through loadMaskImage. Does nothing while this instance is not
     * resumed.
     */
    private void loadUVMaskImage(CustomListImgBean.DataBean.ListBean bean) {
        if (!isResume) return;
        if (maskBitmap != null) {
            // A copy of maskList is walked, so the deletions cannot disturb the loop.
            for (ImageWrapper oldMask : new ArrayList<>(mainImage.maskList)) {
                mainImage.deleteChildImage(oldMask.id);
            }
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (maskBitmapBox != null) {
            maskBitmapBox.recycle();
            maskBitmapBox = null;
        }
        // 显示加载进度条
        showCustomProgress();
        changeDIYButtonSelection(0);
        String mask_img = bean.mask_img;
        String mask_box_img = bean.mask_box_img;
        String box_path = FileUtil.getFileName(mask_box_img);
        // The extension keeps its dot, e.g. ".png".
        String box_img_type = FileBUtil.getSuffix(mask_box_img);
        String box_save_path = getActivity().getExternalFilesDir("").getAbsolutePath()
                + File.separator + "lensun" +File.separator+ box_path + box_img_type;
        FileDownloader.getImpl().create(mask_box_img)
                .setPath(box_save_path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (task == null || task.getPath() == null) {
                            return;
                        }
                        // The box image is decoded only while the activity is still alive.
                        if (getActivity().isDestroyed()) {
                            return;
                        }
                        maskBitmapBox = BitmapFactory.decodeFile(task.getPath());
                        if (maskBitmapBox != null) {
                            if (maskBitmap != null) {
                                loadMaskImage(bean);
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();

        Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .load(mask_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        maskBitmap = bitmap;
                        // 蒙版图与边框图都加载完成后才显示
                        if (maskBitmapBox != null) {
                            if (maskBitmap != null) {
                                loadMaskImage(bean);
                            }
                        }
                    }
                });
    }

    /**
     * Fits the mask to img_main's measured width, less 40 dp when is_align is 1. Example: a 900 px
     * width, 120 px for 40 dp and a 1560 px mask give scale 0.5. Aligned masks are centered 184 dp
     * (144 + 40) above the canvas bottom, others at the canvas center. is_clear 1 is passed as the
     * wrapper's release flag.
     */
    private void loadMaskImage(CustomListImgBean.DataBean.ListBean bean) {
        float scale;
        if (bean.is_align == 1) {
            scale = (img_main.getMeasuredWidth() - ScreenUtils.dip2px(mContext, 40f)) * 1f / maskBitmap.getWidth();
        } else {
            scale = img_main.getMeasuredWidth() * 1f / maskBitmap.getWidth();
        }
        Log.e("AAA", "loadMaskImage11: " + scale);
        List<ImageWrapper> maskList = mainImage.maskList;
        for (int i = 0; i < maskList.size(); i++) {
            mainImage.deleteChildImage(maskList.get(i).id);
        }
        boolean isRelease = bean.is_clear == 1;
        ImageWrapper wrapper;
        if (bean.is_align == 1) {
            wrapper = new ImageWrapper(bean.getId(), mainImage.getWidth() / 2.0f, mainImage.getHeight() - ScreenUtils.dip2px(mContext, 144f) - ScreenUtils.dip2px(mContext, 40f), maskBitmap, isRelease, true, isUVPlt == 1, "", "");
        } else {
            wrapper = new ImageWrapper(bean.getId(), mainImage.getWidth() / 2.0f, mainImage.getHeight() / 2.0f, maskBitmap, isRelease, true, isUVPlt == 1, "", "");
        }
        wrapper.scale = wrapper.scale2 = scale;
        wrapper.imageUrl = bean.mask_img;
        wrapper.setChecked(true);
        mainImage.clearSelectedImage();
        mainImage.addChildImage(wrapper);

        hideCustomProgress();
    }

    /**
     * Id of the first mask layer, or null when there is none. Null blocks the preview for non-UV
     * models in selectType 3.
     */
    private String getMaskId() {
        List<ImageWrapper> maskList = mainImage.maskList;
        if (maskList.size() > 0) {
            return maskList.get(0).id;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * UV test mode hides most editing tools, shows the extra print buttons and wires their clicks,
     * and shortens the status spacer to 30 dp. Outside test mode it fetches the user info.
     */
    private void hideUVTestView() {
        if (Consts.IS_UV_TEST_MODE) {
            ll_right2.setVisibility(View.INVISIBLE);
            iv_print.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            llUploadText.setVisibility(View.GONE);
            ll_adjust.setVisibility(View.GONE);
            ll_flip_horizontal.setVisibility(View.GONE);
            ll_flip_vertical.setVisibility(View.GONE);
            ll_copy.setVisibility(View.GONE);
            ll_reset.setVisibility(View.GONE);
            ll_preview.setVisibility(View.GONE);
            ll_ai_expansion.setVisibility(View.GONE);
            rightTabClickSlideIv.setVisibility(View.GONE);
            llDoubleImageButton.setVisibility(View.GONE);
            ll_qrplt_layout.setVisibility(View.GONE);
            ivQrCode.setVisibility(View.GONE);
            diyHelp.setVisibility(View.GONE);

            ll_ucro_layout.setVisibility(View.GONE);
            iv_print2.setOnClickListener(this);
            iv_print3.setOnClickListener(this);
            view_empty3.setVisibility(View.VISIBLE);
            ll_view_empty.setVisibility(View.VISIBLE);
            ll_view_empty2.setVisibility(View.VISIBLE);
            llUploadPhoto.setVisibility(View.VISIBLE);
            ll_print2.setVisibility(View.VISIBLE);
            ll_print3.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_statues_layout.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(mContext, 30f);
            view_statues_layout.setLayoutParams(layoutParams);
        } else {
            getMyInfo();
        }
    }

    /**
     * Loads the result of an AI task as a new layer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiTaskEvent event) {
        loadImage(event.imageUrl, 2, false, "", "", "");
    }

    /**
     * Swaps the repaired image into the layer with the same id at the on-screen size the rotated
     * layer had, then resets its angle to 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiRepairEvent event) {
        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;

        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        int[] rotatedSize = getRotatedBitmapSize(wrapper.mDrawBitmap, wrapper.angle);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, rotatedSize[0], rotatedSize[1]);
                        wrapper.setScale(wrapper.scale, wrapper.scale2, wrapper.firstX, wrapper.firstY, newBitmap);
                        wrapper.angle = 0f;

                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });


    }

    /**
     * Same replacement as the repair event, for a matting result.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiMattingEvent event) {

        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;
        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        int[] rotatedSize = getRotatedBitmapSize(wrapper.mDrawBitmap, wrapper.angle);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, rotatedSize[0], rotatedSize[1]);
                        wrapper.setScale(wrapper.scale, wrapper.scale2, wrapper.firstX, wrapper.firstY, newBitmap);
                        wrapper.angle = 0f;

                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });

    }

    /**
     * Closes the selection dialog and adds the merged image as a new layer with an "ai_marge_" id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiMargeEvent event) {
        if (aiMargeSelectDialog != null) {
            aiMargeSelectDialog.dismiss();
        }
        String newImageUrl = event.imageUrl;
        Log.e("CustomFragment_ImageVie", "onEvent: newImageUrl:" + newImageUrl);
        loadImage(newImageUrl, 2, false, "ai_marge_" + System.currentTimeMillis(), "", "");

    }

    /**
     * Width and height swap only for odd multiples of 90 degrees. Example: 400x300 at 90 gives
     * 300x400; 180, 360 and 45 degrees keep 400x300.
     */
    public static int[] getRotatedBitmapSize(Bitmap bitmap, float angle) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        if (angle % 360 == 0) {
            return new int[]{originalWidth, originalHeight};
        } else if (angle % 180 == 0) {
            return new int[]{originalWidth, originalHeight};
        } else if (angle % 90 == 0) {
            return new int[]{originalHeight, originalWidth};
        } else {
            // 对于其他角度，可以按照实际需求进行调整
            return new int[]{originalWidth, originalHeight};
        }
    }

    /**
     * Places the expanded image over the layer with the same id. Each crop-overlay edge's offset
     * from the outline rectangle is scaled to img_main and applied outward or inward. Example:
     * outline left 100, crop left 60, scaleW 2 gives an 80 px offset, and since 100 - 60 > 0 the
     * new left is img_main's left minus 80.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiExpandEvent event) {
        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;
        RectF ivPltImageRectF = event.ivPltImageRectF;
        RectF mCropRectOverlay = event.mCropRectOverlay;

        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        float scaleW = img_main.getMeasuredWidth() * 1.0f / ivPltImageRectF.width();
                        float scaleH = img_main.getMeasuredHeight() * 1.0f / ivPltImageRectF.height();
                        float disLW = Math.abs(ivPltImageRectF.left - mCropRectOverlay.left) * scaleW;
                        float disTH = Math.abs(ivPltImageRectF.top - mCropRectOverlay.top) * scaleH;
                        float disRW = Math.abs(ivPltImageRectF.right - mCropRectOverlay.right) * scaleW;
                        float disBH = Math.abs(ivPltImageRectF.bottom - mCropRectOverlay.bottom) * scaleH;
                        Log.e("EEE", "scaleImage: " + scaleW + "&&" + scaleH + "&&" + disLW + "&&" + disTH + "&&" + disRW + "&&" + disBH);

                        float rect_left = (ivPltImageRectF.left - mCropRectOverlay.left) > 0 ? img_main.getLeft() - disLW : img_main.getLeft() + disLW;
                        float rect_top = (ivPltImageRectF.top - mCropRectOverlay.top) > 0 ? img_main.getTop() - disTH : img_main.getTop() + disTH;
                        float rect_right = (ivPltImageRectF.right - mCropRectOverlay.right) > 0 ? img_main.getRight() - disRW : img_main.getRight() + disRW;
                        float rect_bottom = (ivPltImageRectF.bottom - mCropRectOverlay.bottom) > 0 ? img_main.getBottom() - disBH : img_main.getBottom() + disBH;
                        RectF rect = new RectF(rect_left, rect_top, rect_right, rect_bottom);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, (int) rect.width(), (int) rect.height());
                        wrapper.setScale(1, 1, rect.left + rect.width() / 2f, rect.top + rect.height() / 2f, newBitmap);
                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });


    }

    /**
     * Clears the workspace on EVENT_CLEAR_DRAW_FRAGMENT, but only in selectType 3.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event.getCode() == EventCode.EVENT_CLEAR_DRAW_FRAGMENT && selectType == 3) {
            resetWorkSpace();
        }
    }

    /**
     * 1008 carries a pattern as JSON and applies it directly. 1009 carries draw info applied
     * without the UV checks, in UV mode only. 1011 carries a base64 small-product capture plus the
     * scale unit in data2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BLensunEvent bLensunEvent) {
        if (bLensunEvent.getCode() == 1008) {
            String data = (String) bLensunEvent.getData();
            ChoosePatternDetailsBean.DataBean.InfoBean infoBean = new Gson().fromJson(data, ChoosePatternDetailsBean.DataBean.InfoBean.class);
            DeviceModelEvent deviceModelEvent=new DeviceModelEvent(infoBean.brand_name, infoBean.name, infoBean.cid,
                    infoBean.getImg(), infoBean.getFilm_name(), String.valueOf(infoBean.getId()),
                    infoBean.getFile_path(),infoBean.getImg(),String.valueOf(infoBean.getFid()),infoBean.getWidth(),infoBean.getHeight(),
                    infoBean.getUrl(), WUtils.isPad(infoBean.getFilm_name()),infoBean.getIs_uv(),infoBean.getMask_img(),
                    infoBean.is_product_print);
            updateSelectModelPlt(deviceModelEvent);

        } else if (bLensunEvent.getCode() == 1009) {

            if (Consts.DIYSELECTTYPE == 3 && selectType == 3) {
                DrawInfoBean drawInfoBean = (DrawInfoBean) bLensunEvent.getData();
                updateDeviceInfo(drawInfoBean, false);
            }

        } else if (bLensunEvent.getCode() == 1011) {
            mainImage.clearSmallProductImage();
            smallProductLocalPath = null;
            is_product_print = 1;
            String scale_unit = (String) bLensunEvent.getData2();
            if (scale_unit != null && scale_unit.equals("1")) {
                // Float.parseFloat needs a number stored under the chosen key.
                scaleValue = Float.parseFloat(PreferencesUtils.getString(mContext, SpParam.C_SMALL_PRODUCT_SCALE_S8, ""));
            } else {
                scaleValue = Float.parseFloat(PreferencesUtils.getString(mContext, SpParam.C_SMALL_PRODUCT_SCALE, ""));
            }
            // 等待 img_main 完成布局后再处理图片
            img_main.post(new Runnable() {
                @Override
                public void run() {
                    // Retries every 100 ms until img_main has a size.
                    if (img_main.getWidth() > 0 && img_main.getHeight() > 0) {
                        try {
                            String base64Img_crop = (String) bLensunEvent.getData();
                            if (base64Img_crop == null || base64Img_crop.isEmpty()) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] decodedBytes = Base64.decode(base64Img_crop, Base64.DEFAULT);
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            if (decodedBitmap == null || decodedBitmap.getWidth() <= 0 || decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int targetHeight = img_main.getHeight();
                            if (decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
// 计算实际缩放比例
                            float scale = 1.0f * targetHeight / decodedBitmap.getWidth();
// 等比缩放后逆时针旋转 90 度
                            Matrix matrix = new Matrix();
                            // Scales the capture's width to img_main's height, then turns it 90
                            // degrees counter-clockwise. Example: 400x200 with img_main 800 tall
                            // gives factor 2, 800x400, then 400x800.
                            matrix.postScale(scale, scale);
                            matrix.postRotate(-90f);

// 根据矩阵进行图像变换
                            decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                            if (decodedBitmap.getWidth() <= 0 || decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Centered vertically, with its right edge on mainImage's right edge.
                            ImageWrapper wrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()), mainImage.getWidth() - decodedBitmap.getWidth() / 2f, mainImage.getHeight() / 2f, decodedBitmap, false, "", "", "", "");
                            wrapper.isSmallProduct = true;
                            wrapper.scale = scaleValue;
                            wrapper.scale2 = scaleValue;
                            wrapper.imageUrl = "";
                            wrapper.setChecked(false);
                            mainImage.addChildImage(wrapper);
                            // Hides the hint, the backdrop and the outline while the capture is
                            // shown.
                            CustomFragment_ImageViewTouch.this.ll_scan_upload_image.setVisibility(View.INVISIBLE);
                            CustomFragment_ImageViewTouch.this.bgRed.setVisibility(View.INVISIBLE);
                            img_main.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        img_main.postDelayed(this, 100);
                    }
                }
            });
        }
    }


    /**
     * Records the layer id for the result. Remote and local sources are both accepted, and the
     * cropped file goes to the disk cache dir, named by timestamp with the source extension.
     */
    protected void startCrop(String uri, String id) {
        ucropSelctImageWrapperID = id;
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.background));
        options.setStatusBarColor(getResources().getColor(R.color.background));
        options.setCircleDimmedLayer(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setDragFrameEnabled(true);
        options.setScaleEnabled(false);
        options.setRotateEnabled(false);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        boolean http = PictureMimeType.isHttp(uri);
        String type = PictureMimeType.getLastImgType(uri);
        UCrop.of(http ? Uri.parse(uri) : Uri.fromFile(new File(uri)),
                Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(getActivity()), System.currentTimeMillis() + type))).withOptions(options).start(getActivity(), this, UCrop.REQUEST_CROP);
    }

    /**
     * Fetches the user's profile to cache the code images and two retention preferences; the QR
     * button is shown only when a user code exists.
     */
    private void getMyInfo() {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(mContext, true, MyInfoBean.class) {

            @Override
            public void doWork(MyInfoBean bean, String code) {
                try {
                    // A code of "1" marks success, and the preferences are written only then.
                    // Any exception from missing data is printed and swallowed.
                    if (TextUtils.equals("1", code)) {
                        PreferencesUtils.putString(getActivity(), "user_code", bean.getData().getUser_code());
                        PreferencesUtils.putString(getActivity(), "user_code_logo", bean.getData().getUser_code_logo());
                        ivQrCode.setVisibility(TextUtils.isEmpty(bean.getData().getUser_code()) ? View.GONE : View.VISIBLE);
                        PreferencesUtils.putBoolean(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_BOOBLE", bean.getData().getIs_reserve() == 2);
                        PreferencesUtils.putInt(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_TIME", bean.getData().type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Refreshes the layer chips, and in a child also the parent's tab images.
     */
    private void updateLayerAdapter() {
        mLayerAdapter.notifyDataSetChanged();
        if (isDoubleImageFragment) {
            if (onDubleImageListener != null) {
                onDubleImageListener.updateDoubleImageTab();
            }
        }
    }

    /**
     * In a child, adds that side's stored layers from Consts only when the canvas is still empty,
     * then refreshes the tab data and the tab strip.
     */
    public void initViewData() {
        if (mainImage != null ) {
            if (isDoubleImageFragment1 && mainImage.mLayerData.size()<=0&& Consts.mLayerDouble1ModeData.size() > 0) {
                mainImage.addChildImageMultiple(Consts.mLayerDouble1ModeData);
            }
            if (isDoubleImageFragment2 && mainImage.mLayerData.size()<=0&& Consts.mLayerDouble2ModeData.size() > 0) {
                mainImage.addChildImageMultiple(Consts.mLayerDouble2ModeData);
            }
        }
        hideCustomProgress();
        updateDoubleImageTabData();
        if (customDoubleImageTabAdapter != null) {
            customDoubleImageTabAdapterNotifyDataSetChanged();
        }
    }

    /**
     * Shows the two-sided button only for type 1 with selectType 3, with a different icon in a
     * child, and picks the starting tab. A child starts on -2; type 1 starts on -1 for selectType
     * 2, and everything else starts on 0.
     */
    public void updateBottomTabStatues() {
        if (type == 1 && selectType == 3) {
            if (isDoubleImageFragment) {
                llDoubleImageButton.setVisibility(View.VISIBLE);
                fl_double_image.setVisibility(View.VISIBLE);
                ivDoubleImageButton.setImageResource(R.mipmap.double_image_one);
            } else {
                llDoubleImageButton.setVisibility(View.VISIBLE);
                ivDoubleImageButton.setImageResource(R.mipmap.double_image);
                fl_double_image.setVisibility(View.GONE);
            }
        } else {
            llDoubleImageButton.setVisibility(View.GONE);
            fl_double_image.setVisibility(View.GONE);
        }

        if (isDoubleImageFragment) {
            changeDIYButtonSelection(-2);
        } else if (type == 1) {
            if (selectType == 2) {
                fl_hot_feilin.setVisibility(View.VISIBLE);
                changeDIYButtonSelection(-1);
            } else if (selectType == 3) {
                img_main.setBackground(null);
                changeDIYButtonSelection(0);
            } else {
                changeDIYButtonSelection(0);
            }
        } else {
            changeDIYButtonSelection(0);
        }

    }

    /**
     * Parent only: hides both children, then shows the one at Consts.mDoubleImageTabPositon and
     * sets DIYCASETYPE to 0 or 1 to match.
     */
    private void switchTabFragment() {//切换tab
        if (!isDoubleImageFragment) {
            hideAllDoubleFragment();
            flDoubleFragmentLayout.setVisibility(View.VISIBLE);
            switch (Consts.mDoubleImageTabPositon) {
                case 0:
                    Consts.DIYCASETYPE = 0;
                    showDoubleImageFragmet();
                    break;
                case 1:
                    Consts.DIYCASETYPE = 1;
                    showDoubleImageFragmet2();
                    break;
            }
        }
    }

    /**
     * Clearing isResume keeps hidden children from reacting to events.
     */
    private void hideAllDoubleFragment() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (doubleImageFragment != null) {
                doubleImageFragment.isResume = false;
                transaction.hide(doubleImageFragment);
            }
            if (doubleImageFragment2 != null) {
                doubleImageFragment2.isResume = false;
                transaction.hide(doubleImageFragment2);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Creates the first child on first use with the parent's type and selectType, wires its
     * callbacks, then resumes it and loads its stored layers.
     */
    private void showDoubleImageFragmet() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (doubleImageFragment == null) {
                doubleImageFragment = newInstance(type, selectType);
                doubleImageFragment.isDoubleImageFragment = true;
                doubleImageFragment.isDoubleImageFragment1 = true;
                transaction.add(R.id.fl_double_fragment_layout, doubleImageFragment);
                doubleImageFragment.setOnDubleImageListener(new OnDubleImageListener() {
                    @Override
                    public void doubleImageModelClick() {
                        hideAllDoubleFragment();
                        toSwitchSingleFragment();
                    }

                    @Override
                    public void switchTabFragmentClick() {
                        switchTabFragment();
                    }

                    @Override
                    public void updateDoubleImageTab() {
                        updateDoubleImageTabData();
                    }

                    @Override
                    public void submitTask(int viewId) {
                        printClick(viewId, true);
                    }

                    @Override
                    public void pltLoadingComplete(int index) {
                        loadCaseDoubleImage();
                    }

                    @Override
                    public void horizontalPltMirror() {
                        downFaceModelPltImage(modelPlt);
                    }
                });
            }
            doubleImageFragment.isResume = true;
            doubleImageFragment.initViewData();
            transaction.show(doubleImageFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same as showDoubleImageFragmet for the second side; this child's pltLoadingComplete does
     * nothing.
     */
    private void showDoubleImageFragmet2() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (doubleImageFragment2 == null) {
                doubleImageFragment2 = newInstance(type, selectType);
                doubleImageFragment2.isDoubleImageFragment = true;
                doubleImageFragment2.isDoubleImageFragment2 = true;
                transaction.add(R.id.fl_double_fragment_layout, doubleImageFragment2);
                doubleImageFragment2.setOnDubleImageListener(new OnDubleImageListener() {
                    @Override
                    public void doubleImageModelClick() {
                        hideAllDoubleFragment();
                        toSwitchSingleFragment();
                    }

                    @Override
                    public void switchTabFragmentClick() {
                        switchTabFragment();
                    }

                    @Override
                    public void updateDoubleImageTab() {
                        updateDoubleImageTabData();
                    }

                    @Override
                    public void submitTask(int viewId) {
                        printClick(viewId, true);
                    }

                    @Override
                    public void pltLoadingComplete(int index) {
                    }

                    @Override
                    public void horizontalPltMirror() {
                        downFaceModelPltImage(modelPlt);
                    }
                });
            }
            doubleImageFragment2.initViewData();
            doubleImageFragment2.isResume = true;
            transaction.show(doubleImageFragment2);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Renders both sides in turn. The tab not currently shown is switched to first, so its child
     * exists and is visible when its task runs. If the second child does not exist yet, its task
     * waits 2000 ms instead of 200 ms. The countdown message cancels both tasks if they have not
     * finished in about 21 seconds.
     */
    private void createDoubleImagePreview() {
        createDoubleImageCount = 20;
        handler.sendEmptyMessageDelayed(2, 1000);
        imageResultBeanList.clear();
        if (Consts.mDoubleImageTabPositon == 0) {
            if (doubleImageFragment != null) {
                doubleImageStickerTask = new DoubleImageStickerTask(doubleImageFragment);
                doubleImageStickerTask.execute(0);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the second fragment needs longer when it has not been created yet
                    long doubleImageTime = 200;
                    if (doubleImageFragment2 == null) {
                        doubleImageTime = 2000;
                    }
                    Consts.mDoubleImageTabPositon = 1;
                    switchTabFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (doubleImageFragment2 != null) {
                                doubleImageStickerTask2 = new DoubleImageStickerTask(doubleImageFragment2);
                                doubleImageStickerTask2.execute(1);
                            }
                        }
                    }, doubleImageTime);
                }
            }, 200);
        } else if (Consts.mDoubleImageTabPositon == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Consts.mDoubleImageTabPositon = 0;
                    switchTabFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (doubleImageFragment != null) {
                                doubleImageStickerTask = new DoubleImageStickerTask(doubleImageFragment);
                                doubleImageStickerTask.execute(0);
                            }
                        }
                    }, 200);
                }
            }, 200);


            if (doubleImageFragment2 != null) {
                doubleImageStickerTask2 = new DoubleImageStickerTask(doubleImageFragment2);
                doubleImageStickerTask2.execute(1);
            }
        }
    }


    /**
     * Rebuilds the shared layer lists and makes sure both tab entries exist, then sets each tab's
     * image to the last layer URL of its side, or "" when the side is empty. Both children and
     * this instance refresh their tab strips.
     */
    private void updateDoubleImageTabData() {
        getDoubleImageListAll();
        if (getActivity() != null && Consts.mDoubleImageTabList.size() <= 0) {
            CustomListImgBean.DataBean.ListBean listBean = new CustomListImgBean.DataBean.ListBean();
            listBean.setName(getResources().getString(R.string.diy_double_image_inside));
            if (Consts.mdeviceModel != null) {
                listBean.setImg2(Consts.mdeviceModel.getDevicePlt());
            }
            Consts.mDoubleImageTabList.add(listBean);

            listBean = new CustomListImgBean.DataBean.ListBean();
            listBean.setName(getResources().getString(R.string.diy_double_image_outside));
            if (Consts.mdeviceModel != null) {
                listBean.setImg2(Consts.mdeviceModel.getDevicePlt());
            }
            Consts.mDoubleImageTabList.add(listBean);
        }
        if (Consts.mDoubleImageTabList.size() > 0) {
            if (Consts.mLayerDouble1ModeData.size() > 0) {
                Consts.mDoubleImageTabList.get(0).setImg(Consts.mLayerDouble1ModeData.get(Consts.mLayerDouble1ModeData.size() - 1).imageUrl);
            } else {
                Consts.mDoubleImageTabList.get(0).setImg("");
            }

        }
        if (Consts.mDoubleImageTabList.size() > 1) {
            if (Consts.mLayerDouble2ModeData.size() > 0) {
                Consts.mDoubleImageTabList.get(1).setImg(Consts.mLayerDouble2ModeData.get(Consts.mLayerDouble2ModeData.size() - 1).imageUrl);
            } else {
                Consts.mDoubleImageTabList.get(1).setImg("");
            }
        }
        if (doubleImageFragment != null) {
            doubleImageFragment.customDoubleImageTabAdapterNotifyDataSetChanged();
        }

        if (doubleImageFragment2 != null) {
            doubleImageFragment2.customDoubleImageTabAdapterNotifyDataSetChanged();
        }
        customDoubleImageTabAdapterNotifyDataSetChanged();

        Log.e("CustomFragment_ImageVie", "updateDoubleImageTabData: " + Consts.mDoubleImageTabList.toString());
    }

    /**
     * Sets up the tab strip's layout and adapter on the first call after rclDoubleImage exists. A
     * tap on a tab stores its position and asks the parent to switch; the add button opens the
     * picker.
     */
    public void customDoubleImageTabAdapterNotifyDataSetChanged() {
        if (customDoubleImageTabAdapter == null && rclDoubleImage != null) {
            HashMap<String, Integer> spacesValue = new HashMap<>();
            spacesValue.put("top_decoration", 0);
            spacesValue.put("bottom_decoration", 0);
            spacesValue.put("left_decoration", 10);
            spacesValue.put("right_decoration", 0);
            rclDoubleImage.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesValue));
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclDoubleImage.setLayoutManager(manager);
            customDoubleImageTabAdapter = new CustomDoubleImageTabAdapter(getActivity(), Consts.mDoubleImageTabList);
            rclDoubleImage.setAdapter(customDoubleImageTabAdapter);
            customDoubleImageTabAdapter.setOnViewClickListener(new CustomDoubleImageTabAdapter.OnViewClickListener() {
                @Override
                public void onItemClick(int position) {
                    Consts.mDoubleImageTabPositon = position;
                    if (onDubleImageListener != null) {
                        onDubleImageListener.switchTabFragmentClick();
                    }
                }

                @Override
                public void onItemAddClick(int type) {
                    listType = 2;
                    initPhotoPickerMultiple();
                }
            });
        }

        if (customDoubleImageTabAdapter != null) {
            customDoubleImageTabAdapter.notifyDataSetChanged();
        }
        if (mLayerAdapter != null) {
            mLayerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Scales a layer copied into two-sided mode. mainWidth carries the target height (four times
     * mainImage's height) and mainHeight the target width, in the order zoomImg gets them in
     * MakeMainImageTask. Example: height 1000 and a 600x800 bitmap give about 3000x4000. If a
     * quarter of that width is below img_main's width (say 900), the width becomes 901 / 0.25 =
     * 3604 and the height follows the aspect ratio.
     */
    private Bitmap resetBitmapSizeZoom(Bitmap bitmap) {
        //重新压缩图片
        float typeHeight = mainImage.getHeight();

        int mainHeight = 0;
        int mainWidth = 0;

        float pp = 3 / 12f;

        float closeDiffX = 1;


        //缩放的分辨率
        float zoom = 1;
        mainWidth = (int) (zoom * typeHeight / pp);

        //设置缩放后的宽高
        try {
            mainHeight = (int) Arith.mul(Arith.div(bitmap.getWidth(), bitmap.getHeight(), 2), mainWidth);
            if (mainHeight * pp < (img_main.getLayoutParams().width)) {
                mainHeight = (int) (zoom * ((img_main.getLayoutParams().width + closeDiffX)) / pp);
                mainWidth = (int) Arith.mul(Arith.div(bitmap.getHeight(), bitmap.getWidth(), 2), mainHeight);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Toaster.show(e.getMessage());
        }

        return CommonUtil.zoomImg(bitmap, mainHeight, mainWidth);
    }

    //获取直接所有图层
    private void getDoubleImageListAll() {
        // Parent only: refills the three shared lists with this canvas's layers and each child's
        // layers. The lists hold the same wrapper objects, not copies.
        if (!isDoubleImageFragment) {
            Consts.mLayerSingleModeData.clear();
            Consts.mLayerDouble1ModeData.clear();
            Consts.mLayerDouble2ModeData.clear();
            if (mainImage != null && mainImage.mLayerData != null && mainImage.mLayerData.size() > 0) {
                for (ImageWrapper model : mainImage.mLayerData) {
                    Consts.mLayerSingleModeData.add(model);
                }
            }
            if (doubleImageFragment != null && doubleImageFragment.mLayerAdapter != null) {
                if (doubleImageFragment.mainImage != null && doubleImageFragment.mainImage.mLayerData != null && doubleImageFragment.mainImage.mLayerData.size() > 0) {
                    for (ImageWrapper model : doubleImageFragment.mainImage.mLayerData) {
                        Consts.mLayerDouble1ModeData.add(model);
                    }
                }
            }
            if (doubleImageFragment2 != null && doubleImageFragment2.mLayerAdapter != null) {
                if (doubleImageFragment2.mainImage != null && doubleImageFragment2.mainImage.mLayerData != null && doubleImageFragment2.mainImage.mLayerData.size() > 0) {
                    for (ImageWrapper model : doubleImageFragment2.mainImage.mLayerData) {
                        Consts.mLayerDouble2ModeData.add(model);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Corrects the orientation of each path off the main thread, keeping the original when EXIF
     * cannot be read. It then loads every result as a layer, using the list index as material id.
     */
    public class ExifOrientationTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            List<String> fileUrlList = params[0];
            List<String> fileArrayList = new ArrayList<>();
            for (int i = 0; i < fileUrlList.size(); i++) {
                String mExifOrientation = exifOrientation(fileUrlList.get(i));
                fileArrayList.add(mExifOrientation != null ? mExifOrientation : fileUrlList.get(i));
            }
            return fileArrayList;
        }

        @Override
        protected void onPostExecute(List<String> finishFileList) {
            super.onPostExecute(finishFileList);
            hideCustomProgress();
            if (finishFileList != null)
                for (int i = 0; i < finishFileList.size(); i++) {
                    loadImage(finishFileList.get(i), 2, false, i + "", "", "");
                }
        }
    }

    /**
     * Back in single mode with no layers of its own, it takes up to two layers from the two sides,
     * deep-copies them and centers them 20 px apart.
     */
    private void toSwitchSingleFragment() {
        isResume = true;
        getDoubleImageListAll();
        if (Consts.mLayerSingleModeData.size() <= 0) {
            mainImage.mLayerData.clear();
            updateLayerAdapter();
            List<ImageWrapper> mDoubleImage = new ArrayList<>();
            if (Consts.mLayerDouble1ModeData.size() > 0) {
                mDoubleImage.addAll(Consts.mLayerDouble1ModeData);
            }
            if (Consts.mLayerDouble2ModeData.size() > 0) {
                mDoubleImage.addAll(Consts.mLayerDouble2ModeData);
            }
            List<ImageWrapper> copiedImages = new ArrayList<>();
            if (mDoubleImage.size() > 1) {
                List<ImageWrapper> resubList = mDoubleImage.subList(0, 2);
                //替换掉原始的
                for (ImageWrapper imageWrapper : resubList) {
                    copiedImages.add(imageWrapper.deepCopy());
                }
            } else {
                for (ImageWrapper imageWrapper : mDoubleImage) {
                    copiedImages.add(imageWrapper.deepCopy());
                }
            }
            for (int i = 0; i < copiedImages.size(); i++) {
                ImageWrapper mImage = copiedImages.get(i);
                mImage.mCenterPoint.x = mainImage.getWidth() / 2F + i * 20;
                mImage.mCenterPoint.y = mainImage.getHeight() / 2F + i * 20;
                mImage.initView(mImage.mCenterPoint.x, mImage.mCenterPoint.y, mImage.mDrawBitmap);
            }
            mainImage.addChildImageMultiple(copiedImages);
            hideCustomProgress();
            updateLayerAdapter();
        }
    }

    //    获取系统配置
    public void getSystemSetting() {
        // Stores the sticker and mask switches when the code is "1". The progress dialog is used
        // unless this is a child after the first two-sided switch.
        mRequest = NoHttp.createStringRequest(HttpIP.SHOW_STICKER, Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemSettingBean>(getActivity(), true, SystemSettingBean.class) {
            @Override
            public void doWork(SystemSettingBean bean, String code) {
                // A code value of "1" is treated as success; any other value leaves the stored
                // settings unchanged.
                if (TextUtils.equals("1", code)) {
                    PreferencesUtils.putString(CustomFragment_ImageViewTouch.this.mContext, "IS_SHOW_STICKER", bean.getData().getPaster());
                    PreferencesUtils.putInt(CustomFragment_ImageViewTouch.this.mContext, "IS_SHOW_MASK", bean.getData().mask_switch);
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                hideCustomProgress();
            }
        }, true, !isDoubleImageFragment || Consts.isFirstSwitchDoubleImage);
    }

    /**
     * Pauses this instance and both children so none of them handles events.
     */
    public void setAllFragmentResumeFalse() {
        isResume = false;
        if (doubleImageFragment != null)
            doubleImageFragment.isResume = false;
        if (doubleImageFragment2 != null)
            doubleImageFragment2.isResume = false;
    }

    /**
     * Resumes only the instance named by DIYCASETYPE: -1 single mode, 0 first side, 1 second side.
     */
    public void setAllFragmentResumeTrue() {
        if (Consts.DIYCASETYPE == -1) {
            isResume = true;
        } else if (Consts.DIYCASETYPE == 0) {
            if (doubleImageFragment != null)
                doubleImageFragment.isResume = true;
        } else if (Consts.DIYCASETYPE == 1) {
            if (doubleImageFragment2 != null)
                doubleImageFragment2.isResume = true;
        }
    }

    /**
     * Appends a line to the debug text and shows it in tvLog.
     */
    public void addLogStringBuilder(String data) {
        if (ISOPENHTTPLOG) {
            if (stringBuilder == null)
                stringBuilder = new StringBuilder();
            stringBuilder.append(data);
            stringBuilder.append("\n");
            tvLog.setText(stringBuilder);
        }
    }

    private void showLogView() {
        if (tvLog.getVisibility() == View.VISIBLE) {
            tvLog.setVisibility(View.GONE);
        } else {
            tvLog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Loads the pending image list. Two-sided printing either enters two-sided mode with cleared
     * lists or, when paused, loads into the existing children. Single printing hides the children
     * and loads now, or one second after resuming.
     */
    private void downLoadMultipleTask() {
        if (Consts.isDoublePrint) {
            if (isResume) {
                switchToDoubleFragment(true);
            } else {
                loadCaseDoubleImage();
            }
        } else {
            hideAllDoubleFragment();
            if (isResume) {
                executeExifOrientationTask(Consts.ImageListLocal);
            } else {
                isResume = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeExifOrientationTask(Consts.ImageListLocal);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Runs only while a child is resumed. The first image goes to the first side; a second image
     * goes to the second side after switching tabs, only once, guarded by
     * Consts.haveDoubleImageSuccess.
     */
    private void loadCaseDoubleImage() {
        if ((doubleImageFragment != null && doubleImageFragment.isResume)
                || (doubleImageFragment2 != null && doubleImageFragment2.isResume)) {
            if (doubleImageFragment != null) {
                doubleImageFragment.executeExifOrientationTask(Consts.ImageListLocal.subList(0, 1));
            }
            if (Consts.ImageListLocal.size() > 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Fragment2还不存在时多等一会
                        long defTIme = doubleImageFragment2 == null ? 2000 : 200;
                        Consts.mDoubleImageTabPositon = 1;
                        switchTabFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (doubleImageFragment2 != null && Consts.ImageListLocal.size() > 1 && !Consts.haveDoubleImageSuccess) {
                                    Consts.haveDoubleImageSuccess = true;
                                    doubleImageFragment2.executeExifOrientationTask(Consts.ImageListLocal.subList(1, 2));
                                }
                            }
                        }, defTIme);
                    }
                }, 200);
            }
        }
    }

    /**
     * Resumes and, when images are waiting, shows the outline already in Consts or starts a PLT
     * download.
     */
    public void resetCaseOrderImage() {
        isResume = true;
        if (Consts.imageList != null && Consts.imageList.size() > 0) {
            if (Consts.pltFilePath != null && Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: get_draw_info:5");
                modelPlt = Consts.modelPlt;
                pltwidth = Consts.pltwidth;
                pltheight = Consts.pltheight;
                showPltView(Consts.pltFilePath, Consts.maxScaleWidth, Consts.maxScaleHeight);
            } else {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: get_draw_info:6");
                checkPermission(modelPltFilePath, 2, 0, "", "", "");
            }
        }
    }

    private void executeExifOrientationTask(List<String> imgUrlList) {
        new ExifOrientationTask().execute(imgUrlList);
    }

    /**
     * preScale(-1, 1) mirrors left to right while the flag is set; otherwise (1, -1) flips top to
     * bottom. Both bitmaps are recycled, and the method returns null when no file was written.
     */
    private String toPltHorizontalImage(String path) {
        Bitmap b1 = BitmapFactory.decodeFile(path);
        Matrix matrixMir = new Matrix();
        if (Consts.isPltHorizontal) {
            matrixMir.preScale(-1f, 1f);
        } else {
            matrixMir.preScale(1f, -1f);
        }
        Bitmap b2 = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(),
                matrixMir, true);
        File mFile = WFeilinUtils.improveBitmapQuality(b2);
        String finshPath = mFile == null ? null : mFile.getAbsolutePath();
        b2.recycle();
        b1.recycle();
        return finshPath;
    }

    /**
     * Draws the small-product layers at view size, crops the result to img_main centered, caps the
     * width at 2000 px and saves it in the background. Example: a 1080 px canvas with a 900 px
     * img_main crops from x 90.
     */
    private void saveSmallProductImage(String path, String printImagePath, boolean isDoublePrint) {
        int widthMM = mainImage.getRight() - mainImage.getLeft();
        int heightMM = mainImage.getBottom() - mainImage.getTop();
        Bitmap copy = Bitmap.createBitmap(widthMM, heightMM, Bitmap.Config.ARGB_8888);
        Canvas mTempCanvas = new Canvas(copy);
        List<ImageWrapper> mList = mainImage.smallProductList;
        for (int i = 0; i < mList.size(); i++) {
            Matrix matrix = mList.get(i).matrix;
            matrix.postScale(1, 1);
            Bitmap textBitmap = mList.get(i).mDrawBitmap;
            mTempCanvas.translate(0, 0);
            mTempCanvas.drawBitmap(textBitmap, mList.get(i).matrix, mList.get(i).paint);
        }

//        保存
        Bitmap b1 = Bitmap.createBitmap(widthMM,
                heightMM, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(b1);
        mCanvas.drawColor(Color.TRANSPARENT);
        float mx = Float.parseFloat(b1.getWidth() - img_main.getWidth() + "") / 2;
        float my = Float.parseFloat(b1.getHeight() - img_main.getHeight() + "") / 2;
        mCanvas.drawBitmap(copy, 0, 0, new Paint());
        float bili = Float.parseFloat(img_main.getWidth() + "") / Float.parseFloat(img_main.getHeight() + "");
        int width = img_main.getWidth();
        int height = (int) (img_main.getWidth() / bili);
        Bitmap resizedBitmap = null;
        if (b1 != null && b1.getWidth() > 0 && width > 0) {
            resizedBitmap = Bitmap.createBitmap(b1, (int) mx, (int) my, width, height);
            int sizeWidth = resizedBitmap.getWidth();
            int sizeHeight = resizedBitmap.getHeight();
            if (sizeWidth > 2000) {
                sizeHeight = sizeHeight * 2000 / resizedBitmap.getWidth();
                sizeWidth = 2000;
            }
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, sizeWidth, sizeHeight, false);
        }

        new SaveSmallProductImageTask(path, printImagePath, isDoublePrint).execute(new Bitmap[]{resizedBitmap});
    }

    /**
     * Posts print event 1003 with the outline size as "WxH" (e.g. "75.0x150.0"), the local PLT
     * when it exists, mask id, UV flags, mask image, small-product data and the mirroring flag.
     * Before posting, it records the capture path on mainImage.
     */
    private void toJumpUVCasePrint(String ImgStr, String printImagePath, float ppi, String smallPicUrl) {
        Log.e("CustomFragment_ImageVie", "toJumpUVCasePrint: iphone17MaskImg:" + iphone17MaskImg);
        mainImage.setSmallProductImageUrl(smallPicUrl);
        BLensunEvent<Object> mPrinterEvent = new BLensunEvent<>(1003, pltwidth + "x" + pltheight, ImgStr, pltFilePathLocal != null && new File(pltFilePathLocal).exists() ? pltFilePathLocal : modelPltFilePath, modelId, getMaskId(), isUVPlt, isUVOrignImage, modelFilmId, iphone17MaskImg, is_product_print, ppi, Consts.isPltHorizontal, smallPicUrl, printImagePath);
        EventBus.getDefault().post(mPrinterEvent);
    }

    /**
     * Posts event 1006 for two-sided printing with both saved side paths and no mask id or
     * capture.
     */
    private void toJumpUVCasePrintDouble(String ImgStr, float ppi) {
        BLensunEvent<Object> mPrinterEvent = new BLensunEvent<>(1006, pltwidth + "x" + pltheight, ImgStr, pltFilePathLocal != null && new File(pltFilePathLocal).exists() ? pltFilePathLocal : modelPltFilePath, modelId, null, isUVPlt, isUVOrignImage, modelFilmId, iphone17MaskImg, is_product_print, ppi, Consts.isPltHorizontal, null, imageResultBeanList);
        EventBus.getDefault().post(mPrinterEvent);
    }

    /**
     * Creates the dialog once, puts its view into flAiMargerDialog, and refreshes its list each
     * time it is shown. Picking an entry opens AiMargePhotoActivity.
     */
    public void showAiMargeSelectDialog() {
        if (aiMargeSelectDialog == null) {
            aiMargeSelectDialog = new AiMargeSelectDialog(getActivity());
            flAiMargerDialog.removeAllViews();
            flAiMargerDialog.addView(aiMargeSelectDialog.getView());
            aiMargeSelectDialog.setOnViewClickListener(new AiMargeSelectDialog.OnViewClickListener() {
                @Override
                public void hide() {

                }

                @Override
                public void onItemLick(AiFusionTypeBean.DataDTO.ListDTO mAiFusionTypeBean) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("aiFusionTypeBean", mAiFusionTypeBean);
                    bundle.putInt("selectType", selectType);
                    startBundleActivity(AiMargePhotoActivity.class, bundle);
                }
            });
        }
        aiMargeSelectDialog.show();
        aiMargeSelectDialog.setmList(Consts.aiFusionTypeBeanList);
    }

    //    获取ai渲染配置
    private void aiFusion_type_list() {
        // Uses the cached merge types when there are any. Otherwise it fetches them, caches a
        // non-empty list and opens the dialog. A failed request, a code other than "1" or an empty
        // list shows the no-data toast.
        if (Consts.aiFusionTypeBeanList != null && Consts.aiFusionTypeBeanList.size() > 0) {
            showAiMargeSelectDialog();
        } else {
            mRequest = NoHttp.createStringRequest(HttpIP.fusion_type_list, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
            mRequest.add("lang_type", WUtils.getLanguageTypeInt());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<AiFusionTypeBean>(mContext, true, AiFusionTypeBean.class) {
                @Override
                public void doWork(AiFusionTypeBean bean, String code) {
                    if (TextUtils.equals("1", code)) {
                        if (bean.data.list == null || bean.data.list.size() <= 0) {
                            Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                        } else {
                            Consts.aiFusionTypeBeanList.clear();
                            Consts.aiFusionTypeBeanList.addAll(bean.data.list);
                            showAiMargeSelectDialog();
                        }
                    } else {
                        // The same "no data" toast covers a non-"1" code value, an empty list and
                        // a failed request.
                        Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    super.onFailed(what, url, tag, exception, responseCode, networkMillis);
                    Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        }
    }

    /**
     * 生成小张图本地地址任务
     */
    public class SaveSmallProductImageTask extends AsyncTask<Bitmap, Void, File> {
        /**
         * Saves the small-product render off the main thread. On success it records the path,
         * shows it in imgMainSmallProduct and posts the single or two-sided print event with
         * scaleValue; a failed save stops silently.
         */
        public String resultPath;
        public String modelPltImagePath;
        public boolean isDoublePrint;

        public SaveSmallProductImageTask(String modelPltImagePath, String resultPath, boolean isDoublePrint) {
            this.resultPath = resultPath;
            this.modelPltImagePath = modelPltImagePath;
            this.isDoublePrint = isDoublePrint;
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            return WFeilinUtils.improveBitmapQualityNoRecycle(bitmaps[0], "smallProduct_" + System.currentTimeMillis() + ".png");
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                //生成成功
                smallProductLocalPath = file.getAbsolutePath();
                GlideUtil.loadImageViewTrans(getActivity(), smallProductLocalPath, imgMainSmallProduct);

                if (isDoublePrint) {
                    toJumpUVCasePrintDouble(smallProductLocalPath, scaleValue);
                } else {
                    toJumpUVCasePrint(modelPltImagePath, resultPath, scaleValue, smallProductLocalPath);
                }
            }
        }
    }

    /**
     * 根据颜色生成当前色彩的bitmap
     */
    public class ColorImageTask extends AsyncTask<Void, Void, Bitmap[]> {
        /**
         * Renders the canvas and a white-backed copy in the background, then turns on color-pick
         * mode with the render as the palette and the copy as the preview-surface image.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {
            Bitmap bitmap = genderBitmap();

            Bitmap previewGenderBitmap = genderBitmapPreview(bitmap);

            Bitmap[] bitmaps = new Bitmap[2];
            bitmaps[0] = bitmap;
            bitmaps[1] = previewGenderBitmap;

            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);

            hideCustomProgress();

            if (bitmaps != null) {
                mainImage.setSelectColorMode(true);
                //刷新材质mainImage drawable
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmaps[0]);
                mainImage.setPaletteDrawable(bitmapDrawable);

                previewBitmap = bitmaps[1];

                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    mainImage.mTextViews.get(i).setIsSelectColorMode(true);
                }
            }
        }
    }

    /**
     * 处理主图
     */
    public class MakeMainImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * Resizes a new or cropped image for the canvas. Layers target four times the canvas
         * height, widened to cover img_main when a PLT exists, and shrink 50 px per existing
         * layer; stickers get at least 700 px on their short side. The result is either added as a
         * new checked layer or swapped into replaceImageWrapper.
         */
        String imagePath;
        ImageWrapper replaceImageWrapper;
        String gId, gName;
        boolean isSticker, isHollow;
        int availableWidth, availableHeight;

        public MakeMainImageTask(boolean isSticker, boolean isHollow, String gId, String gName, String imagePath, ImageWrapper replaceImageWrapper) {
            this.isSticker = isSticker;
            this.isHollow = isHollow;
            this.gId = gId;
            this.gName = gName;
            this.imagePath = imagePath;
            this.replaceImageWrapper = replaceImageWrapper;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();

            availableWidth = mainImage.getWidth();
            availableHeight = mainImage.getHeight();
            addLogStringBuilder("获取有效宽高:" + availableWidth + "--" + availableHeight);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            int originHeight = bitmap.getHeight(), oringinWidth = bitmap.getWidth();
            int reqHeight = 0, reqWidth = 0;
            try {
                if (oringinWidth > originHeight) {
                    // Integer division, so only a width of at least three times the height takes
                    // the width-based size. Example: 3000x1000 gives 3; 2500x1000 gives 2.
                    if (oringinWidth / originHeight > 2) {
                        reqWidth = (int) (availableWidth / 0.25f);
                        reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                    } else {
                        reqHeight = (int) (availableHeight / 0.25f);
                        reqWidth = (int) Arith.mul(Arith.div(oringinWidth, originHeight, 2), reqHeight);

                        // PLT文件有X边长,图片宽度 << X边长度   要保证图片宽度等于X边长度.
                        if (pltXLenth > 0 && ((reqWidth * 0.25f) < img_main.getLayoutParams().width)) {
                            reqWidth = (int) ((img_main.getLayoutParams().width + 1) / 0.25f);
                            reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                        }
                    }
                } else {
                    reqHeight = (int) (availableHeight / 0.25f);

                    reqWidth = (int) Arith.mul(Arith.div(oringinWidth, originHeight, 2), reqHeight);

                    // PLT文件有X边长,图片宽度 << X边长度   要保证图片宽度等于X边长度.
                    if (pltXLenth > 0 && ((reqWidth * 0.25f) < img_main.getLayoutParams().width)) {
                        reqWidth = (int) ((img_main.getLayoutParams().width + 1) / 0.25f);
                        reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Toaster.show(e.getMessage());
            }
            Bitmap resizingBitmap = null;
            int tempWidth = oringinWidth;// 图片屏幕上展示的宽度
            int tempHeight = originHeight;// 图片屏幕上展示的高度
            float radioWithHeight = (Float.parseFloat("" + oringinWidth) / Float.parseFloat("" + originHeight));
            // Example: a 400x300 sticker becomes 933x700; a 500x1000 sticker becomes 700x1400.
            if (originHeight < 700) {
                tempHeight = 700;
                tempWidth = (int) (700 * radioWithHeight);
            } else if (oringinWidth < 700) {
                tempWidth = 700;
                tempHeight = (int) (700 / radioWithHeight);
            }

            if (isHollow && isSticker) {
                resizingBitmap = CommonUtil.zoomImg(bitmap, !isSticker ? (reqWidth - mainImage.mLayerData.size() * 50) : tempWidth, !isSticker ? (reqHeight - mainImage.mLayerData.size() * 50) : tempHeight);
            } else if (isHollow) {
                resizingBitmap = CommonUtil.zoomImg(bitmap, reqWidth - mainImage.mLayerData.size() * 50, reqHeight - mainImage.mLayerData.size() * 50);
            } else {
                resizingBitmap = CommonUtil.zoomImg(bitmap, !isSticker ? (reqWidth - mainImage.mLayerData.size() * 50) : tempWidth, !isSticker ? (reqHeight - mainImage.mLayerData.size() * 50) : tempHeight);
            }
            if (isHollow) {
                isSticker = true;
            }
            if (resizingBitmap.getConfig() != Bitmap.Config.RGBA_F16) {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                resizingBitmap.setConfig(config);
            }

            if (sheetBitmap == null && !isSticker) {
                TextUtils.isEmpty(modelPltID);
            }
            if (!isSticker) {
                oldBackGroundBitmap = null;
            }
            return setMainImageBackGround(resizingBitmap, false, isSticker);
        }

        @Override
        protected void onPostExecute(Bitmap mDrawBitmap) {
            super.onPostExecute(mDrawBitmap);
            hideCustomProgress();
            addLogStringBuilder("处理完成bitmap缩放");
            if (mDrawBitmap != null) {
                if (replaceImageWrapper != null) {
                    replaceImageWrapper.mDrawBitmap = mDrawBitmap;
                    replaceImageWrapper.reset();
                    mainImage.invalidate();
                } else {
                    // Non-sticker layers are offset 20 px per existing layer; stickers sit at the
                    // center.
                    float xScreenNew = isSticker ? 0 : mainImage.mLayerData.size() * 20;
                    float yScreenNew = isSticker ? 0 : mainImage.mLayerData.size() * 20;

                    // 主图
                    ImageWrapper selectedImageWrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()), (mainImage.getWidth() / 2.0f) + xScreenNew, (mainImage.getHeight() / 2.0f) + yScreenNew, mDrawBitmap, isSticker, gId, gName,
                            imagePath, category);
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                    }
                    addLogStringBuilder("将图片加入图层");
                    mainImage.clearSelectedImage();
                    selectedImageWrapper.setChecked(true);
                    mainImage.addChildImage(selectedImageWrapper);

                    hideCustomProgress();
                    updateLayerAdapter();
                    ivAddLayer.setVisibility(mainImage.mLayerData.size() < limitLayerSize ? View.VISIBLE : View.GONE);
                    //当没有正在加载的图层且在UV测试模式，设置UV测试入口可见
                    fl_uv_test_add.setVisibility((mainImage.mLayerData.size() <= 0 && Consts.IS_UV_TEST_MODE) ? View.VISIBLE : View.GONE);

                    if (onFeilinViewListener != null) {
                        //通知更新主图片预览缩略图
                        if (mainImage.mLayerData.size() > 0) {
                            onFeilinViewListener.updateMainUrl(mainImage.mLayerData.get(0).imageUrl);
                        } else {
                            onFeilinViewListener.updateMainUrl(modelPltImagePath);
                        }
                    }
                }
            } else {
                Toaster.show(getResources().getString(R.string.failure) + "9");
            }
        }
    }

    /**
     * Renders and saves one side for the two-sided print. Preparation runs on the main thread
     * through that side's checks and jumpPreview, and the file write runs in the background. When
     * both sides are done, it posts the two-sided print event.
     */
    public class DoubleImageStickerTask extends AsyncTask<Integer, Void, String> {
        private CustomFragment_ImageViewTouch fragment;
        private boolean isCanNext = true;

        public DoubleImageStickerTask(CustomFragment_ImageViewTouch fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String message = fragment.checkCanJumpPreview();
            Bitmap bitmap = fragment.jumpPreview(message);
            // isCanNext turns false when a check failed (any message other than "noFill"), or when
            // "noFill" still produced no bitmap. A null message, meaning the design fills the
            // outline, always continues.
            if (message != null && (bitmap == null || (message != null && !message.equals("noFill")))) {
                isCanNext = false;
                hideCustomProgress();
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            int doubleIndex = integers[0];
            // A stopped side returns an empty path, which the file check in onPostExecute rejects.
            return isCanNext ? fragment.saveBitmap("double_" + doubleIndex) : "";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideCustomProgress();
        }

        @Override
        protected void onPostExecute(String imageFilepath) {
            super.onPostExecute(imageFilepath);

            imageResultBeanList.add(imageFilepath);
            // all task execute ok, submit task
            if (imageResultBeanList.size() >= doubleImageSize) {
                if (!imageResultBeanList.get(0).contains("double_0")) {
                    Collections.reverse(imageResultBeanList);
                }
                createDoubleImageCount = 0;
                handler.removeMessages(2);
                hideCustomProgress();

                // 是否有文件不存在
                for (String item : imageResultBeanList) {
                    File file = new File(item);
                    if (!file.exists()) {
                        Toaster.show(getResources().getString(R.string.no_images));
                        return;
                    }
                }
                toJumpUVCasePrintDouble(modelPltImagePath, scaleValue);
            }
        }
    }

    /**
     * Mirrors the outline off the main thread. A top-level instance shows it in full, and any
     * existing children swap it in with showUpdatePltView.
     */
    public class PltHorizontalImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... paths) {
            return toPltHorizontalImage(paths[0]);
        }

        @Override
        protected void onPostExecute(String horizontalPath) {
            super.onPostExecute(horizontalPath);
            if (horizontalPath != null) {
                if (!isDoubleImageFragment) {
                    showPltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    Log.e("CustomFragment_ImageVie", "onPostExecute: singleImageFragment");
                }
                if (doubleImageFragment != null || doubleImageFragment2 != null) {
                    Log.e("CustomFragment_ImageVie", "onPostExecute: doubleImageFragment");
                    if (doubleImageFragment != null) {
                        doubleImageFragment.showUpdatePltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    }
                    if (doubleImageFragment2 != null) {
                        Log.e("CustomFragment_ImageVie", "onPostExecute: doubleImageFragment2");
                        doubleImageFragment2.showUpdatePltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    }
                }
            }
        }
    }
}
