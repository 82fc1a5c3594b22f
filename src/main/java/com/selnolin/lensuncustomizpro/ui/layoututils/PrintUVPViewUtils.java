/*
 * Drives the UV print panel that ModelPrintActivity hosts. It inflates a portrait or landscape
 * layout, shows the order's sticker previews in a banner, and carries a print request from the
 * button press to the printer upload. A print click starts a chain of asynchronous steps: a server
 * time check, the account's bound machine ID, the printer's machine ID, ID validation or binding,
 * saving the print files, a printer connect check, optional oil, colour and instruction dialogs,
 * and finally httpUploadConfirmFiles, which posts to an endpoint chosen from print_type and the
 * machine ID. Printer discovery and machine-ID lookups go through UVIPConnectUtils, and its
 * callbacks feed back into this chain. Machine IDs and the printer version are kept in static
 * Consts fields, while the ConsHttpUtils singleton holds the banner list, status polling and print
 * state. onDestroy must be the last call, because it nulls the views and the activity that the
 * other methods use.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.libb.thread.PictureThreadUtils;
import com.luck.picture.libb.tools.BitmapUtils;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.ImageIsTransBean;
import com.selnolin.lensuncustomizpro.bean.InkTypeBean;
import com.selnolin.lensuncustomizpro.bean.PrintImageBannerBean;
import com.selnolin.lensuncustomizpro.bean.PrintUPResultBean;
import com.selnolin.lensuncustomizpro.bean.UVGetOffsetBean;
import com.selnolin.lensuncustomizpro.bean.UVisservicesBean;
import com.selnolin.lensuncustomizpro.bean.UserInfo;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.interf.OnUvImagePreviewListener;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.UVSettingActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeTaskStatuesListener;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.ui.adapter.PopupInkAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;
import com.selnolin.lensuncustomizpro.utils.DateUtils;
import com.selnolin.lensuncustomizpro.utils.DecimalStringUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.OilCacheManagerUtils;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.StickerTaskUtils;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Not a View itself. The caller adds getView() to its hierarchy and passes print_type changes
 * through setPrint_type. That method calls resetView, which first renders the preview.
 */
public class PrintUVPViewUtils {
    private static final String TAG = "PrintUVPViewUtils";
    /**
     * Filled by StickerTaskUtils.savePrintImage in printClickConfirm. Single-image and film
     * uploads send its first entry, and a null or empty list makes those paths stop with a no-file
     * toast.
     */
    private List<File> picResultFileList;//保存打印的PNG图片文件
    /**
     * Cache of 180-degree-rotated copies of the print files. It is cleared whenever new print
     * files arrive, so that httpUploadConfirmFiles rotates again. PrintRotateImageTask fills it
     * ahead of time for print_type 5 film jobs.
     */
    private List<File> picResultRotateFileList = new ArrayList<>();//保存旋转后的PNG图片文件
    private ModelPrintActivity context;
    /**
     * Preview bitmaps from the sticker task. printClickConfirm refuses to print while this list is
     * null or empty, and onDestroy recycles each bitmap before dropping the list.
     */
    private List<Bitmap> stickerBitmapList;//保存所有贴纸合成的图像
    private Banner banner;
    private MyBannerAdapter myBannerAdapter;
    private int maxlenth = 0;
    /**
     * Sent as the "type" form field of every upload. tv_sure sets it to 2 and tv_sure2 sets it to
     * 1, and the oil dialog's print callback may overwrite it with its own selection before the
     * upload.
     */
    private int printMode = 1;
    private PopupInkAdapter popupColorAdapter;
    private PopupInkAdapter popupInkAdapter;
    /**
     * Colour code for case and double-image uploads. The colour popup sets it, then
     * lensun_mode_name or mode_name overrides it depending on the machine, and double images force
     * "C1" or "W2". When it is still empty at upload time, "W" is sent.
     */
    private String printColor = "";
    /**
     * These three are set together by setPrintColor. mode_name supplies the colour for machines
     * whose ID does not start with "L7", and lensun_mode_name supplies it for "L7" IDs and
     * print_type 6. When command_name is non-empty, it is sent to /rest/single/printTool/ before
     * uploads on machines that need a colour set first.
     */
    private String mode_name = "";
    private String lensun_mode_name = "";
    private String command_name = null;
    private String inkType = "0";// 墨质 0默认 1方格花纹 2梅花花纹
    /**
     * Sent as the "oil" field in print_type 6 uploads. The oil dialog's print callback copies its
     * selection here just before httpUploadFiles.
     */
    public int oilType = 0;
    /**
     * Endpoint path of the most recent upload. It is kept in a field so the response callback and
     * the final log line can report which endpoint was used.
     */
    private String printUrl = "";//打印接口地址
    /**
     * Read only to choose the 1 or 0 appended to print failure toasts.
     */
    private boolean isPngPrint;
    /**
     * Page index of the banner. updateBannerCheckedIndex reads it to dim the arrow at either end.
     */
    private int bannerIndex = 0;
    private boolean isCanPrintClick = true;//防止频繁点击打印
    /**
     * Passed to saveStickerImage. The rotate button toggles it and renders the preview again.
     */
    private boolean isRotate;//是否旋转
    private View view;
    private ConstraintLayout consPrintImage;
    private FrameLayout flUvTestLayout;
    private FrameLayout flRootLayout;
    private TextView tvColor;
    private TextView tvInk;
    private TextView tvRotate;
    private TextView tvLog;
    private UVIPConnectUtils uvipConnectUtils;
    private TextView tvOnekeyService;
    public FrameLayout flInkDialogLayout;
    public FrameLayout flContentDialogLayout;
    private PrintInstructionsDialog printInstructionsDialog;
    private PrintUVOilDoubleSettingDialog printUVOilDoubleSettingDialog;
    private SmallProductDialog smallProductDialog;
    public FrameLayout flSmallProductDialog2Layout;
    private ImageView ivEditImg;
    private ImageView ivEditImg2;
    private ImageView ivTempShow;
    private ImageView ivConnectStatues;

    /**
     * The first two hold the largest width and height seen across the preview bitmaps, and they
     * keep growing across setPrintImage calls until resetPageState zeroes them. The last two hold
     * the banner's measured size. Both pairs feed the aspect fit in setPrintImage.
     */
    private int imageMaxWidth;
    private int imageMaxHight;
    private int rectMaxWidth;
    private int rectMaxHight;

    private ImageView ivPrintAdd;
    private ImageView ivPrintRefresh;
    private EditText editText0;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText etPort;
    private LinearLayout slPrintLayout;
    private LinearLayout llPrintBtnLayout;
    private ConstraintLayout consMenuLayout;
    private TextView tvCount;
    private TextView tvAutoSearch;
    private View viewSave;
    private TextView tvSave;
    private View viewPrintTest;
    private TextView tvPrintTest;
    private View viewClear;
    private TextView tvClear;
    private View viewCancel;
    private TextView tvCancel;
    private TextView tvSure;
    private TextView tvSure2;
    private TextView tvConnect;
    private TextView tvLoading;
    private TextView tvStatues;
    private ImageView flSetting;
    private View viewOnekeyService;
    private TextView tvInfo;
    private FrameLayout flProgressLayout;
    private View viewPrintProgressBg;
    private TextView tvPrintNum;
    private SeekBar searchBarPrint;
    private LinearLayout llPrintNumberLayout;
    private View viewStop;
    private TextView tvStop;
    private ImageView ivPrintReduce;
    private CheckBox cbMore;
    private View viewInkLayout;
    private RecyclerView rclViewInk;
    private FrameLayout flInkLayout;
    private ImageView ivShellPre;
    private ImageView ivShellNext;
    private ImageView ivBack;
    private TextView tvDesign;
    private TextView tvModel;
    private TextView tvTitleRight;

    /**
     * Set after the first bind that positions the small-product edit icon. Later binds and page
     * changes then leave the icon where it is.
     */
    private boolean isIvEditLoadSuccess = false;
    /**
     * Uses the looper of the thread that builds this object. Message 100 re-enables the one-key
     * service button after a print succeeds. Runnables posted here also drive the delayed progress
     * dialog, the one-second machine-ID check and the five-second click throttle.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://一键维护按钮延迟后恢复可点击
                    tvOnekeyService.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * Backing lists for the colour and ink popups. They are filled the first time each popup
     * adapter is built.
     */
    private List<InkTypeBean> colorTypeBeanList = new ArrayList<>();
    private List<InkTypeBean> inkTypeBeanList = new ArrayList<>();
    /**
     * Printer kind chosen by the host. Branches throughout the class compare it with 1, 5 and 6.
     */
    private int print_type;
    /**
     * Created lazily in startStickerTaskUtils. It renders previews, saves print files and exposes
     * coordinateRect and coordinateBitmapBase64, which print_type 6 uploads and the oil dialog
     * read.
     */
    private StickerTaskUtils stickerTaskUtils;

    public void setOnUvImagePreviewListener(OnUvImagePreviewListener onUvImagePreviewListener) {
        this.onUvImagePreviewListener = onUvImagePreviewListener;
    }

    /**
     * Host callback. It is used to switch printer type when the detected machine ID does not fit
     * the current page, and to show preview images coming from the oil dialog.
     */
    public OnUvImagePreviewListener onUvImagePreviewListener;


    /**
     * Only inflates the panel and wires its listeners. The preview is not built here: rendering
     * starts when setPrint_type runs resetView.
     */
    public PrintUVPViewUtils(ModelPrintActivity activity, int print_type,
                             FrameLayout flInkDialogLayout, ImageView ivBack, TextView tvTitleRight) {
        this.context = activity;
        this.print_type = print_type;
        this.flInkDialogLayout = flInkDialogLayout;
        this.ivBack = ivBack;
        this.tvTitleRight = tvTitleRight;

        int layoutId = R.layout.layout_print_uv;
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request selects the landscape layout. Sensor
        // or reverse landscape values keep the portrait layout.
        int requestedOrientation = activity.getRequestedOrientation();
        //横屏时使用横屏布局
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutId = R.layout.layout_print_uv_land;
        }
        // Inflated without a parent, so the root's XML layout params are not applied and the
        // caller must add getView() to a container.
        view = LayoutInflater.from(activity).inflate(layoutId, null);

        initView();
        initData();
    }

    public View getView() {
        return view;
    }

    public void initView() {
        tvModel = view.findViewById(R.id.tv_model);
        tvDesign = view.findViewById(R.id.tv_design);
        editText0 = view.findViewById(R.id.editText0);
        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        etPort = view.findViewById(R.id.et_port);
        ivConnectStatues = view.findViewById(R.id.iv_connect_statues);
        cbMore = view.findViewById(R.id.cb_more);
        tvLoading = view.findViewById(R.id.tv_loading);
        tvConnect = view.findViewById(R.id.tv_connect);
        slPrintLayout = view.findViewById(R.id.sl_print_layout);
        consPrintImage = view.findViewById(R.id.cons_print_image);
        flUvTestLayout = view.findViewById(R.id.fl_uv_test_layout);
        llPrintBtnLayout = view.findViewById(R.id.ll_print_btn_layout);
        tvColor = view.findViewById(R.id.tv_color);
        tvInk = view.findViewById(R.id.tv_ink);
        tvRotate = view.findViewById(R.id.tv_rotate);
        tvSure = view.findViewById(R.id.tv_sure);
        tvSure2 = view.findViewById(R.id.tv_sure2);
        consMenuLayout = view.findViewById(R.id.cons_menu_layout);
        tvAutoSearch = view.findViewById(R.id.tv_auto_search);
        viewSave = view.findViewById(R.id.view_save);
        tvSave = view.findViewById(R.id.tv_save);
        viewPrintTest = view.findViewById(R.id.view_print_test);
        tvPrintTest = view.findViewById(R.id.tv_print_test);
        viewClear = view.findViewById(R.id.view_clear);
        tvClear = view.findViewById(R.id.tv_clear);
        viewCancel = view.findViewById(R.id.view_cancel);
        tvCancel = view.findViewById(R.id.tv_cancel);
        viewStop = view.findViewById(R.id.view_stop);
        tvStop = view.findViewById(R.id.tv_stop);
        viewOnekeyService = view.findViewById(R.id.view_onekey_service);
        tvOnekeyService = view.findViewById(R.id.tv_onekey_service);
        llPrintNumberLayout = view.findViewById(R.id.ll_print_number_layout);
        ivPrintReduce = view.findViewById(R.id.iv_print_reduce);
        flProgressLayout = view.findViewById(R.id.fl_progress_layout);
        viewPrintProgressBg = view.findViewById(R.id.view_print_progress_bg);
        tvPrintNum = view.findViewById(R.id.tv_print_num);
        searchBarPrint = view.findViewById(R.id.search_bar_print);
        ivPrintAdd = view.findViewById(R.id.iv_print_add);
        ivPrintRefresh = view.findViewById(R.id.iv_print_refresh);
        tvCount = view.findViewById(R.id.tv_count);
        tvInfo = view.findViewById(R.id.tv_info);
        tvStatues = view.findViewById(R.id.tv_statues);
        flInkLayout = view.findViewById(R.id.fl_ink_layout);
        viewInkLayout = view.findViewById(R.id.view_ink_layout);
        rclViewInk = view.findViewById(R.id.rcl_view_ink);
        banner = view.findViewById(R.id.banner);
        ivShellPre = view.findViewById(R.id.iv_shell_pre);
        ivShellNext = view.findViewById(R.id.iv_shell_next);
        flSetting = view.findViewById(R.id.fl_setting);
        tvLog = view.findViewById(R.id.tv_log);
        flContentDialogLayout = view.findViewById(R.id.fl_content_dialog_layout);
        flSmallProductDialog2Layout = view.findViewById(R.id.smallProductDialog2Layout);
        ivEditImg = view.findViewById(R.id.iv_edit_img);
        ivEditImg2 = view.findViewById(R.id.iv_edit_img2);
        flRootLayout = view.findViewById(R.id.fl_root_layout);
        ivTempShow = view.findViewById(R.id.iv_temp_show);
        // Clears the shared machine IDs and printer version. This keeps values left by a previous
        // screen out of isCanMachineIdNext and the ID label.
        Consts.UV_PRINTER_VERSION = null;
        Consts.UV_PRINTER_MACHINE = null;
        Consts.UV_PRINTER_BACK_MACHINE = null;

        llPrintNumberLayout.setVisibility(View.GONE);

    }

    /**
     * Switching the printer kind dismisses the oil dialog and rebuilds the ID label, since
     * isCanMachineIdShow depends on print_type. It then resets the buttons and renders the preview
     * again for the new kind.
     */
    public void setPrint_type(int print_type) {
        this.print_type = print_type;
        removePrintUVOilDoubleSettingDialog();
        showMachineId();
        resetView();
    }

    /**
     * resetPageState calls this again. Each listener is replaced by setOnClickListener rather than
     * added twice, and the ConsHttpUtils reset and connector init run on every call.
     */
    public void initData() {
        tvConnect.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);
        tvSure2.setOnClickListener(onClickListener);
        tvAutoSearch.setOnClickListener(onClickListener);
        tvSave.setOnClickListener(onClickListener);
        tvPrintTest.setOnClickListener(onClickListener);
        tvClear.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        tvRotate.setOnClickListener(onClickListener);
        tvColor.setOnClickListener(onClickListener);
        tvInk.setOnClickListener(onClickListener);
        tvStop.setOnClickListener(onClickListener);
        tvOnekeyService.setOnClickListener(onClickListener);
        ivShellPre.setOnClickListener(onClickListener);
        ivShellNext.setOnClickListener(onClickListener);
        flSetting.setOnClickListener(onClickListener);
        ivEditImg.setOnClickListener(onClickListener);
        ivEditImg2.setOnClickListener(onClickListener);

        // The test button label joins two string resources with a space.
        tvPrintTest.setText(context.getResources().getString(R.string.test) + " " + context.getResources().getString(R.string.b_orders_contact_print));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes the instructions dialog if it is on screen. If that dialog had
                // hidden the oil dialog, the oil dialog is shown again with its buttons reset.
                // Only when no instructions dialog is visible does Back finish the activity.
                if (printInstructionsDialog != null && printInstructionsDialog.getView().getVisibility() == View.VISIBLE) {
                    printInstructionsDialog.hide();
                    tvTitleRight.setVisibility(View.VISIBLE);

                    if (isShowOilDoubleSettingDialog) {
                        isShowOilDoubleSettingDialog = false;
                        if (printUVOilDoubleSettingDialog != null) {
                            printUVOilDoubleSettingDialog.resetButtonEnable();
                            printUVOilDoubleSettingDialog.getView().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    context.finish();
                }
            }
        });
        cbMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                consMenuLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Tapping empty panel space hides the soft keyboard opened by the IP and port fields.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(context);//隐藏键盘
            }
        });

        // Clears the print state held by the ConsHttpUtils singleton before the connector starts.
        ConsHttpUtils.getInstance().resetData();
        initUvSerchUtils();
    }

    /**
     * The connector is built once, keeping the four IP fields and the port field. init() runs on
     * every call. After resetPageState nulls the connector, this builds a fresh one bound to the
     * same fields.
     */
    private void initUvSerchUtils() {
        if (uvipConnectUtils == null) {
            uvipConnectUtils = new UVIPConnectUtils(context, editText0, editText1, editText2, editText3, etPort);
            uvipConnectUtils.setOnViewClickListener(new UVIPConnectUtils.OnViewClickListener() {
                @Override
                public void isCanEanble(boolean isCanEanble) {
                    // The null check on tvSave keeps callbacks that arrive after onDestroy away
                    // from the cleared views. onDestroy nulls all of these buttons together, so
                    // checking one is enough.
                    if (tvSave != null) {
                        tvSave.setEnabled(isCanEanble);
                        tvPrintTest.setEnabled(isCanEanble);
                        tvClear.setEnabled(isCanEanble);
                        tvConnect.setEnabled(isCanEanble);
                        tvStop.setEnabled(isCanEanble);
                        tvOnekeyService.setEnabled(isCanEanble);
                    }
                }

                @Override
                public void searchLoading() {
                    // Called repeatedly while discovery runs. showIPCheckLoading throttles the dot
                    // animation. The print buttons stay disabled until updateConnectStatues(true).
                    if (ivConnectStatues != null) {
                        showIPCheckLoading();
                        setEnableAllButtonAboutPrinter(false);
                        ivConnectStatues.setVisibility(View.INVISIBLE);
                        flSetting.setImageResource(R.mipmap.print_uv_setting_gray);
                    }
                }

                @Override
                public void searchStop() {
                    hideIPCheckLoading();
                }

                @Override
                public void searchFinishNodata() {
                    finishIPCheckLoading();
                }

                @Override
                public void connectStatues(boolean succes) {
                    updateConnectStatues(succes);
                }

                @Override
                public void clearCacheData() {
                    if (tvStatues != null) {
                        tvStatues.setText("");
                    }

                }

                @Override
                public void successPrinterInfo(PrintUPResultBean.DataContentDTO printUVPrinterInfo) {
                    addLogStringBuilder("获取机器配置信息成功：successPrinterInfo");
                }

                @Override
                public void successPrinterfail() {
                    addLogStringBuilder("获取机器配置信息失败：successPrinterfail");
                }


                // httpGetMachineIDOnlyCheck requests the ID with true and httpGetMachineID with
                // false. When the callback reports true, it only records the ID and reconciles the
                // page type. When it reports false, it continues the print chain in printClick.
                @Override
                public void getMachineIDSuccess(boolean isOnlyCheck, String uvv3id) {
                    addLogStringBuilder("获取机器ID成功，isOnlyCheck是否仅查询，否则走打印流程");
                    addLogStringBuilder("机器ID:" + uvv3id);
                    if (isOnlyCheck) {
                        Consts.UV_PRINTER_MACHINE = uvv3id;
                        // An ID starting with "S8" belongs to print_type 6, and any other ID
                        // belongs to the other types. On a mismatch the host is asked to switch
                        // pages instead of loading account info. Example: print_type 5 with an
                        // "S8" ID calls switchPrinterType(6).
                        if (print_type == 6) {
                            addLogStringBuilder("不是S8机器则跳转S8页面");
                            if (Consts.UV_PRINTER_MACHINE != null && Consts.UV_PRINTER_MACHINE.startsWith("S8")) {
                                httpGetDetailsDataOnlyCheck();
                            } else {
                                if (onUvImagePreviewListener != null) {
                                    onUvImagePreviewListener.switchPrinterType(5);
                                }
                            }
                        } else {
                            addLogStringBuilder("不是S8机器则跳转S8页面");
                            if (Consts.UV_PRINTER_MACHINE != null && Consts.UV_PRINTER_MACHINE.startsWith("S8")) {
                                if (onUvImagePreviewListener != null) {
                                    onUvImagePreviewListener.switchPrinterType(6);
                                }
                            } else {
                                httpGetDetailsDataOnlyCheck();
                            }
                        }
                    } else {
                        Consts.UV_PRINTER_MACHINE = uvv3id;
                        printClick();
                    }
                }

                @Override
                public void getMachineIDfail(boolean isOnlyCheck, String uvv3id) {
                    addLogStringBuilder("机器ID:获取机器ID失败");
                    // On the print path the ID is cleared and printClick still runs, so
                    // isCanMachineIdNext works with an empty ID. Unless a test flag is set, it
                    // then rejects print_type 6 and V3 printers and lets other types through.
                    if (isOnlyCheck) {
                        Consts.UV_PRINTER_MACHINE = null;
                        Consts.UV_PRINTER_BACK_MACHINE = null;
                        showMachineId();
                    } else {
                        Consts.UV_PRINTER_MACHINE = null;
                        context.hideCustomProgress();
                        printClick();
                    }
                }

                @Override
                public void setConfigSuccess(String type, String data) {
                    addLogStringBuilder("设置机器配置成功：setConfigSuccess");
                    switch (type) {
                        case "Stop":
                            //清除延迟消息
                            handler.removeMessages(100);
                            // A successful "Stop" re-enables the one-key service button at once
                            // and drops the pending delayed re-enable from the last successful
                            // print.
                            if (tvOnekeyService != null) {
                                tvOnekeyService.setEnabled(true);
                                handler.removeMessages(100);
                            }
                            break;
                    }
                }

                @Override
                public void setConfigfail(String type) {
                    addLogStringBuilder("设置机器配置失败：setConfigfail");
                }

                @Override
                public void logPrint(String message) {

                }

                @Override
                public void httpfail(String result) {
                }

                @Override
                public void httpsuccess(String message, String type) {
                    // The HTTP result is handed back to the connector, which owns the parsing for
                    // its own requests.
                    uvipConnectUtils.updateHttpSuccess(message, type);
                }

                @Override
                public void printColorImage(boolean isColorMode) {

                }

                @Override
                public void getOilToolSuccess(String data) {
                }

                @Override
                public void getOilToolFail(String message) {
                }


            });

        }
        uvipConnectUtils.init();
    }

    /**
     * Sets labels and visibility from print_type and the order. The rotate button hides for
     * selectType 2 and for any order with a case path or double-image list. Colour and ink menus
     * hide when there is no order or the order has neither.
     */
    private void resetView() {
        String print_print_uvorder = context.getResources().getString(R.string.print_prin_uv);
        if (print_type == 1) {
            tvSure2.setText(print_print_uvorder);
            flSetting.setVisibility(View.GONE);
        } else {
            if (print_type == 5) {
                flSetting.setVisibility(View.VISIBLE);
                // print_type 5 and 6 reuse the print label with every "5" replaced by "8".
                tvSure2.setText(print_print_uvorder.replace("5", "8"));
            } else if (print_type == 6) {
                tvSure2.setText(print_print_uvorder.replace("5", "8"));
                flSetting.setVisibility(View.VISIBLE);
            }

        }
        // The simple test-mode flag hides the settings icon whatever print_type set it to.
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            flSetting.setVisibility(View.GONE);
        }
        if (context.orderBean != null && context.orderBean.selectType == 2) {
            tvRotate.setVisibility(View.GONE);
        } else {
            tvRotate.setVisibility(View.VISIBLE);
        }
        if (context.orderBean != null) {
            if (TextUtils.isEmpty(context.orderBean.uvCaseFilePath) && context.orderBean.imageDoubleImageList == null) {
                tvColor.setVisibility(View.GONE);
                tvInk.setVisibility(View.GONE);
            } else {
                tvRotate.setVisibility(View.GONE);
                if (Consts.IS_UV_TEST_MODE) {
                    tvColor.setVisibility(View.VISIBLE);
                } else {
                    tvColor.setVisibility(View.GONE);
                }
                // Double-image orders print through tvSure, which uses printMode 2, instead of
                // tvSure2.
                if (context.orderBean.imageDoubleImageList != null) {
                    tvSure.setVisibility(View.VISIBLE);
                    tvSure2.setVisibility(View.GONE);
                    tvSure.setText(context.getResources().getText(R.string.b_orders_contact_print));
                }
            }
        } else {
            tvColor.setVisibility(View.GONE);
            tvInk.setVisibility(View.GONE);
        }

        tvAutoSearch.setVisibility(View.VISIBLE);

        viewPrintTest.setVisibility(View.VISIBLE);
        tvPrintTest.setVisibility(View.VISIBLE);

        viewClear.setVisibility(View.VISIBLE);
        tvClear.setVisibility(View.VISIBLE);

        viewCancel.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);

        viewStop.setVisibility(View.VISIBLE);
        tvStop.setVisibility(View.VISIBLE);

        viewOnekeyService.setVisibility(View.VISIBLE);

        // In every branch tvOnekeyService ends up GONE. Types 5 and 6 keep the stop button and the
        // one-key divider view and hide the test, clear and cancel tools. Other types do the
        // opposite.
        if (print_type == 5 || print_type == 6) {
            viewPrintTest.setVisibility(View.GONE);
            tvPrintTest.setVisibility(View.GONE);

            viewClear.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);

            viewCancel.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            if (print_type == 5) {
                tvOnekeyService.setVisibility(View.GONE);
            } else if (print_type == 6) {
                tvOnekeyService.setVisibility(View.GONE);
            }
        } else {
            viewStop.setVisibility(View.GONE);
            tvStop.setVisibility(View.GONE);

            viewOnekeyService.setVisibility(View.GONE);
            tvOnekeyService.setVisibility(View.GONE);
        }

        startStickerTaskUtils();
    }

    /**
     * Set when the first sticker preview arrives. The delayed progress runnable checks it, so a
     * render that finishes within 500 ms never shows the progress dialog.
     */
    boolean isPreviewSuccess = false;

    //制作贴纸
    private void startStickerTaskUtils() {
        // Original-image orders skip sticker composition. The case file is decoded as-is and
        // becomes the only preview page.
        if (context.orderBean != null && context.orderBean.isUVOrignImage) {
            List<Bitmap> bitmapList = new ArrayList<>(0);
            Bitmap bitmap = BitmapFactory.decodeFile(context.orderBean.uvCaseFilePath);
            bitmapList.add(bitmap);
            setPrintImage(bitmapList);
        } else {
            if (stickerTaskUtils == null) {
                // For saved orders that have an order_no, the progress dialog waits 500 ms and is
                // skipped if the preview is already done. Large-image composition shows it at
                // once.
                if (context.orderBean != null && !TextUtils.isEmpty(context.orderBean.order_no)) {//订单合成
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isPreviewSuccess) {
                                context.showCustomProgress();
                            }
                        }
                    }, 500);
                } else {//大图合成
                    context.showCustomProgress();
                }
                stickerTaskUtils = new StickerTaskUtils(context, context.orderBean, print_type);
            }
            // print_type is pushed on every run, because setPrint_type can change it after the
            // task object exists.
            stickerTaskUtils.setPrint_type(print_type);
            stickerTaskUtils.saveStickerImage(isRotate, new StickerTaskUtils.OnStickerTaskResult() {
                @Override
                public void executeResult(List<Bitmap> bitmapList) {
                    // Results that arrive after the activity is destroyed or while it is not
                    // resumed are dropped without updating the preview.
                    if (context == null || context.isDestroyed() || !context.isResume) {
                        return;
                    }
                    if (context.orderBean.imageDoubleImageList == null) {
                        int isProductPrint = context.orderBean.is_product_print;
                    }
                    PreferencesUtils.getBoolean(context, SpParam.SMALL_PRODUCT_HAVE_SHOW, false);
                    isPreviewSuccess = true;
                    setPrintImage(bitmapList);
                }
            });

        }

    }

    /**
     * Returns the panel to its just-built state. Cached files and bitmaps are dropped, and helper
     * objects are nulled so that initData and startStickerTaskUtils create fresh ones. Every print
     * option goes back to its default, and the machine statics are cleared.
     */
    private void resetPageState() {
        ConsHttpUtils.getInstance().clearCacheData();
        if (picResultFileList != null) {
            picResultFileList.clear();
            picResultFileList = null;
        }

        if (picResultRotateFileList != null) {
            picResultRotateFileList.clear();
            picResultRotateFileList = new ArrayList<>();
        }

        if (stickerBitmapList != null) {
            stickerBitmapList.clear();
            stickerBitmapList = null;
        }

        if (stickerTaskUtils != null) {
            stickerTaskUtils = null;
        }
        // Nulling the connector makes initUvSerchUtils, reached through initData, build a new one.
        if (uvipConnectUtils != null) {
            uvipConnectUtils = null;
        }
        if (myBannerAdapter != null) {
            myBannerAdapter = null;
        }
        bannerIndex = 0;
        if (popupColorAdapter != null) {
            popupColorAdapter = null;
        }
        if (popupInkAdapter != null) {
            popupInkAdapter = null;
        }
        if (printInstructionsDialog != null) {
            printInstructionsDialog = null;
        }
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
            printUVOilDoubleSettingDialog = null;
        }
        if (smallProductDialog != null) {
            smallProductDialog = null;
        }

        printMode = 1;
        isRotate = false;
        printColor = "";
        mode_name = "";
        lensun_mode_name = "";
        command_name = null;
        inkType = "0";
        oilType = 0;
        printUrl = "";
        isPngPrint = false;
        imageMaxWidth = 0;
        imageMaxHight = 0;
        rectMaxWidth = 0;
        rectMaxHight = 0;
        currentWidth = 0;
        currentHeight = 0;
        maxlenth = 0;
        isCanPrintClick = true;
        isIvEditLoadSuccess = false;
        isShowOilDoubleSettingDialog = false;
        Consts.UV_PRINTER_VERSION = null;
        Consts.UV_PRINTER_MACHINE = null;
        Consts.UV_PRINTER_BACK_MACHINE = null;

        initData();

        startStickerTaskUtils();
    }

    //仅仅获取机器码
    private void httpGetMachineIDOnlyCheck() {
        // The true flag routes the result to the branch of getMachineIDSuccess or getMachineIDfail
        // that only records the ID.
        uvipConnectUtils.httpGetMachineID(true);
    }

    /**
     * Refreshes only the account's bound machine ID and the ID label. Unlike httpGetDetailsData,
     * it runs no cleaning check, shows no progress and ignores failures.
     */
    private void httpGetDetailsDataOnlyCheck() {
        addLogStringBuilder("仅仅获取用户信息：获取用户信息");
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second",
                Consts.POST);
        context.mRequest.add("uid", PreferencesUtils.getString(context.mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<UserInfo>(context.mContext, true,
                UserInfo.class) {
            @Override
            public void doWork(UserInfo bean, String code) {
                if (bean != null && bean.getData() != null) {
                    String print_machine_number = bean.getData().getPrint_machine_number();
                    // '@' and '#' are stripped so the value can be compared with
                    // getShowUvPrintMachine(). For example, "AB@12#" becomes "AB12".
                    Consts.UV_PRINTER_BACK_MACHINE = print_machine_number != null ?
                            (print_machine_number.replace("@", "").replace("#", "")) :
                            print_machine_number;
                    showMachineId();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, true, false);
    }

    /**
     * Writes only to logcat, at error level. The on-screen log in tvLog is fed by
     * addLogStringBuilder2.
     */
    public void addLogStringBuilder(String log) {
        Log.e(TAG, "addLogStringBuilder: " + log);
    }

    /**
     * Time of the last dot update in showIPCheckLoading, used to throttle the animation.
     */
    long preTime;

    /**
     * Empties the shared log buffer and tvLog, but only while ISOPENHTTPLOG is on.
     */
    public void clearLogStringBuilder() {
        if (Consts.ISOPENHTTPLOG) {
            if (Consts.StringBuilderLog != null) {
                Consts.StringBuilderLog.setLength(0);
            }
            tvLog.setText("");
        }
    }

    /**
     * With ISOPENHTTPLOG on, each entry is appended to the shared Consts.StringBuilderLog followed
     * by a blank line, and the whole buffer is redrawn in a scrollable tvLog. With it off, only
     * logcat receives the text.
     */
    public void addLogStringBuilder2(String result) {
        Log.e("HHH", "addLogStringBuilder: " + result);
        if (Consts.ISOPENHTTPLOG) {
            HttpLogUtils.printLog(result, true);
            if (Consts.StringBuilderLog == null) {
                Consts.StringBuilderLog = new StringBuilder();
            }
            Consts.StringBuilderLog.append(result);
            Consts.StringBuilderLog.append("\n");
            Consts.StringBuilderLog.append("\n");

            tvLog.setText(Consts.StringBuilderLog);

            tvLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }


    /**
     * First step after a print click. It asks the server whether use is in excess. is_excess 1
     * ends the chain at status dialog 4; a missing data block or any other value moves on to
     * httpGetDetailsData.
     */
    private void httpPrintTime() {
        addLogStringBuilder("判断时间:httpPrintTime");
        // The digit appended to the loading text and fail toasts differs per request, so the
        // screen shows which step ran: 1 here, 2 in httpGetDetailsData and 4 in httpBindMachine.
        context.showCustomProgress(context.getResources().getString(R.string.b_loading) + 1);
        context.mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/print_time", Consts.POST);

        context.mRequest.add("uid", PreferencesUtils.getString(context, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(context, 0, context.mRequest, new CustomHttpListener<UVisservicesBean>(true, UVisservicesBean.class) {
            @Override
            public void doWork(UVisservicesBean bean, String result) {
                if (bean.data != null && bean.data.is_excess == 1) {
                    addLogStringBuilder("清洗设备：showCheckedStatuesDialog");
                    context.hideCustomProgress();
                    uvipConnectUtils.showCheckedStatuesDialog(4,
                            print_type, Consts.UV_PRINTER_MACHINE);
                } else {
                    httpGetDetailsData();
                }
            }

            @Override
            public void doError(int what, String result) {
                context.hideCustomProgress();

                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 1);
            }
        }, true, false);
    }


    private void httpGetDetailsData() {
        addLogStringBuilder("获取用户信息：httpGetDetailsData");
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second",
                Consts.POST);
        context.mRequest.add("uid", PreferencesUtils.getString(context.mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<UserInfo>(context.mContext, true,
                UserInfo.class) {
            @Override
            public void doWork(UserInfo bean, String code) {
                try {
                    // A reply with no data stops the chain here with fail toast 2.
                    if (bean == null || bean.getData() == null) {
                        context.hideCustomProgress();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 2);
                    } else {
                        String print_machine_number = bean.getData().getPrint_machine_number();
                        Consts.UV_PRINTER_BACK_MACHINE = print_machine_number != null ?
                                (print_machine_number.replace("@", "").replace("#", "")) :
                                print_machine_number;


                        //判断清洗
                        if ((bean.getData().getClear_switch() == 1 && bean.getData().getClear_time() > 360) ||
                                (bean.getData().getPrint_switch() == 1 && bean.getData().getPrint_times() > 10)) {
                            // Reached when clear_switch is 1 and clear_time is above 360, or
                            // print_switch is 1 and print_times is above 10. For example,
                            // print_switch 1 with print_times 11 stops here, while print_times 10
                            // continues to httpGetMachineID.
                            addLogStringBuilder("清洗设备：showCheckedStatuesDialog：5");
                            context.hideCustomProgress();
                            uvipConnectUtils.showCheckedStatuesDialog(5,
                                    print_type, Consts.UV_PRINTER_MACHINE);
                        } else {
                            httpGetMachineID();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 2);
            }
        }, true, false);
    }

    /**
     * For an ID longer than 8 characters that CommonUtil.startsWithNumber accepts, and a
     * print_type other than 6, only the last 8 characters are kept. A 12-character ID becomes
     * characters 5 to 12. Bind requests, ID comparison and the "machine" field all use this
     * shortened form.
     */
    private String getShowUvPrintMachine() {//数字开头的长机器码只显示后8位
        String print_textMachine = Consts.UV_PRINTER_MACHINE;
        if (print_textMachine != null && print_textMachine.length() > 8 && CommonUtil.startsWithNumber(print_textMachine)
                && print_type != 6) {
            print_textMachine = print_textMachine.substring(print_textMachine.length() - 8);
        }
        return print_textMachine;
    }

    private void showMachineId() {
        showMachineId(false);
    }

    /**
     * isForce lets httpBindMachine show the IDs after a failed bind, even when isCanMachineIdShow
     * would hide them. When neither applies, the label is cleared.
     */
    private void showMachineId(boolean isForce) {
        addLogStringBuilder("显示设备ID：showMachineId");
        StringBuilder builder = new StringBuilder();
        // With both IDs set, the label reads "ID1：x", a newline, then "ID2：y". A single line with
        // one ID can only appear when forced, since the normal check needs both IDs.
        if (isCanMachineIdShow() || isForce) {
            if (Consts.UV_PRINTER_MACHINE != null) {
                builder.append("ID1：" + getShowUvPrintMachine());
            }
            if (Consts.UV_PRINTER_MACHINE != null && Consts.UV_PRINTER_BACK_MACHINE != null) {
                builder.append("\n");
            }
            if (Consts.UV_PRINTER_BACK_MACHINE != null) {
                builder.append("ID2：" + Consts.UV_PRINTER_BACK_MACHINE);
            }
        }
        tvStatues.setText(builder);
    }

    private boolean isCanMachineIdShow() {
        addLogStringBuilder("检查机器ID - 是否显示ID：isCanMachineIdShow");
        if (TextUtils.isEmpty(Consts.UV_PRINTER_MACHINE)) {
            return false;
        }

        if (TextUtils.isEmpty(Consts.UV_PRINTER_BACK_MACHINE)) {
            return false;
        }

        // Shows the IDs only when the printer's prefix fits the page: an "S8" ID on print_type 6,
        // or a non-"S8" ID on any other type.
        if (print_type == 6) {
            if (Consts.UV_PRINTER_MACHINE.startsWith("S8")) {
                return true;
            } else {
                return false;
            }
        } else {
            if (Consts.UV_PRINTER_MACHINE.startsWith("S8")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Decides whether uploads carry the "machine" field: true for V3 printers, for any known
     * machine ID, or for print_type 6. The callers also require a non-empty shortened ID before
     * adding the field.
     */
    private boolean getIsUVCheckMachineID() {
        if (isV3MACHINE() || !TextUtils.isEmpty(Consts.UV_PRINTER_MACHINE) || print_type == 6) {
            return true;
        }
        return false;
    }

    /**
     * V3 when the version reported by /rest/connect contains "3", or when the machine ID starts
     * with "L7".
     */
    private boolean isV3MACHINE() {
        boolean isPrinterVersionV3 = Consts.UV_PRINTER_VERSION != null && Consts.UV_PRINTER_VERSION.contains("3");
        boolean isL7MachineID = isL7StartMachineID();
        return isPrinterVersionV3 || isL7MachineID;
    }

    private boolean isL7StartMachineID() {
        boolean contain = Consts.UV_PRINTER_MACHINE != null && Consts.UV_PRINTER_MACHINE.startsWith("L7");
        return contain;
    }

    /**
     * Groups "L7" IDs with print_type 6. These skip the colour command before upload and are
     * polled for status after a film print.
     */
    private boolean isLensunMachineID() {
        return isL7StartMachineID() || print_type == 6;
    }

    /**
     * Validates the printer ID against the page type and the account's bound ID. It returns false
     * after showing a toast and hiding progress, or after starting a bind that resumes the chain
     * itself. Each test flag lets the print through without checks.
     */
    private boolean isCanMachineIdNext() {
        addLogStringBuilder("检查机器ID - 是否可以打印：isCanMachineIdNext");

        if (Consts.ISTEST) {
            return true;
        }

        int testUser = PreferencesUtils.getInt(context, SpParam.USER_ID_TEST, 0);
        if (testUser == 1) {
            return true;
        }

        // With no ID from the printer, only pages that are neither print_type 6 nor a V3 printer
        // may continue.
        if (TextUtils.isEmpty(Consts.UV_PRINTER_MACHINE)) {
            if (print_type == 6) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_selectl7_restart_printer));
                context.hideCustomProgress();
                return false;
            } else if (isV3MACHINE()) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_restart_printer));
                context.hideCustomProgress();
                return false;
            } else {
                return true;
            }
        } else {
            // An "S8" ID may print only on print_type 6. For other types it stops with a prompt to
            // use an S8 printer.
            if (Consts.UV_PRINTER_MACHINE.startsWith("S8")) {
                if (print_type == 6) {
                    // With no account-bound ID, the printer's ID is bound first. The bind callback
                    // resumes at printClickConfirm, so returning false here ends the current pass
                    // without a duplicate print.
                    if (TextUtils.isEmpty(Consts.UV_PRINTER_BACK_MACHINE)) {
                        httpBindMachine();
                        return false;
                    } else {
                        // The account-bound ID must equal the shortened printer ID. A mismatch
                        // refreshes the ID label so the user can see both values.
                        if (!Consts.UV_PRINTER_BACK_MACHINE.equals(getShowUvPrintMachine())) {
                            //设备编码不匹配
                            ToastUtil.showToast(context, context.getResources().getString(R.string.device_equipment_inconsistency));
                            context.hideCustomProgress();
                            showMachineId();
                            return false;
                        }
                    }
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_please));
                    context.hideCustomProgress();
                    return false;
                }
            } else {
                if (print_type == 6) {
                    // Reuses the S8 prompt with "S8" replaced by "L7" for a non-"S8" printer on
                    // print_type 6.
                    String string = context.getResources().getString(R.string.uv_oil_s8_please).replaceAll("S8", "L7");
                    ToastUtil.showToast(context, string);
                    context.hideCustomProgress();
                    return false;
                } else {
                    if (TextUtils.isEmpty(Consts.UV_PRINTER_BACK_MACHINE)) {
                        httpBindMachine();
                        return false;
                    } else {
                        if (!Consts.UV_PRINTER_BACK_MACHINE.equals(getShowUvPrintMachine())) {
                            //设备编码不匹配
                            ToastUtil.showToast(context, context.getResources().getString(R.string.device_equipment_inconsistency));
                            context.hideCustomProgress();
                            showMachineId();
                            return false;
                        }
                    }
                }
            }
        }
        return true;

    }

    private void httpGetMachineID() {
        addLogStringBuilder("获取机器ID：httpGetMachineID");
        uvipConnectUtils.httpGetMachineID(false);
    }

    /**
     * Binds the shortened printer ID to the user's account. On code "1" the bound ID is recorded
     * locally and printing continues at printClickConfirm. Any other code shows both IDs (forced)
     * and the server message.
     */
    private void httpBindMachine() {
        addLogStringBuilder("绑定机器设备编码：httpBindMachine");
        context.showCustomProgress(context.getResources().getString(R.string.b_loading) + 4);
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/bind_print_machine",
                Consts.POST);
        context.mRequest.add("uid", PreferencesUtils.getString(context, SpParam.USER_ID));
        context.mRequest.add("print_machine_number", getShowUvPrintMachine());
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<EmptyBean>(context.mContext, true,
                EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String code) {
                if (TextUtils.equals("1", code)) {
                    Consts.UV_PRINTER_BACK_MACHINE = getShowUvPrintMachine();
                    printClickConfirm();
                } else {
                    showMachineId(true);
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, bean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                context.hideCustomProgress();

                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 4);
            }

            @Override
            public void onFinally(JSONObject object, String code,
                                  boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                // onFinally runs after doWork. Code "0" also shows the machine-already-bound toast
                // and hides the progress dialog.
                if (code.equals("0")) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.machine_is_bound));
                }
            }
        }, true, false);
    }

    private void showPopupviewColorModel() {

        int[] location = new int[2];
        tvColor.getLocationInWindow(location);
        //获取在整个屏幕内的绝对坐标
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rclViewInk.getLayoutParams();
        // Places the list so its right edge meets the left edge of the button, and its top 85 dp
        // above the button. Example: screen width 1080 and button x 800 give rightMargin 280.
        layoutParams.rightMargin = ScreenUtils.getScreenWidth(context) - location[0];
        layoutParams.topMargin = location[1] - ScreenUtils.dip2px(context, 85);
        rclViewInk.setVisibility(View.VISIBLE);

        // The colour and ink popups share one RecyclerView and dim layer. Each open swaps in its
        // own adapter and text colour: black for colours, white for ink.
        if (popupColorAdapter == null) {
            colorTypeBeanList.clear();
            colorTypeBeanList.add(new InkTypeBean("W1", "全部白"));
            colorTypeBeanList.add(new InkTypeBean("W2", "图像底\n色白"));
            colorTypeBeanList.add(new InkTypeBean("W", "彩色"));

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rclViewInk.setLayoutManager(layoutManager);
            rclViewInk.setNestedScrollingEnabled(false);
            popupColorAdapter = new PopupInkAdapter(context, R.layout.item_popup_size_list, colorTypeBeanList);
            popupColorAdapter.setColor(Color.BLACK);
            rclViewInk.setAdapter(popupColorAdapter);
            popupColorAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    flInkLayout.setVisibility(View.GONE);
                    // The chosen code is stored in printColor, where httpUploadConfirmFiles may
                    // later override it.
                    printColor = colorTypeBeanList.get(position).type;
                    tvColor.setText(colorTypeBeanList.get(position).name);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            viewInkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flInkLayout.setVisibility(View.GONE);

                }
            });
        } else {
            popupColorAdapter.setColor(Color.BLACK);
            rclViewInk.setAdapter(popupColorAdapter);
        }

        flInkLayout.setVisibility(View.VISIBLE);
    }


    private void showPopupviewInkModel() {
        // Unlike the colour popup, this one is positioned next to tvInk only when its adapter is
        // first built. Later opens keep the current margins, which the colour popup may have
        // moved.
        if (popupInkAdapter == null) {
            int[] location = new int[2];
            tvInk.getLocationInWindow(location);
            //获取在整个屏幕内的绝对坐标
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rclViewInk.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.getScreenWidth(context) - location[0];
            layoutParams.topMargin = location[1] - ScreenUtils.dip2px(context, 85);
            rclViewInk.setVisibility(View.VISIBLE);

            inkTypeBeanList.clear();
            inkTypeBeanList.add(new InkTypeBean("1", "方格花纹"));
            inkTypeBeanList.add(new InkTypeBean("2", "梅花花纹"));

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rclViewInk.setLayoutManager(layoutManager);
            rclViewInk.setNestedScrollingEnabled(false);
            popupInkAdapter = new PopupInkAdapter(context, R.layout.item_popup_size_list, inkTypeBeanList);
            popupInkAdapter.setColor(Color.WHITE);
            rclViewInk.setAdapter(popupInkAdapter);
            popupInkAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    flInkLayout.setVisibility(View.GONE);
                    inkType = inkTypeBeanList.get(position).type;
                    tvInk.setText(inkTypeBeanList.get(position).name);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            viewInkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flInkLayout.setVisibility(View.GONE);

                }
            });
        } else {
            popupInkAdapter.setColor(Color.WHITE);
            rclViewInk.setAdapter(popupInkAdapter);

        }

        flInkLayout.setVisibility(View.VISIBLE);
    }


    private void printClick() {
        addLogStringBuilder("打印前判断机器条件：printClick");
        if (!isCanMachineIdNext()) {
            return;
        }

        // print_type 5 large-image jobs, with no double list and no order number, need a colour
        // mode. An "L7" printer rejects lensun_mode_name "O", and other printers need a non-empty
        // mode_name from setPrintColor.
        if (print_type == 5 && context.orderBean.imageDoubleImageList == null && context.orderBean.order_no == null) {
            if (isL7StartMachineID()) {
                if (!TextUtils.isEmpty(lensun_mode_name) && lensun_mode_name.equals("O")) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.order_case_oil_l7_no));
                    context.hideCustomProgress();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mode_name)) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.order_case_oil_l7_no));
                    context.hideCustomProgress();
                    return;
                }
            }


        }
        showMachineId();
        printClickConfirm();
    }


    private void printClickConfirm() {
        addLogStringBuilder("打印确认：printClickConfirm");
        showMachineId();

        handler.removeMessages(200);

        // Printing needs a rendered preview and a remaining print count above zero.
        // context.unprint_num at 0 or below ends the chain with a no-times toast.
        if (stickerBitmapList != null && stickerBitmapList.size() > 0) {
            if (context.unprint_num <= 0) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.b_no_times));
                context.hideCustomProgress();
                return;
            }
            // The print files are saved again on each attempt. The rotate cache is cleared so that
            // rotated copies come from the new files.
            stickerTaskUtils.savePrintImage(null, new StickerTaskUtils.OnPrintTaskResult() {
                @Override
                public void executeResult(List<File> resultFileList) {
                    picResultFileList = resultFileList;
                    picResultRotateFileList.clear();
                    httpPrintConnect();
                }
            });
        } else {
            ToastUtil.showToast(context, context.getResources().getString(R.string.no_file));
            context.hideCustomProgress();
        }
    }


    //检查是否可以打印 成功就上传文件
    public void httpPrintConnect() {
        // Checks the printer at the connector's host address before any upload. On failure the
        // print buttons are re-enabled, and the toast carries 500 (parse error) or 501 (request
        // failure).
        addLogStringBuilder("httpPrintConnect打印类型:高清/人像printMode:" + printMode);
        addLogStringBuilder("检查连接-是否可以打印：httpPrintConnect");
        context.showCustomProgress();
        // The version is cleared first, so a version from an earlier printer cannot feed
        // isV3MACHINE if this reply lacks one.
        Consts.UV_PRINTER_VERSION = null;
        context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/connect", Consts.GET);
        CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    HttpLogUtils.printLog(response);
                    JSONObject jsonObject = new JSONObject(response.get());
                    String type = jsonObject.getString("type");

                    if (type != null && type.equals("success")) {
                        String string = response.get();
                        // Only a reply whose text contains "apiV" sets the version, taken from its
                        // "data" string.
                        if (string.contains("apiV")) {
                            Consts.UV_PRINTER_VERSION = jsonObject.getString("data");
                        }
                        toPrintFilePrepare();
                    } else {
                        context.hideCustomProgress();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    context.hideCustomProgress();
                    setEnableAllButtonAboutPrinter(true);
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip)+500);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                HttpLogUtils.printLog(response);
                context.hideCustomProgress();
                setEnableAllButtonAboutPrinter(true);
                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip)+501);
            }
        }, true, false);
    }

    private void toPrintFilePrepare() {
        addLogStringBuilder("toPrintFilePrepare打印类型:高清/人像printMode:" + printMode);

        addLogStringBuilder("准备去打印：toPrintFilePrepare");
        // Double-image orders go straight to the oil dialog, which later calls back into the
        // upload chain with its own files.
        if (context.orderBean.imageDoubleImageList != null) {//双图
            context.hideCustomProgress();
            showPrintUVOilDoubleSettingDialog(null);
        } else {
            if (!TextUtils.isEmpty(context.orderBean.uvCaseFilePath)) {//单图
                // For a single case image, the first print file is encoded to Base64 off the main
                // thread and passed on as baseResult.
                new PrintImageTask().execute(picResultFileList.get(0));
            } else {
                if (print_type == 5) {
                    // print_type 5 film jobs rotate every file 180 degrees first, so
                    // httpUploadConfirmFiles finds the rotated copy cached. Other film jobs rotate
                    // lazily during the upload.
                    new PrintRotateImageTask().execute(picResultFileList);
                } else {
                    httpUploadFilePrepare(null);
                }
            }
        }
    }

    /**
     * Starts a fresh shared log buffer. On success it enables the print buttons and, one second
     * later, runs an ID-only check whose result may switch the page type through
     * getMachineIDSuccess. On failure the print buttons stay disabled.
     */
    public void updateConnectStatues(boolean isSuccess) {
        Consts.StringBuilderLog = new StringBuilder();
        addLogStringBuilder("更新状态：updateConnectStatues：" + isSuccess);
        if (tvLog != null) {
            tvLog.setText("");
        }
        if (isSuccess) {
            if (tvLoading != null) {
                tvLoading.setText("");
            }
            setEnableAllButtonAboutPrinter(true);
            if (ivConnectStatues != null) {
                ivConnectStatues.setVisibility(View.VISIBLE);
                flSetting.setImageResource(R.mipmap.print_uv_setting_blue);
            }

            if (Consts.StringBuilderLog != null) {
                Consts.StringBuilderLog.setLength(0);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    httpGetMachineIDOnlyCheck();
                }
            }, 1000L);
        } else {
            setEnableAllButtonAboutPrinter(false);
            if (ivConnectStatues != null) {
                ivConnectStatues.setVisibility(View.INVISIBLE);
                flSetting.setImageResource(R.mipmap.print_uv_setting_gray);
            }
        }
    }

    private void showIPCheckLoading() {
        if (ivConnectStatues != null) {
            ivConnectStatues.setVisibility(View.INVISIBLE);
        }

        // The base text is read once and any "..." is removed, so the animation supplies its own
        // dots.
        if (discovering == null) {
            discovering = context.getResources().getString(R.string.print_print_discovering);
            discovering = discovering.replace("...", "");
        }
        if (tvLoading != null) {
            long currentTime = System.currentTimeMillis();
            // Advances at most once per 600 ms, cycling through zero to three dots. After "..."
            // the counter reaches 4 and resets to 0 on the next tick.
            if (currentTime - preTime > 600) {
                preTime = currentTime;
                if (dotDount > 3) {
                    dotDount = 0;
                }
                if (dotDount == 0) {
                    tvLoading.setText(discovering);
                }
                if (dotDount == 1) {
                    tvLoading.setText(discovering + ".");
                }
                if (dotDount == 2) {
                    tvLoading.setText(discovering + "..");
                }
                if (dotDount == 3) {
                    tvLoading.setText(discovering + "...");
                }
                dotDount++;
            }
        }
    }

    private void hideIPCheckLoading() {
        if (tvLoading != null) {
            tvLoading.setText("");
        }
    }

    /**
     * Skipped once the activity is finishing, because resources are read from it.
     */
    private void finishIPCheckLoading() {
        if (tvLoading != null && context != null && !context.isFinishing()) {
            tvLoading.setText(context.getResources().getString(R.string.print_print_discovered));
        }
    }

    /**
     * Banner size after the aspect fit. The banner adapter reads currentHeight to size the
     * small-product images.
     */
    int currentWidth = 0;
    int currentHeight = 0;
    /**
     * Cached loading text without its trailing dots, and the position in the dot cycle.
     */
    String discovering;
    int dotDount = 0;

    public void setPrintImage(List<Bitmap> stickerBitmapList) {
        this.stickerBitmapList = stickerBitmapList;
        List<PrintImageBannerBean> printImageBannerBeanList = new ArrayList<>();

        // One bean is added per bitmap, including null ones, so page indexes stay aligned with
        // isTransList. Zero-sized or null bitmaps don't change the maximum sizes.
        for (int i = 0; i < stickerBitmapList.size(); i++) {
            //贴纸
            Bitmap sticker1 = stickerBitmapList.get(i);
            if (sticker1 != null && sticker1.getWidth() > 0 && sticker1.getHeight() > 0) {
                if (sticker1.getWidth() > imageMaxWidth) {
                    imageMaxWidth = sticker1.getWidth();
                }
                if (sticker1.getHeight() > imageMaxHight) {
                    imageMaxHight = sticker1.getHeight();
                }
            }
            PrintImageBannerBean bean = new PrintImageBannerBean();
            if (sticker1 != null) {
                bean.bitmap = sticker1;
                // An isTransList entry of "1" marks that page as transparent. The adapter then
                // shows the template background behind it.
                if (context.orderBean.isTransList != null && context.orderBean.isTransList.size() > i) {
                    String isTran = context.orderBean.isTransList.get(i);
                    bean.isTrans = isTran.equals("1");
                }
                bean.modelPlt = context.orderBean.modelPlt;
                bean.isUVOrignImage = context.orderBean.isUVOrignImage;
            }

            printImageBannerBeanList.add(bean);
        }

        // Posted so the banner has been measured, then the largest image is fitted inside it with
        // its aspect ratio kept. Example: a 900×600 banner and a 1000×2000 image first give
        // 900×1800, which is too tall, so the result becomes 300×600.
        banner.post(new Runnable() {
            @Override
            public void run() {
                rectMaxWidth = banner.getMeasuredWidth();
                rectMaxHight = banner.getMeasuredHeight();

                Log.e(TAG, "run: " + rectMaxWidth + "--" + rectMaxHight + "--" + imageMaxHight + "--" + imageMaxHight);

                currentWidth = rectMaxWidth;
                currentHeight = (int) (imageMaxHight * 1f / imageMaxWidth * currentWidth);
                if (currentHeight > rectMaxHight) {
                    currentHeight = rectMaxHight;
                    currentWidth = (int) (imageMaxWidth * 1f / imageMaxHight * currentHeight);
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = currentWidth;
                layoutParams.height = currentHeight;

                banner.setLayoutParams(layoutParams);

                // The shared list is refilled in place, because the banner adapter holds this same
                // list object.
                ConsHttpUtils.getInstance().printImageBannerBeanList.clear();
                ConsHttpUtils.getInstance().printImageBannerBeanList.addAll(printImageBannerBeanList);
                setBannerData();
            }
        });
    }

    private void setBannerData() {
        if (myBannerAdapter == null) {
            myBannerAdapter = new MyBannerAdapter(ConsHttpUtils.getInstance().printImageBannerBeanList);
            // The adapter is created once over the shared ConsHttpUtils list. Later calls only
            // notify it. Auto-loop is off, so the 5000 ms loop time has no effect while that
            // holds.
            banner.setAdapter(myBannerAdapter, false);
            //设置轮播间隔
            banner.setLoopTime(5000);
            //设置是否自动轮播
            banner.isAutoLoop(false);
            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    bannerIndex = position;
                    updateBannerCheckedIndex();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        } else {
            myBannerAdapter.notifyDataSetChanged();
        }

        bannerIndex = 0;
        updateBannerCheckedIndex();
    }

    private void updateBannerCheckedIndex() {
        if (ConsHttpUtils.getInstance().printImageBannerBeanList.size() > 1) {
            ivShellPre.setVisibility(View.VISIBLE);
            ivShellNext.setVisibility(View.VISIBLE);
            ivShellPre.setAlpha(1f);
            ivShellNext.setAlpha(1f);
            ivShellPre.setEnabled(true);
            ivShellNext.setEnabled(true);
            // Arrows show only with more than one page and are dimmed to 0.4 and disabled at the
            // ends. Example: with 3 pages, index 0 disables "previous" and index 2 disables
            // "next".
            if (bannerIndex == 0) {
                ivShellPre.setAlpha(0.4f);
                ivShellPre.setEnabled(false);
            }
            if (bannerIndex == ConsHttpUtils.getInstance().printImageBannerBeanList.size() - 1) {
                ivShellNext.setAlpha(0.4f);
                ivShellNext.setEnabled(false);
            }
        } else {
            ivShellPre.setVisibility(View.INVISIBLE);

            ivShellNext.setVisibility(View.INVISIBLE);
        }
    }

    public void setPrintCount(String unprint_num) {
        tvCount.setText(unprint_num);
    }

    /**
     * Must be called before printing a print_type 5 large-image job, or printClick stops for lack
     * of a mode.
     */
    public void setPrintColor(String mode_name, String command_name, String lensun_mode_name) {
        this.mode_name = mode_name;
        this.command_name = command_name;
        this.lensun_mode_name = lensun_mode_name;
    }

    public void setEnableAllButtonAboutPrinter(boolean isEnable) {
        if (tvSure != null) {
            tvSure.setEnabled(isEnable);
            tvSure2.setEnabled(isEnable);
        }
        // Enabling the print buttons also cancels the "L7" double-image countdown held by
        // ConsHttpUtils.
        if (isEnable) {
            ConsHttpUtils.getInstance().cacelL7DoubleTimedown();
        }
    }

    /**
     * Only logs the status text on the UI thread.
     */
    private void uiStatuesProgress(String statues) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: " + statues);
            }
        });

    }

    //打印测试条、清洗、取消任务
    public void httPrintTool(int type) {
        // Sends a tool command as GET /rest/printTool/{type}. The clear button passes 1, the
        // test-print button 2, and mJobCancel 3. The outer catch swallows errors raised while
        // building the request, such as a null connector after onDestroy.
        addLogStringBuilder("打印测试条和小墨水清洗：httPrintTool：" + type);

        try {
            context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/printTool/" + type, Consts.GET);
            CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    context.hideCustomProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        String type = jsonObject.getString("type");
                        if (type != null && type.equals("success")) {
                            ToastUtil.showToast(context,
                                    context.getResources().getString(R.string.success));
                        } else {
                            ToastUtil.showToast(context,
                                    context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + 5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Exception: " + e.getMessage());
                        ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip)+6);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip)+6);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    public void mJobCancel() {
        httPrintTool(3);
    }

    /**
     * Stops IP discovery if the connector still exists.
     */
    public void onStopScan() {
        if (uvipConnectUtils != null) {
            uvipConnectUtils.stopSearch();
        }
    }

    /**
     * Final teardown. Pending handler work is dropped, the connector is destroyed, preview bitmaps
     * are recycled, and every view, listener and the activity reference are nulled. Later calls
     * into methods that use views or context will fail; updateUvGetEndStatues checks context for
     * this.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (uvipConnectUtils != null) {
            uvipConnectUtils.onDestroy();
            uvipConnectUtils = null;
        }

        if (printInstructionsDialog != null) {
            printInstructionsDialog = null;
        }

        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
            printUVOilDoubleSettingDialog = null;
        }

        if (smallProductDialog != null) {
            smallProductDialog = null;
        }

        if (stickerBitmapList != null) {
            for (Bitmap bitmap : stickerBitmapList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            stickerBitmapList.clear();
            stickerBitmapList = null;
        }

        if (picResultFileList != null) {
            picResultFileList.clear();
            picResultFileList = null;
        }

        if (picResultRotateFileList != null) {
            picResultRotateFileList.clear();
            picResultRotateFileList = null;
        }

        if (stickerTaskUtils != null) {
            stickerTaskUtils = null;
        }

        if (myBannerAdapter != null) {
            myBannerAdapter = null;
        }

        if (popupColorAdapter != null) {
            popupColorAdapter = null;
        }
        if (popupInkAdapter != null) {
            popupInkAdapter = null;
        }

        if (onUvImagePreviewListener != null) {
            onUvImagePreviewListener = null;
        }

        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
        tvModel = null;
        tvDesign = null;
        editText0 = null;
        editText1 = null;
        editText2 = null;
        editText3 = null;
        etPort = null;
        ivConnectStatues = null;
        cbMore = null;
        tvLoading = null;
        tvConnect = null;
        slPrintLayout = null;
        consPrintImage = null;
        flUvTestLayout = null;
        llPrintBtnLayout = null;
        tvColor = null;
        tvInk = null;
        tvRotate = null;
        tvSure = null;
        tvSure2 = null;
        consMenuLayout = null;
        tvAutoSearch = null;
        viewSave = null;
        tvSave = null;
        viewPrintTest = null;
        tvPrintTest = null;
        viewClear = null;
        tvClear = null;
        viewCancel = null;
        tvCancel = null;
        viewStop = null;
        tvStop = null;
        viewOnekeyService = null;
        tvOnekeyService = null;
        llPrintNumberLayout = null;
        ivPrintReduce = null;
        flProgressLayout = null;
        viewPrintProgressBg = null;
        tvPrintNum = null;
        searchBarPrint = null;
        ivPrintAdd = null;
        ivPrintRefresh = null;
        tvCount = null;
        tvInfo = null;
        tvStatues = null;
        flInkLayout = null;
        viewInkLayout = null;
        rclViewInk = null;
        banner = null;
        ivShellPre = null;
        ivShellNext = null;
        flSetting = null;
        tvLog = null;
        flInkDialogLayout = null;
        flContentDialogLayout = null;
        flSmallProductDialog2Layout = null;
        ivEditImg = null;
        ivEditImg2 = null;
        flRootLayout = null;
        ivBack = null;
        tvTitleRight = null;
        context = null;
    }


    /**
     * Binds each PrintImageBannerBean into layout_print_uv_banner_view. It reads currentHeight,
     * banner and the edit icons from the outer object, and it is only attached from setBannerData
     * after setPrintImage's posted fit has run.
     */
    class MyBannerAdapter extends BannerAdapter<PrintImageBannerBean, MyBannerAdapter.ViewHolder> {

        public MyBannerAdapter(List<PrintImageBannerBean> datas) {
            super(datas);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {//自定义的ViewHolder，持有每个Item的的所有界面元素
            private ImageView viewDashBg;
            private ImageView ivSmallImage;
            private ImageView ivPrintImage;
            private FrameLayout flRootLayout;

            public ViewHolder(View view) {
                super(view);
                viewDashBg = view.findViewById(R.id.view_dash_bg);
                ivSmallImage = view.findViewById(R.id.iv_small_image);
                ivPrintImage = view.findViewById(R.id.iv_print_image);
                flRootLayout = view.findViewById(R.id.fl_root_layout);
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_print_uv_banner_view, parent, false));
        }

        @Override
        public void onBindView(ViewHolder holder, PrintImageBannerBean data, int position, int size) {
            //透明图且有图纸时显示图纸背景
            GlideBUtil.loadImageViewPrintOverride(data.bitmap, holder.ivPrintImage);
            // The template background is hidden for original images, non-transparent pages, or
            // orders without a modelPlt. Otherwise it is shown, either as the small-product image
            // or as the template itself.
            if (data.isUVOrignImage || !data.isTrans || context.orderBean == null || TextUtils.isEmpty(context.orderBean.modelPlt)) {
                holder.viewDashBg.setVisibility(View.INVISIBLE);
            } else {
                holder.viewDashBg.setVisibility(View.VISIBLE);
                // For product prints with a local small-product image, the print image and the
                // product image get the same size. Their height is the fitted banner height, and
                // their width follows the product image's ratio.
                if (context.orderBean.is_product_print == 1 && !TextUtils.isEmpty(context.orderBean.smallProductLocalPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(context.orderBean.smallProductLocalPath);
                    int originalHeight = currentHeight;
                    // Example: a 400×800 product image with currentHeight 600 gives a width of
                    // 300.
                    int originalWidth = (int) (1f * bitmap.getWidth() / bitmap.getHeight() * originalHeight);

                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) holder.ivPrintImage.getLayoutParams();
                    layoutParams1.height = originalHeight;
                    layoutParams1.width = originalWidth;
                    holder.ivPrintImage.setLayoutParams(layoutParams1);

                    originalHeight = layoutParams1.height;
                    originalWidth = layoutParams1.width;

                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) holder.ivSmallImage.getLayoutParams();
                    layoutParams2.height = (int) (originalHeight * 1f);
                    layoutParams2.width = (int) (originalWidth * 1f);
                    holder.ivSmallImage.setLayoutParams(layoutParams2);
                    holder.ivSmallImage.setImageBitmap(bitmap);

                    data.imgWidth = layoutParams1.height;
                    data.imgHeight = layoutParams1.width;

                    // The edit icon is placed on the first such bind only. When the image is
                    // taller than the banner, the alternate icon is used instead of a computed
                    // margin.
                    if (!isIvEditLoadSuccess) {
                        if (layoutParams1.height > banner.getMeasuredHeight()) {
                            Log.e(TAG, "onBindView: ivEditImg2" + layoutParams1.height + "--" + banner.getMeasuredHeight());
                            ivEditImg.setVisibility(View.GONE);
                            ivEditImg2.setVisibility(View.VISIBLE);
                        } else {
                            ivEditImg.setVisibility(View.VISIBLE);
                            ivEditImg2.setVisibility(View.GONE);
                            Log.e(TAG, "onBindView: ivEditImg");
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivEditImg.getLayoutParams();
                            // Puts the icon 10 dp below an image centred vertically in
                            // consPrintImage. Example: container 1000 and image 600 give (1000 −
                            // 600) / 2 + 600 = 800, plus 10 dp.
                            layoutParams.topMargin = (int) ((consPrintImage.getMeasuredHeight() - layoutParams1.height) / 2f + layoutParams1.height) +
                                    ScreenUtils.dip2px(context, 10);

                            ivEditImg.setLayoutParams(layoutParams);
                        }

                        isIvEditLoadSuccess = true;
                    }
                } else {
                    // Template pages show modelPlt as the background, mirrored horizontally when
                    // isPltHorizontal is set.
                    GlideBUtil.loadImageViewTrans(App.getInstance(), context.orderBean.modelPlt, holder.viewDashBg);
                    if (context.orderBean.isPltHorizontal) {
                        holder.viewDashBg.setScaleX(-1f);
                    }
                }


            }
        }


    }

    public void httpUploadFilePrepare(String baseResult) {
        if (context.orderBean.imageDoubleImageList != null) {//双图
            addLogStringBuilder("双图预打印打印类型:printMode:" + printMode);
            if (isL7StartMachineID()) {
                addLogStringBuilder("双图预打印lensun机器-isL7StartMachineID:true");
                httpUploadFiles(baseResult);
            } else {
                //重置墨水颜色
                addLogStringBuilder("双图预打印王经理机器-设置默认色彩：" + UVIPConnectUtils.ColorMode.SetWhiteInkSurface.name());
                // Non-"L7" double prints reset the printer to SetWhiteInkSurface first, with a 500
                // ms connect timeout. A failure re-enables the oil dialog's buttons so the user
                // can try again.
                context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/printTool/" +
                        UVIPConnectUtils.ColorMode.SetWhiteInkSurface.name(), Consts.GET);
                context.mRequest.setConnectTimeout(500);
                CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (Consts.ISOPENHTTPLOG) {
                            HttpLogUtils.printLog(response);
                        }
                        httpUploadFiles(baseResult);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        context.hideCustomProgress();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 77);
                        if (printUVOilDoubleSettingDialog != null) {
                            printUVOilDoubleSettingDialog.setButtonEnable(true);
                        }
                    }
                }, true, false);

            }
        } else {
            httpUploadGetOil(baseResult);
        }
    }

    //单图上传前的准备
    public void httpUploadGetOil(String baseResult) {
        // For print_type 6, a single image in mode "C1" prints directly. Double images and other
        // modes go through the oil dialog, which calls back with the chosen oil.
        if (print_type == 6) {
            addLogStringBuilder("s8 需要获取光油效果  -- uv壳/手机膜");
            if (context.orderBean.imageDoubleImageList == null && lensun_mode_name != null && lensun_mode_name.equals("C1")) {
                Consts.addLogStringBuilder("S8单图只显示不打光油：直接打印");
                httpUploadFiles(baseResult);
            } else {
                context.hideCustomProgress();
                showPrintUVOilDoubleSettingDialog(baseResult);
            }

        } else {

            // "L7" IDs, print_type 6, and jobs without a command go straight to upload. Other
            // machines first receive command_name as a colour command, with a 500 ms connect
            // timeout.
            if (isLensunMachineID() || TextUtils.isEmpty(command_name)) {//无需先设置颜色
                httpUploadFiles(baseResult);
            } else {
                addLogStringBuilder("王经理机器需要先设置颜色:" + command_name + "--");
                context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/printTool/" +
                        command_name, Consts.GET);
                context.mRequest.setConnectTimeout(500);
                CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        httpUploadFiles(baseResult);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        context.hideCustomProgress();

                        ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 7);
                    }
                }, true, false);
            }
        }
    }

    /**
     * Compresses the printed files for the activity: every file from ConsHttpUtils for double
     * images, or the first print file for single ones. It returns false only when a single image
     * has no print files, so the caller falls back to updateSuccessRecordNext.
     */
    public boolean updateS8Success() {
        if (context.orderBean.imageDoubleImageList != null) {
            context.loadImageCompress(ConsHttpUtils.getInstance().resultFileList().toArray(new File[0]));//双图
        } else {
            if (picResultFileList != null && picResultFileList.size() > 0) {
                context.loadImageCompress(picResultFileList.get(0));
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the offset dialog after a product print until the SMALL_PRODUCT_HAVE_SHOW preference
     * is set. This method reads that flag but never writes it.
     */
    public void showSmallProductOffsetDialog() {
        boolean isProductPrint = context.orderBean.is_product_print == 1;
        boolean haveShown = PreferencesUtils.getBoolean(context, SpParam.SMALL_PRODUCT_HAVE_SHOW, false);
        if (isProductPrint && !haveShown) {
            showSmallProductDialog(false);
        }
    }

    public void updateUvGetEndStatues(Response<String> response) {
        addLogStringBuilder("查询状态：updateUvGetEndStatues");
        if (context == null || context.isDestroyed()) {
            return;
        }

        // Called with status-poll responses. A missing or failed response only hides progress.
        if (response == null || !response.isSucceed()) {
            context.hideCustomProgress();
            return;
        }
        try {
            JSONObject object = new JSONObject(response.get());
            String type = object.getString("type");
            if (type != null) {
                if (type.equals("success")) {
                    JSONObject data = object.getJSONObject("data");
                    String status = data.getString("status");

                    // "printing" keeps the progress dialog up for the next poll. Any other status
                    // hides it and shows a matching toast, and "printFinished" may open the
                    // small-product offset dialog.
                    if (!TextUtils.isEmpty(status) && status.equals("printing")) {
                        context.showCustomProgress(context.getResources().getString(R.string.uv_oil_s8_printing) + "...");
                    } else {
                        context.hideCustomProgress();

                        if (!TextUtils.isEmpty(status)) {
                            switch (status) {
                                case "printFinished":
                                    //uv打印结束
                                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_print_success));
                                    showSmallProductOffsetDialog();
                                    break;
                                case "printAborted":
                                    //打印中止
                                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_print_terminated));
                                    break;
                                default:
                                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_print_abnormal));
                                    break;
                            }
                        }
                    }
                } else if (type.equals("fail")) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_print_fail));
                } else if (type.equals("error")) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_print_fail));
                }
            } else {
                context.hideCustomProgress();
            }
        } catch (Exception e) {
            context.hideCustomProgress();
        }
    }


    //上传图片
    public void httpUploadFiles(String base64String) {
        // Every upload entry point passes through the instructions-dialog check before the request
        // is built.
        httpUploadFiles(base64String, null);
    }

    public void httpUploadFiles(String base64String, List<String> resultFileList) {
        // The two-list form is used by the oil dialog. The three-argument form is also used by the
        // double-image second pass, with isL7CaseDouble true.
        httpUploadFiles(base64String, resultFileList, false);
    }

    public void httpUploadFiles(String base64String, List<String> resultFileList, boolean isL7CaseDouble) {
        showPrintInstructionsDialog(base64String, resultFileList, isL7CaseDouble);
    }

    //正式提交打印
    public void httpUploadConfirmFiles(String base64String, List<String> resultFileList, boolean isL7CaseDouble) {
        // Builds and sends the print request. The endpoint and fields depend on whether the order
        // is a film job (no case path and no double list) or a case or double job, and on
        // print_type and the machine ID.
        addLogStringBuilder("正式打印-httpUploadFiles：" + "base64String=" + (base64String == null) + "--" + "baseResultList：" +
                (resultFileList == null) + "--isL7Double：" + isL7CaseDouble);

        // Clears the shared print state and disables the print buttons until a result comes back.
        // Double images keep the current progress text.
        ConsHttpUtils.getInstance().resetPrintState();

        setEnableAllButtonAboutPrinter(false);
        if (context.orderBean.imageDoubleImageList == null) {
            String printing = context.getResources().getString(R.string.print_printed) + "...";
            context.showCustomProgress(printing);
            uiStatuesProgress(printing);
        }

        // Film jobs upload the print file itself as multipart "fileUpload". The first print file
        // must exist, or the upload stops with a no-file toast.
        if (TextUtils.isEmpty(context.orderBean.uvCaseFilePath) && context.orderBean.imageDoubleImageList == null) {
            if (picResultFileList == null || picResultFileList.size() <= 0) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_file));
                context.hideCustomProgress();
                return;
            }
            if (picResultFileList.get(0) == null || !picResultFileList.get(0).exists()) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_file));
                context.hideCustomProgress();
                return;
            }
            File file;
            // print_type 6 sends the file unrotated. Other types send a 180-degree-rotated copy,
            // made here and cached unless PrintRotateImageTask already filled the cache.
            if (print_type == 6) {
                printUrl = "/rest/S8filmOrder";
                file = picResultFileList.get(0);
            } else {
                if (isL7StartMachineID()) {
                    printUrl = "/rest/L7filmOrder";
                } else {
                    printUrl = "/rest/createOrderByFile";
                }
                if (picResultRotateFileList.size() > 0) {
                    file = picResultRotateFileList.get(0);
                } else {
                    Bitmap bitmap = BitmapUtils.rotatingImage(BitmapFactory.decodeFile(picResultFileList.get(0).getAbsolutePath()), 180);
                    file = stickerTaskUtils.saveToImagePNG(bitmap);
                    picResultRotateFileList.clear();
                    picResultRotateFileList.add(file);
                }
            }
            Log.e(TAG, "httpUploadConfirmFiles: uploadFile:" + file.getAbsolutePath());
            context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + printUrl, Consts.POST);
            context.mRequest.add("fileUpload", new FileBinary(file));
            context.mRequest.add("type", printMode);
            // print_type 5 and 6 also ask the printer to rotate by 90.
            if (print_type == 5 || print_type == 6) {
                context.mRequest.add("rotate", "90");
            }
            if (getIsUVCheckMachineID() && !TextUtils.isEmpty(getShowUvPrintMachine())) {
                context.mRequest.add("machine", getShowUvPrintMachine());
            }
            // print_type 6 tags the job with the order number, or a random UUID for unsaved work.
            // The same value goes to ConsHttpUtils.uniqueID for status polling.
            if (print_type == 6) {
                if (context.orderBean != null && context.orderBean.order_no != null) {
                    ConsHttpUtils.uniqueID = context.orderBean.order_no;
                } else {
                    ConsHttpUtils.uniqueID = UUID.randomUUID().toString();
                }
                context.mRequest.add("Pic_ID", ConsHttpUtils.uniqueID);
                context.mRequest.add("oil", oilType);
            }
        } else {
            // Case and double jobs pick the endpoint from print_type and machine: print_type 6
            // uses S8doubleOrder or newOrderAPP, "L7" IDs use L7caseOrder, other V3 printers use
            // createOrderApp-new, and the rest use createOrderApp. The colour comes from the
            // matching mode name when one is set.
            if (print_type == 6) {
                if (context.orderBean.imageDoubleImageList != null) {
                    printUrl = "/rest/single/S8doubleOrder";
                    if (!TextUtils.isEmpty(lensun_mode_name)) {
                        printColor = lensun_mode_name;
                    }
                } else {
                    printUrl = "/rest/single/newOrderAPP";
                    if (!TextUtils.isEmpty(lensun_mode_name)) {
                        printColor = lensun_mode_name;
                    }
                }
            } else {
                if (isV3MACHINE()) {
                    if (isL7StartMachineID()) {
                        printUrl = "/rest/L7caseOrder";
                        if (!TextUtils.isEmpty(lensun_mode_name)) {
                            printColor = lensun_mode_name;
                        }
                    } else {
                        printUrl = "/rest/single/createOrderApp-new";

                        if (!TextUtils.isEmpty(mode_name)) {
                            printColor = mode_name;
                        }
                    }

                } else {
                    printUrl = "/rest/single/createOrderApp";
                    if (!TextUtils.isEmpty(mode_name)) {
                        printColor = mode_name;
                    }
                }
            }

            // Double images without a case path always use a fixed colour: "C1" on "L7" IDs and
            // "W2" otherwise.
            if (TextUtils.isEmpty(context.orderBean.uvCaseFilePath) && context.orderBean.imageDoubleImageList != null) {//双图固定颜色
                if (isL7StartMachineID()) {
                    printColor = "C1";
                } else {
                    printColor = "W2";
                }
            }
            context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + printUrl, Consts.POST);
            if (!TextUtils.isEmpty(printColor)) {
                context.mRequest.add("color", printColor);
            } else {
                context.mRequest.add("color", "W");
            }

            context.mRequest.add("ink", inkType);
            context.mRequest.add("type", printMode);

            if (getIsUVCheckMachineID() && !TextUtils.isEmpty(getShowUvPrintMachine())) {
                context.mRequest.add("machine", getShowUvPrintMachine());
            }
            if (print_type == 6) {
                if (context.orderBean != null && context.orderBean.order_no != null) {
                    ConsHttpUtils.uniqueID = context.orderBean.order_no;
                } else {
                    ConsHttpUtils.uniqueID = UUID.randomUUID().toString();
                }
                context.mRequest.add("oil", oilType);
                context.mRequest.add("Pic_ID", ConsHttpUtils.uniqueID);
            } else {
                // The "encrypt" value is computed over the parameters added up to this point.
                // Fields added later, such as "img", "Pic_ID" and "Coordinate", are not part of
                // it.
                String encryptHighApp = CommonUtil.getParamEncryptDeviceString(context.mRequest.getParamKeyValues());
                context.mRequest.add("encrypt", encryptHighApp);
            }

            // print_type 6 double jobs send the inside and outside images from the oil dialog. The
            // "L7" double second pass sends no image field, and every other job sends the Base64
            // image.
            if (resultFileList != null && resultFileList.size() >= 2 && print_type == 6) {//双图内外两张
                context.mRequest.add("img_inside", resultFileList.get(0));
                context.mRequest.add("img_outside", resultFileList.get(1));
            } else if (!isL7CaseDouble) {//正常流程
                context.mRequest.add("img", base64String);
            }
        }

        // "L7" film and case uploads, except the double second pass, get a Pic_ID: the order
        // number, a UUID prefixed with "double-index1-" for double images, or a plain UUID.
        if ((printUrl.contains("/rest/L7filmOrder") || printUrl.contains("/rest/L7caseOrder")) && !isL7CaseDouble) {
            if (context.orderBean != null && context.orderBean.order_no != null) {
                ConsHttpUtils.uniqueID = context.orderBean.order_no;
            } else if (context.orderBean.imageDoubleImageList != null) {
                ConsHttpUtils.uniqueID = "double-index1-" + UUID.randomUUID().toString();
            } else if (context.orderBean != null && context.orderBean.order_no != null) {
                ConsHttpUtils.uniqueID = context.orderBean.order_no;
            } else {
                ConsHttpUtils.uniqueID = UUID.randomUUID().toString();
            }
            context.mRequest.add("Pic_ID", ConsHttpUtils.uniqueID);
        }

        //传入打印区域的坐标"x,y"和尺寸"width,height"
        if (print_type == 6 && stickerTaskUtils.coordinateRect != null) {
            // The print area goes as "x,y" and "width,height". Example: a rect with left 10, top
            // 20, right 110, bottom 220 sends "10,20" and "100,200".
            String coordinate = stickerTaskUtils.coordinateRect.left + "," + stickerTaskUtils.coordinateRect.top;
            String size = stickerTaskUtils.coordinateRect.width() + "," + stickerTaskUtils.coordinateRect.height();
            context.mRequest.add("Coordinate", coordinate);
            context.mRequest.add("Size", size);
        }

        Log.e(TAG, "httpUploadConfirmFiles: printUrl:" + printUrl);
        Log.e(TAG, "httpUploadConfirmFiles: printMode:" + printMode);

        // S8 endpoints also receive the lamp count chosen in the oil dialog, which the print
        // buttons reset to 0.
        if (printUrl.contains("/rest/single/newOrderAPP") || printUrl.contains("/rest/S8filmOrder")
                || printUrl.contains("/rest/single/S8doubleOrder")) {
            Log.e(TAG, "httpUploadConfirmFiles: moilSelectType:" + ConsHttpUtils.getInstance().moilSelectType);

            context.mRequest.add("UV_Lamp_Count", ConsHttpUtils.getInstance().moilSelectType);
        }

        // The "L7" double second pass is handed to the ConsHttpUtils countdown instead of being
        // sent now. setEnableAllButtonAboutPrinter(true) cancels that countdown.
        if (isL7CaseDouble) {
            ConsHttpUtils.getInstance().toL7DoubleTimedown(context.mRequest);
        } else {
            CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    addLogStringBuilder("打印接口成功：" + printUrl + "--" + printColor + "--" + ConsHttpUtils.uniqueID);
                    HttpLogUtils.printLog(response);
                    httpPrintSuccessCallback(response);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    httpPrintFailCallback(response);
                }
            }, true, false);
        }

        addLogStringBuilder("打印颜色：printColor：" + printUrl + "--" + printColor + "--" + ConsHttpUtils.uniqueID);
    }

    /**
     * Handles the printer's reply. "success" moves on to compression or status follow-up. Any
     * other type, or an unreadable body, re-enables the print buttons and shows the connection
     * toast.
     */
    private void httpPrintSuccessCallback(Response<String> response) {
        addLogStringBuilder("打印请求成功：httpPrintSuccessCallback:" + response.get());

        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.setButtonEnable(true);
        }

        if (Consts.ISOPENHTTPLOG) {
            HttpLogUtils.printLog(response);
        }
        try {
            // The one-key service button is disabled for 6 × 60 × 1000 = 360000 ms. A successful
            // "Stop" re-enables it sooner.
            tvOnekeyService.setEnabled(false);
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 6 * 60 * 1000);
            JSONObject object = new JSONObject(response.get());
            String type = object.getString("type");

            // Case and double jobs try updateS8Success first and fall back to
            // updateSuccessRecordNext when there is no file to compress. Film jobs go straight to
            // updateSuccessRecordNext.
            if (type != null && type.equals("success")) {
                if (context.orderBean.uvCaseFilePath != null || context.orderBean.imageDoubleImageList != null) {
                    if (!updateS8Success()) {
                        updateSuccessRecordNext();
                    }
                } else {
                    updateSuccessRecordNext();
                }
            } else {
                // This condition is false only for a selectType 5 order with a double-image list.
                // Those orders keep the print buttons disabled.
                if (context.orderBean.selectType != 5 || context.orderBean.imageDoubleImageList == null) {
                    setEnableAllButtonAboutPrinter(true);
                }

                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + (isPngPrint ? 1 : 0));
            }
        } catch (Exception e) {
            if (context.orderBean.selectType != 5 || context.orderBean.imageDoubleImageList == null) {
                setEnableAllButtonAboutPrinter(true);
            }

            context.hideCustomProgress();
            ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + (isPngPrint ? 1 : 0));
        }
    }


    public void updateSuccessRecordNext() {
        // print_type 6 schedules the first status poll through ConsHttpUtils, 5000 ms for double
        // images and 20000 ms for single ones. One second later it shows a printing message until
        // polling reports an end state.
        if (print_type == 6) {//s8
            long delayed1 = 5000;
            if (context.orderBean.imageDoubleImageList != null) {//双图
                delayed1 = 5000L;
            } else {
                delayed1 = 20000L;
            }
            addLogStringBuilder("双图查询状态倒计时：delayed:" + delayed1);
            ConsHttpUtils.getInstance().sendEmptyMessageDelayed(uvipConnectUtils.getHOSTIP(), delayed1);


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.showCustomProgress(context.getResources().getString(R.string.uv_oil_s8_printing) + "...");
                }
            }, 1000);

            context.httpPrintSuccess(false);
            if (context.orderBean.selectType != 5 || context.orderBean.imageDoubleImageList == null) {
                setEnableAllButtonAboutPrinter(true);
            }
        } else {
            // A double image on other types starts the second pass with isL7CaseDouble true. That
            // pass goes through the instructions check again without an image field.
            if (context.orderBean.imageDoubleImageList != null) {//双图
                httpUploadFiles(null, null, true);
                context.httpPrintSuccess(false);
            } else {
                if (context.orderBean.selectType != 5 || context.orderBean.imageDoubleImageList == null) {
                    setEnableAllButtonAboutPrinter(true);
                }
                // "L7" IDs poll the printer status after one second. The flag passed to
                // httpPrintSuccess differs between these two cases.
                if (isLensunMachineID()) {
                    ConsHttpUtils.getInstance().sendEmptyMessageDelayed(uvipConnectUtils.getHOSTIP(), 1000L);

                    context.httpPrintSuccess(false);
                } else {
                    context.httpPrintSuccess(true);
                }
            }
        }
    }


    /**
     * The request itself failed, so the oil dialog and, except for selectType 5 double orders, the
     * print buttons become usable again.
     */
    private void httpPrintFailCallback(Response<String> response) {
        addLogStringBuilder("打印请求失败：httpPrintFailCallback");
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.setButtonEnable(true);
        }

        if (context.orderBean.selectType != 5 || context.orderBean.imageDoubleImageList == null) {
            setEnableAllButtonAboutPrinter(true);
        }

        context.hideCustomProgress();

        ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + (isPngPrint ? 1 : 0));

        if (Consts.ISOPENHTTPLOG) {
            HttpLogUtils.printLog(response);
        }
    }

    public void printLog(Response<String> response) {
    }

    private void showPrintUVOilDoubleSettingDialog(String baseResult) {
        showPrintUVOilDoubleSettingDialog(baseResult, -1);
    }

    /**
     * colorSelectType is passed to the dialog's show call unchanged, and -1 is the value used by
     * the one-argument form.
     */
    private void showPrintUVOilDoubleSettingDialog(String baseResult, int colorSelectType) {
        addLogStringBuilder("显示光油选择弹框：showPrintUVOilDoubleSettingDialog");
        context.hideCustomProgress();
        // The dialog's listener is created only once, so it reads the latest baseResult from this
        // field instead of capturing the first call's argument.
        oilDialogBaseResult = baseResult;
        if (printUVOilDoubleSettingDialog == null) {
            printUVOilDoubleSettingDialog = new PrintUVOilDoubleSettingDialog(context);
            printUVOilDoubleSettingDialog.setOnUvImagePreviewListener(new OnUvImagePreviewListener() {
                @Override
                public void taskImageSuccess() {

                }

                @Override
                public void setTvSureCanClick(boolean isCanClick) {
                    setEnableAllButtonAboutPrinter(isCanClick);
                }

                @Override
                public void switchPrinterType(int printType) {

                }

                @Override
                public void showImage(Bitmap bitmap) {
                    if (onUvImagePreviewListener != null) {
                        onUvImagePreviewListener.showImage(bitmap);
                    }
                }

                @Override
                public void print(int type, int oilSelect, List<String> resultFileList) {
                    // print_type 5 uses the dialog's oil choice as printMode and passes the first
                    // returned path as baseResult to the prepare step. print_type 6 uses the
                    // dialog's type as printMode and stores the oil choice for the "oil" field.
                    if (print_type == 5) {
                        printMode = oilSelect;
                        context.showCustomProgress();
                        httpUploadFilePrepare(resultFileList.get(0));
                    } else if (print_type == 6) {
                        printMode = type;
                        if (context.orderBean.imageDoubleImageList != null) {//双图
                            context.showCustomProgress();
                            oilType = oilSelect;
                            httpUploadFiles(oilDialogBaseResult, resultFileList);
                        } else {
                            // Single images on print_type 6 follow the same colour-command rule as
                            // httpUploadGetOil before uploading.
                            if (isLensunMachineID() || TextUtils.isEmpty(command_name)) {
                                context.showCustomProgress();
                                oilType = oilSelect;
                                httpUploadFiles(oilDialogBaseResult, resultFileList);
                            } else {
                                addLogStringBuilder("机器需要先设置颜色:" + command_name + "--");
                                context.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/printTool/" +
                                        command_name, Consts.GET);
                                context.mRequest.setConnectTimeout(500);
                                CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        context.showCustomProgress();
                                        oilType = oilSelect;
                                        httpUploadFiles(oilDialogBaseResult, resultFileList);
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {
                                        context.hideCustomProgress();

                                        ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 7);
                                    }
                                }, true, false);
                            }
                        }
                    }

                }


                @Override
                public void mirrorTask() {
                    // Runs the matching mask task for the dialog's preview: DIY for film orders
                    // and UV for case or double orders. Paths come back through
                    // previewUVModeTaskStatuesListener.
                    if (context.orderBean != null) {
                        if (context.orderBean.uvCaseFilePath == null && context.orderBean.imageDoubleImageList == null) {
                            stickerTaskUtils.executeTaskDiyMask(previewUVModeTaskStatuesListener);
                        } else {
                            stickerTaskUtils.executeTaskUVMask(previewUVModeTaskStatuesListener);
                        }
                    } else {
                        context.hideCustomProgress();
                    }
                }
            });
            // The dialog view is added to flInkDialogLayout once and reused afterwards.
            flInkDialogLayout.addView(printUVOilDoubleSettingDialog.getView());
        }

        // The dialog gets the stored coordinate Base64 when the sticker task has one, and falls
        // back to baseResult otherwise.
        printUVOilDoubleSettingDialog.show(uvipConnectUtils.getHOSTIP(),
                stickerTaskUtils.coordinateBitmapBase64 != null ? stickerTaskUtils.coordinateBitmapBase64 : baseResult,
                stickerTaskUtils.coordinateBitmap,
                picResultFileList,
                context.orderBean.imageDoubleImageList != null, printMode, print_type, colorSelectType);
    }

    /**
     * Converts mask task results into a list of file paths and passes it to the oil dialog, if one
     * exists.
     */
    PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener = new PreviewUVModeTaskStatuesListener() {
        @Override
        public void taskResult(List<ImageIsTransBean> list) {
            if (printUVOilDoubleSettingDialog != null) {
                List<String> listString = new ArrayList<>();
                for (ImageIsTransBean item : list) {
                    listString.add(item.path);
                }
                printUVOilDoubleSettingDialog.previewUVModeTaskStatuesResult(listString);
            }
        }
    };

    /**
     * Dismisses the oil dialog without dropping it, so its view and listener are reused the next
     * time it opens.
     */
    public void hidePrintUVOilDoubleSettingDialog() {
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
        }
    }

    public void removePrintUVOilDoubleSettingDialog() {
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
        }
    }

    public class PrintRotateImageTask extends AsyncTask<List<File>, Void, List<File>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            addLogStringBuilder("手机膜旋转图片：PrintRotateImageTask");
        }

        @Override
        protected List<File> doInBackground(List<File>... filelist) {
            // Each file is decoded, rotated 180 degrees and saved as a new PNG on the background
            // thread. The list comes back in input order.
            List<File> list = new ArrayList<>();
            for (File file : filelist[0]) {
                Bitmap bitmap = BitmapUtils.rotatingImage(BitmapFactory.decodeFile(file.getAbsolutePath()), 180);
                file = stickerTaskUtils.saveToImagePNG(bitmap);
                list.add(file);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<File> rotatedFiles) {
            super.onPostExecute(rotatedFiles);

            // Runs on the main thread. The cache is replaced with the rotated files, then the
            // upload continues with no Base64 image.
            picResultRotateFileList.clear();
            picResultRotateFileList.addAll(rotatedFiles);

            httpUploadFilePrepare(null);
        }
    }


    public class PrintImageTask extends AsyncTask<File, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            addLogStringBuilder("合成打印图片：PrintImageTask");
            // Warns when the first print file is missing. The background encode still runs.
            if (picResultFileList.get(0) == null || !picResultFileList.get(0).exists()) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_file));
                context.hideCustomProgress();
            }
        }

        @Override
        protected String doInBackground(File... files) {
            return FileBUtil.imageToBase64(files[0]);
        }

        @Override
        protected void onPostExecute(String base64) {
            super.onPostExecute(base64);
            // An empty encoding stops the chain with fail toast 4. Otherwise the Base64 string
            // becomes the baseResult of the upload.
            if (TextUtils.isEmpty(base64)) {
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + 4);
            } else {
                httpUploadFilePrepare(base64);
            }
        }
    }

    /**
     * True while the instructions dialog is covering a hidden oil dialog. Confirm or Back clears
     * it and shows the oil dialog again.
     */
    private boolean isShowOilDoubleSettingDialog = false;
    private String oilDialogBaseResult;
    /**
     * Arguments held for the instructions dialog's confirm listener, which is created once and
     * must use the latest request.
     */
    private String instructionsBaseResult;
    private List<String> instructionsResultFileList;
    private boolean instructionsIsL7CaseDouble;

    private void showPrintInstructionsDialog(String baseResult, List<String> resultFileList, boolean isL7CaseDouble) {

        // Film jobs never show the instructions. Case and double jobs show them unless they were
        // confirmed today.
        if (TextUtils.isEmpty(context.orderBean.uvCaseFilePath) && context.orderBean.imageDoubleImageList == null) {
            httpUploadConfirmFiles(baseResult, resultFileList, isL7CaseDouble);
        } else {
            //当天已勾选过则不显示弹框，直接上传
            long print_content_time = (long) SpUtils.getData(context, "print_content_time", 0L);
            // The check uses the "print_content_checked_v2" flag together with a
            // "print_content_time" on the current day.
            boolean print_content_checked = (boolean) SpUtils.getData(context, "print_content_checked_v2", false);
            boolean sameDay = DateUtils.isSameDay(print_content_time, System.currentTimeMillis());
            if (print_content_checked && sameDay) {
                httpUploadConfirmFiles(baseResult, resultFileList, isL7CaseDouble);
            } else if (context.orderBean.imageDoubleImageList != null && print_type == 5 && isL7CaseDouble) {
                // The print_type 5 "L7" double second pass also skips the dialog, so the second
                // image follows without another confirmation.
                httpUploadConfirmFiles(baseResult, resultFileList, isL7CaseDouble);
            } else {
                // Progress is hidden while waiting for the user. The title action is restored on
                // confirm or Back.
                tvTitleRight.setVisibility(View.GONE);
                context.hideCustomProgress();
                instructionsBaseResult = baseResult;
                instructionsResultFileList = resultFileList;
                instructionsIsL7CaseDouble = isL7CaseDouble;
                if (printInstructionsDialog == null) {
                    printInstructionsDialog = new PrintInstructionsDialog(context);
                    flContentDialogLayout.addView(printInstructionsDialog.getView());
                    printInstructionsDialog.setOnViewLickListener(new PrintInstructionsDialog.OnViewLickListener() {
                        @Override
                        public void confirmClick() {
                            tvTitleRight.setVisibility(View.VISIBLE);
                            context.showCustomProgress();
                            httpUploadConfirmFiles(instructionsBaseResult, instructionsResultFileList, instructionsIsL7CaseDouble);

                            if (isShowOilDoubleSettingDialog) {
                                isShowOilDoubleSettingDialog = false;
                                if (printUVOilDoubleSettingDialog != null) {
                                    printUVOilDoubleSettingDialog.getView().setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }

                // The flag is set before the oil dialog is hidden, so confirm and Back know to
                // bring it back.
                printInstructionsDialog.show(print_type);
                isShowOilDoubleSettingDialog = true;
                hidePrintUVOilDoubleSettingDialog();
            }

        }

    }

    /**
     * isOffsetEntry true shows mode 4 and false shows mode 3. The oil dialog is dismissed. Offsets are
     * loaded from local storage first and then from the server.
     */
    private void showSmallProductDialog(boolean isOffsetEntry) {
        // Created once and added to flSmallProductDialog2Layout. The oil dialog is dismissed so
        // the two don't overlap, and the offsets are refreshed on every open.
        if (smallProductDialog == null) {
            smallProductDialog = new SmallProductDialog(context);
            flSmallProductDialog2Layout.addView(smallProductDialog.getView());
            smallProductDialog.setOnVieClickListener(new SmallProductDialog.OnVieClickListener() {
                @Override
                public void confirmOffset(String x1, String y1, String x, String y) {
                    // The X offset is "-" plus x1 when x1 is not zero, and x otherwise. The Y
                    // offset is "-" plus y1 when y is zero. Example: x1 "3" with y "0" and y1 "4"
                    // sends "-3" and "-4".
                    if (stickerTaskUtils != null) {
                        String value1 = x1;
                        if (DecimalStringUtil.compareTo(x1, "0") != 0) {
                            value1 = "-" + x1;
                        } else {
                            value1 = x;
                        }
                        if (DecimalStringUtil.compareTo(y, "0") == 0) {
                            y = "-" + y1;
                        }
                        httpSettingOffset(value1, y);
                    }
                }
            });
        }
        smallProductDialog.show(isOffsetEntry ? 4 : 3);
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
        }
        httpGetOffset();
    }

    /**
     * Saves the offsets locally before the request, so httpGetOffset shows them next time even if
     * the server call fails.
     */
    private void httpSettingOffset(String x, String y) {
        SpUtils.putData(context, "print_small_offset_x", x);
        SpUtils.putData(context, "print_small_offset_y", y);

        String print_textMachine = getShowUvPrintMachine();
        // With no printer ID, the literal "111" is sent as the machine number. httpGetOffset uses
        // the same value.
        if (print_textMachine == null) {
            print_textMachine = "111";
        }
        addLogStringBuilder("保存小物品偏移：httpSettingOffset:" + x + "@@" + y);
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/setting_offset", Consts.POST);
        context.mRequest.add("machine_number", print_textMachine);
        context.mRequest.add("x_offset", x);
        context.mRequest.add("y_offset", y);
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<EmptyBean>(context.mContext, true,
                EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String code) {
                Log.e(TAG, "doWork: setting_offset:1111111111");

                // Code "1" posts EventBus event 64 after the success toast.
                if (TextUtils.equals("1", code)) {
                    Log.e(TAG, "doWork: setting_offset:2222222222");
                    ToastUtil.showToast(context, context.getResources().getString(R.string.success));
                    EventBus.getDefault().post(new Event<>(64));
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail));
            }

            @Override
            public void onFinally(JSONObject object, String code,
                                  boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                Log.e(TAG, "doWork: setting_offset:33333333333");
            }
        }, true, true);

    }

    /**
     * Shows the locally saved offsets at once, defaulting to "0". A successful server reply then
     * overwrites them in the dialog.
     */
    private void httpGetOffset() {
        String x = SpUtils.getString(context, "print_small_offset_x", "0");
        String y = SpUtils.getString(context, "print_small_offset_y", "0");
        addLogStringBuilder("获取小物品偏移：httpSettingOffset333:" + x + "&&" + y);

        if (smallProductDialog != null) {
            smallProductDialog.upateOffetXY(x, y);
        }


        String print_textMachine = getShowUvPrintMachine();
        if (print_textMachine == null) {
            print_textMachine = "111";
        }
        addLogStringBuilder("获取小物品偏移：httpGetOffset--------------:" + print_textMachine);

        context.showCustomProgress();
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_offset", Consts.POST);
        context.mRequest.add("machine_number", print_textMachine);
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<UVGetOffsetBean>(context.mContext, true,
                UVGetOffsetBean.class) {
            @Override
            public void doWork(UVGetOffsetBean bean, String code) {
                addLogStringBuilder("获取小物品偏移：httpSettingOffset:" + new Gson().toJson(bean));
                context.hideCustomProgress();

                if (TextUtils.equals("1", code)) {
                    if (smallProductDialog != null) {
                        smallProductDialog.upateOffetXY(bean.data.x_offset, bean.data.y_offset);
                    }

                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail));
            }

            @Override
            public void onFinally(JSONObject object, String code,
                                  boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }


    /**
     * True while the small-product dialog exists and reports itself shown.
     */
    public boolean isShowDialog() {
        return smallProductDialog != null && smallProductDialog.isShow();
    }

    /**
     * One listener serves every button wired in initData, switching on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_setting:
                    //跳转设置页面
                    Bundle bundle = new Bundle();
                    // Opens the settings screen with the current print_type.
                    bundle.putInt("print_type", print_type);
                    context.startBundleActivity(UVSettingActivity.class, bundle);
                    context.hideCustomProgress();
                    break;
                case R.id.iv_edit_img:
                case R.id.iv_edit_img2:
                    showSmallProductDialog(true);
                    break;
                case R.id.iv_shell_next:
                    // Reads the banner's current page first, so arrow clicks stay in step with
                    // swipes, then moves one page.
                    bannerIndex = banner.getCurrentItem();
                    if (bannerIndex < ConsHttpUtils.getInstance().printImageBannerBeanList.size()) {
                        bannerIndex++;
                        banner.setCurrentItem(bannerIndex);
                        myBannerAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.iv_shell_pre:
                    bannerIndex = banner.getCurrentItem();
                    if (bannerIndex > 0) {
                        bannerIndex--;
                        banner.setCurrentItem(bannerIndex);
                        myBannerAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.tv_onekey_service:
                    // Opens status dialog 3 for the current machine ID.
                    uvipConnectUtils.showCheckedStatuesDialog(3,
                            print_type,
                            Consts.UV_PRINTER_MACHINE);
                    break;
                case R.id.tv_sure2:
                    // The oil cache, lamp count, first unique ID and oil dialog are reset before
                    // the throttle check, so a rejected click still clears them. printMode3 is 1
                    // for this button and 2 for tv_sure.
                    ConsHttpUtils.getInstance().printMode3 = 1;
                    OilCacheManagerUtils.clearCacheOilEffect(context);//清除上次选择点
                    ConsHttpUtils.getInstance().moilSelectType = 0;
                    ConsHttpUtils.tempFirstUniqueID = null;
                    if (printUVOilDoubleSettingDialog != null) {
                        printUVOilDoubleSettingDialog.resetData();
                    }
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, "clear"));

                    if (!isCanPrintClick) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.no_lick_frequently));
                        return;
                    }
                    printMode = 1;
                    httpPrintTime();
                    // For print_type 5 case images, further print clicks are refused for 5000 ms
                    // after one is accepted.
                    if (print_type == 5 && context.orderBean.uvCaseFilePath != null) {
                        isCanPrintClick = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isCanPrintClick = true;
                            }
                        }, 5000);
                    }
                    break;
                case R.id.tv_sure:
                    ConsHttpUtils.getInstance().printMode3 = 2;
                    OilCacheManagerUtils.clearCacheOilEffect(context);//清除上次选择点
                    ConsHttpUtils.getInstance().moilSelectType = 0;
                    ConsHttpUtils.tempFirstUniqueID = null;
                    if (printUVOilDoubleSettingDialog != null) {
                        printUVOilDoubleSettingDialog.resetData();
                    }
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, "clear"));
                    if (!isCanPrintClick) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.no_lick_frequently));
                        return;
                    }
                    printMode = 2;
                    httpPrintTime();
                    if (print_type == 5 && context.orderBean.uvCaseFilePath != null) {
                        isCanPrintClick = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isCanPrintClick = true;
                            }
                        }, 5000);
                    }
                    break;
                case R.id.tv_connect:
                    tvLog.setText("");
                    // Clears the on-screen log, then checks the connection to the address in the
                    // IP fields.
                    uvipConnectUtils.httpCheckConnect(null);
                    break;
                case R.id.tv_color://彩色
                    showPopupviewColorModel();
                    break;
                case R.id.tv_ink://墨质
                    showPopupviewInkModel();
                    break;
                case R.id.tv_rotate://旋转
                    // Toggles rotation and renders the preview again through the existing sticker
                    // task.
                    isRotate = !isRotate;
                    startStickerTaskUtils();
                    break;
                case R.id.tv_auto_search:
                    tvLog.setText("");
                    uvipConnectUtils.httpSearchIp();
                    break;

                case R.id.tv_save:
                    // Stores the connector's current address under "print_uv_ip_v2".
                    SpUtils.putData(context, "print_uv_ip_v2", uvipConnectUtils.getUnicastAddress());
                    ToastUtil.showToast(context, context.getResources().getString(R.string.b_save));
                    break;

                case R.id.tv_print_test:
                    httPrintTool(2);
                    break;

                case R.id.tv_clear:
                    httPrintTool(1);
                    break;

                case R.id.tv_cancel:
                    mJobCancel();
                    handler.removeMessages(200);
                    break;

                case R.id.tv_stop:
                    handler.removeMessages(200);
                    // Sends "Stop" through the connector and re-enables the print buttons at once.
                    // A successful reply also re-enables the one-key service button.
                    uvipConnectUtils.httpPrintTool("Stop");
                    setEnableAllButtonAboutPrinter(true);
                    break;
            }
        }
    };
}
