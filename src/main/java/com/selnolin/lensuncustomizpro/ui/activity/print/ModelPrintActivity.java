/*
 * Runs the printer screen for one print job. It takes an order from the launching extras or
 * fetches it by order number, builds the list of printer types allowed for that kind of order, and
 * puts one printer panel helper into a frame, based on print_type in the ConsHttpUtils singleton.
 * A Handler runs three timed jobs: a connection check two seconds after setup, retries for the
 * remaining-print-count request, and a per-second countdown that can open the cut screen after a
 * print is reported. Print results and compressed images go to the server through NoHttp requests.
 * EventBus events posted elsewhere, or by this class itself, update the UV panel's log and status
 * or rebuild that panel.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.bean.PrintBBean;
import com.selnolin.lensuncustomizpro.bean.PrintNumBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.PopupPrintTypeModel;
import com.selnolin.lensuncustomizpro.interf.OnUvImagePreviewListener;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintCanonViewUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintEpsonViewUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintUVOiPreviewDialog;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintUVPViewUtils;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.ThreadpoolDownFileUtils;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ModelPrintActivity extends BaseBActivity {
    private static final String TAG = "ModelPrintActivity";
    private LinearLayout rootLayout;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private FrameLayout flViewLayout;
    private PopupPrintTypeModel popupPrintTypeModel;
    private PrintCanonViewUtils printCanonViewUtils;
    private PrintEpsonViewUtils printEpsonViewUtils;
    private PrintUVPViewUtils printUVPViewUtils;
    private PrintUVOiPreviewDialog printUVOiPreviewDialog;
    /**
     * Order being printed. initPrintData, savePrintType, the countdown and the upload methods all
     * read it without a null check, so it has to be set before initPrintData runs.
     */
    public OrderListBean.DataDTO.ListDTO orderBean;
    public String lng = "";
    public String lat = "";
    public String city = "";
    public String address = "";
    /**
     * Remaining print count from the server. It stays 0 until httpPrintNumData succeeds, and each
     * panel built before then shows "0".
     */
    public int unprint_num = 0;
    /**
     * Printer choices shown in the popup, rebuilt by initPrintData. The popup's onItemClick
     * indexes this list by position, so popup rows and list entries have to stay in the same
     * order.
     */
    private List<PrintBBean> typeList = new ArrayList<>();
    /**
     * Size code from the extras. httpFeilinPrintRecord sends 1 as "A5" and any other value,
     * including the default 0, as "A4".
     */
    private int feilinSizeType;
    private ArrayList<String> imageFeilinList;
    private String uvCaseFilePath;
    private String pltSize;
    private String modelPlt;
    private String paramPrintModeString;
    private String paramPrintRenderString;
    private String modelId;
    private String maskId;
    private String fid;
    private boolean isUVOrignImage;
    private float scaleValue = 1.0f;
    public int is_uv;
    public String downOriginalPath;
    private List<String> uvCaseFilePathList;
    public String iphone17MaskImg;
    public ArrayList<String> isTransList;
    public boolean manualSelectType = false;//是否手动选择了打印
    /**
     * Seconds left on the message 1 countdown. httpPrintNumData resets it to 120, 60 or 5 by
     * printer type just before the countdown starts.
     */
    private long delaySeconds = 5;
    private int is_product_print;
    private boolean isPltHorizontal;
    /**
     * Number of print-count requests sent by the message 1000 retry loop. The loop stops at 5.
     */
    private int printNumRequestCount;
    /**
     * Set by both the success and error callbacks of httpPrintNumData. Once it is true, message
     * 1000 sends no more requests.
     */
    private boolean isPrintNumRequestSuccess;
    /**
     * Set once, by message 100, from the command reply count. While it is false,
     * toModelCutActivity returns without opening anything.
     */
    private boolean isBlueConnect;
    private String smallProductLocalPath;
    private String mode_name,lensun_mode_name,command_name;
    /**
     * Double-image results from the extras. When present, they replace any order built earlier in
     * initData.
     */
    private ArrayList<String> doubleImageResultBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose ids initView looks up.
        setContentView(R.layout.activity_model_print);
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        flViewLayout = (FrameLayout) findViewById(R.id.fl_view_layout);

        // The model and logo icons are hidden. The back icon and the printer selector in the title
        // stay visible.
        ivModel.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setTextSize(18);
        tvTitleRight.setText(mContext.getResources().getString(R.string.print_printer));
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.print_selector, 0);
        // Tapping the printer name in the title opens the printer-type popup.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupPrintTypeModel();
            }
        });

        // Asks for a connection check over the command channel. Message 100, posted two seconds
        // later, counts the replies to decide isBlueConnect.
        CommandUtils.getInstance().checkConnectByCmd(true);
        handler.sendEmptyMessageDelayed(100,2000);
        hideControlLayout();
    }
    @Override
    public void initData() {
        //清空数据
        ConsHttpUtils.getInstance().command_name = null;
        ConsHttpUtils.getInstance().lensun_mode_name = null;
        ConsHttpUtils.getInstance().print_type = 0;
        ConsHttpUtils.getInstance().moilSelectType = 0;
        ConsHttpUtils.getInstance().printMode3 = 0;
        ConsHttpUtils.getInstance().isCbMirror = false;
        // Each shared list is cleared if it exists and created if it is null, so panels can add to
        // it later without a null check.
        if (ConsHttpUtils.getInstance().picResultFileList != null) {
            ConsHttpUtils.getInstance().picResultFileList.clear();
        } else {
            ConsHttpUtils.getInstance().picResultFileList = new ArrayList<>();
        }
        if (ConsHttpUtils.getInstance().picResultMirrorFileList != null) {
            ConsHttpUtils.getInstance().picResultMirrorFileList.clear();
        } else {
            ConsHttpUtils.getInstance().picResultMirrorFileList = new ArrayList<>();
        }
        if (ConsHttpUtils.getInstance().base64ResuleList != null) {
            ConsHttpUtils.getInstance().base64ResuleList.clear();
        } else {
            ConsHttpUtils.getInstance().base64ResuleList = new ArrayList<>();
        }
        if (ConsHttpUtils.getInstance().base64MirrorResuleList != null) {
            ConsHttpUtils.getInstance().base64MirrorResuleList.clear();
        } else {
            ConsHttpUtils.getInstance().base64MirrorResuleList = new ArrayList<>();
        }
        if (ConsHttpUtils.getInstance().printStringL7List != null) {
            ConsHttpUtils.getInstance().printStringL7List.clear();
        } else {
            ConsHttpUtils.getInstance().printStringL7List = new ArrayList<>();
        }
        // Stops pending downloads and empties the app's "print" folder, so files from an earlier
        // job are not picked up by this one.
        ThreadpoolDownFileUtils.getInstance().release();
        FileBUtil.delAllFile(getExternalFilesDir("print").getAbsolutePath());

        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        // The launching intent must carry extras. Every branch below reads from this bundle
        // directly.
        Bundle bundle = getIntent().getExtras();
        // An order number takes priority: the order is fetched, and initPrintData runs from the
        // reply. Otherwise the order is assembled from the extras below.
        cOrderNo = bundle.getString("cOrderNo");
        if (!TextUtils.isEmpty(cOrderNo)) {
            httpOrderSingleRequestData();
        } else {
            // First source is a serialized order. selectType 1 marks it as an order that was not
            // built here.
            orderBean = (OrderListBean.DataDTO.ListDTO) bundle.getSerializable("orderBean");
            if (orderBean != null) {
                orderBean.selectType = 1;
                orderBean.isDiyFrom = false;
            }
            feilinSizeType = bundle.getInt("feilinSizeType");
            imageFeilinList = bundle.getStringArrayList("imageFeilinList");
            // With no serialized order, an image list creates a selectType 2 order carrying the
            // list and its size code.
            if (orderBean == null && imageFeilinList != null) {
                orderBean = new OrderListBean.DataDTO.ListDTO();
                orderBean.selectType = 2;
                orderBean.isDiyFrom = true;
                orderBean.imageFeilinList = imageFeilinList;
                orderBean.feilinSizeType = feilinSizeType;
            }
            paramPrintModeString = bundle.getString("paramPrintModeString");
            paramPrintRenderString = bundle.getString("paramPrintRenderString");
            pltSize = bundle.getString("pltSize");
            modelPlt = bundle.getString("modelPlt");
            uvCaseFilePath = bundle.getString("uvCaseFilePath");
            modelId = bundle.getString("modelId");
            maskId = bundle.getString("maskId");
            fid = bundle.getString("fid");
            // These three have "" as default, so the panels and ConsHttpUtils never receive null
            // for them.
            mode_name = bundle.getString("mode_name","");
            lensun_mode_name = bundle.getString("lensun_mode_name","");
            command_name = bundle.getString("command_name","");

            isUVOrignImage = bundle.getBoolean("isUVOrignImage");
            is_uv = bundle.getInt("is_uv",0);
            is_product_print = bundle.getInt("is_product_print",0);
            scaleValue = bundle.getFloat("scaleValue",1.0f);
            downOriginalPath = bundle.getString("downOriginalPath");
            uvCaseFilePathList = bundle.getStringArrayList("uvCaseFilePathList");
            iphone17MaskImg = bundle.getString("iphone17MaskImg");
            isTransList = bundle.getStringArrayList("isTransList");

            isPltHorizontal = bundle.getBoolean("isPltHorizontal");
            smallProductLocalPath = bundle.getString("smallProductLocalPath");

            // Publishes the product flag and colour names on the singleton, where the printer
            // panels can read them.
            ConsHttpUtils.getInstance().is_product_print = is_product_print;
            ConsHttpUtils.getInstance().command_name = command_name;
            ConsHttpUtils.getInstance().lensun_mode_name = lensun_mode_name;
            Log.e(TAG,"initData: modelPlt:"+modelPlt);

            // Third source is a case file path. It builds a selectType 3 order only if neither
            // earlier source produced one.
            if (orderBean == null && uvCaseFilePath != null) {
                orderBean = new OrderListBean.DataDTO.ListDTO();
                orderBean.selectType = 3;
                orderBean.isDiyFrom = true;
                orderBean.pltSize = pltSize;
                orderBean.uvCaseFilePath = uvCaseFilePath;
                orderBean.modelPlt = modelPlt;
                orderBean.isUVOrignImage = isUVOrignImage;
                orderBean.is_uv = is_uv;
                orderBean.downOriginalPath = downOriginalPath;
                orderBean.maskId = maskId;
                orderBean.uvCaseFilePathList = uvCaseFilePathList;
                orderBean.iphone17MaskImg = iphone17MaskImg;
                orderBean.isTransList = isTransList;
                orderBean.is_product_print = is_product_print;
                orderBean.scaleValue = scaleValue;
                orderBean.isPltHorizontal = isPltHorizontal;
                orderBean.smallProductLocalPath = smallProductLocalPath;
            }
            //单双页
            doubleImageResultBeanList = bundle.getStringArrayList("doubleImageResultBeans");
            // A double-image list replaces whatever orderBean was built above, even a serialized
            // order. It copies the case fields plus the double list, but not
            // smallProductLocalPath.
            if (doubleImageResultBeanList!=null){
                orderBean = new OrderListBean.DataDTO.ListDTO();
                orderBean.selectType = 3;
                orderBean.isDiyFrom = true;
                orderBean.pltSize = pltSize;
                orderBean.uvCaseFilePath = uvCaseFilePath;
                orderBean.modelPlt = modelPlt;
                orderBean.isUVOrignImage = isUVOrignImage;
                orderBean.imageDoubleImageList = doubleImageResultBeanList;
                orderBean.is_uv = is_uv;
                orderBean.downOriginalPath = downOriginalPath;
                orderBean.maskId = maskId;
                orderBean.uvCaseFilePathList = uvCaseFilePathList;
                orderBean.iphone17MaskImg = iphone17MaskImg;
                orderBean.isTransList = isTransList;
                orderBean.is_product_print = is_product_print;
                orderBean.scaleValue = scaleValue;
                orderBean.isPltHorizontal = isPltHorizontal;
            }
            // initPrintData reads orderBean right away, so one of the extras above must have
            // produced an order.
            initPrintData();
        }
    }

    /**
     * Picks the printer list by order kind, in a fixed priority: double images, image list, case
     * path, then plain order. Each kind restores its last printer from its own preference key, so
     * each kind remembers its own choice.
     */
    private void initPrintData() {
        typeList.clear();
        if (orderBean.imageDoubleImageList != null && orderBean.imageDoubleImageList.size()>0) {
            // In serial mode, the double and case kinds add no entries and keep the print_type of
            // 0 set in initData. switchPrinter then matches no case and leaves the frame empty.
            if (!Consts.isSerial) {
                typeList.add(new PrintBBean(5, "L7"));
                if (!Consts.IS_UV_TEST_MODE) {
                    typeList.add(new PrintBBean(6, "S8"));
                }
                ConsHttpUtils.getInstance().print_type = (int) SpUtils.getData(mContext, "print_type_double", 5);
            }

        } else if (orderBean.imageFeilinList != null) {//订单可能是飞邻
            // Image-list orders offer only type 2, and that is also the default read from
            // preferences.
            typeList.add(new PrintBBean(2, mContext.getResources().getString(R.string.print_brand_epson)));

            ConsHttpUtils.getInstance().print_type = (int) SpUtils.getData(mContext, "print_type_feilin", 2);
        } else if (!TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
            if (!Consts.isSerial) {
                typeList.add(new PrintBBean(5, "L7"));
                if (!Consts.IS_UV_TEST_MODE) {
                    typeList.add(new PrintBBean(6, "S8"));
                }
                ConsHttpUtils.getInstance().print_type = (int) SpUtils.getData(mContext, "print_type_uv", 5);
            }
        } else {
            // Plain orders offer types 3, 2, 1, 5 and 6 (6 only outside UV test mode). In serial
            // mode only type 2 is offered, and it is written back to preferences as well as
            // selected.
            if (!Consts.isSerial) {
                typeList.add(new PrintBBean(3, mContext.getResources().getString(R.string.print_brand_canon)));
            }
            typeList.add(new PrintBBean(2, mContext.getResources().getString(R.string.print_brand_epson)));
            if (!Consts.isSerial) {
                typeList.add(new PrintBBean(1, "LS-P01"));
                typeList.add(new PrintBBean(5, "L7"));
                if (!Consts.IS_UV_TEST_MODE) {
                    typeList.add(new PrintBBean(6, "S8"));
                }
                ConsHttpUtils.getInstance().print_type = (int) SpUtils.getData(mContext, "print_type_diy", 2);
            } else {
                SpUtils.putData(mContext, "print_type_diy", 2);
                ConsHttpUtils.getInstance().print_type = 2;
            }

        }
        // The panel is built for the chosen type first. Message 1000 then starts the print-count
        // request, which fills in the count on that panel.
        switchPrinter();
        handler.sendEmptyMessage(1000);
    }

    public void showPopupPrintTypeModel() {
        // The popup, its listener and its list are set only on the first call. Later calls only
        // show it again.
        if (popupPrintTypeModel == null) {
            popupPrintTypeModel = new PopupPrintTypeModel(mContext);
            popupPrintTypeModel.setPopuWindowListener(new PopupPrintTypeModel.IPopuWindowListener() {
                @Override
                public void onItemClick(int position) {
                    // A manual pick resets moilSelectType to 0, stores the new type, saves it
                    // under the key for this order kind, and rebuilds the panel.
                    manualSelectType = true;
                    ConsHttpUtils.getInstance().moilSelectType = 0;
                    ConsHttpUtils.getInstance().print_type = typeList.get(position).type;
                    savePrintType();
                    switchPrinter();

                }
            });
            popupPrintTypeModel.setListData(typeList);
        }
        // Shown below the title bar, 20dp from the right edge and 70dp from the top, converted to
        // pixels for the screen density.
        popupPrintTypeModel.showAtLocation(llTitleBg, Gravity.TOP | Gravity.RIGHT, ScreenUtils.dip2px(mContext, 20), ScreenUtils.dip2px(mContext, 70));
    }

    public void savePrintType() {
        // Follows the same order-kind priority as initPrintData, so the key written here is the
        // one read back for the next order of this kind.
        if (orderBean.imageDoubleImageList != null && orderBean.imageDoubleImageList.size()>0) {
            SpUtils.putData(mContext, "print_type_double", ConsHttpUtils.getInstance().print_type);
        } else if (orderBean.imageFeilinList != null) {//订单可能是飞邻
            SpUtils.putData(mContext, "print_type_feilin", ConsHttpUtils.getInstance().print_type);
        } else if (!TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
            SpUtils.putData(mContext, "print_type_uv", ConsHttpUtils.getInstance().print_type);
        } else {
            SpUtils.putData(mContext, "print_type_diy", ConsHttpUtils.getInstance().print_type);
        }
    }

    private void switchPrinter() {
        // The title takes the name of the first entry whose type matches. If none matches, the
        // title keeps its previous text.
        for (PrintBBean printBBean : typeList) {
            if (printBBean.type == ConsHttpUtils.getInstance().print_type) {
                tvTitleRight.setText(printBBean.name);
                break;
            }
        }
        // The type 3 panel stops scanning and cancels its job before the frame is cleared,
        // whatever type comes next.
        if (printCanonViewUtils != null) {
            printCanonViewUtils.onStopScan();
            printCanonViewUtils.mJobCancel();
        }
        // Panel helpers are created once and cached. Switching back to a type re-adds the same
        // helper's view after this clear.
        flViewLayout.removeAllViews();
        switch (ConsHttpUtils.getInstance().print_type) {
            // Types 1, 5 and 6 share one UV panel helper. It is built with the print_type current
            // at creation, and later reuse updates it through setPrint_type.
            case 1://LS-P01
                createPrintUVPViewUtils();
                break;
            case 2:
                if (printEpsonViewUtils == null) {
                    printEpsonViewUtils = new PrintEpsonViewUtils(this,ConsHttpUtils.getInstance().print_type);
                }
                flViewLayout.addView(printEpsonViewUtils.getView());
                printEpsonViewUtils.onStartScan();
                printEpsonViewUtils.setPrintCount(unprint_num + "");
                break;
            case 3://佳能
                if (printCanonViewUtils == null) {
                    printCanonViewUtils = new PrintCanonViewUtils(this,ConsHttpUtils.getInstance().print_type);
                }
                flViewLayout.addView(printCanonViewUtils.getView());
                printCanonViewUtils.onStartScan();
                printCanonViewUtils.setPrintCount(unprint_num + "");
                break;
            case 5://L7
                createPrintUVPViewUtils();
                break;
            case 6://S8
                createPrintUVPViewUtils();
                break;
        }
    }

    /**
     * Builds the UV panel on first use and re-adds its view on each call. Callers must remove the
     * old view first, as switchPrinter and event 64 do.
     */
    private void createPrintUVPViewUtils() {
        if (printUVPViewUtils == null) {
            printUVPViewUtils = new PrintUVPViewUtils(this,ConsHttpUtils.getInstance().print_type,flInkBaseDialogLayout,ivBack,tvTitleRight);
            printUVPViewUtils.setOnUvImagePreviewListener(new OnUvImagePreviewListener() {
                @Override
                public void showImage(Bitmap bitmap) {
                    // The panel's preview bitmap goes to the preview overlay, which is managed by
                    // this activity.
                    showPrintUVOilSelectDialog(bitmap);
                }

                @Override
                public void setTvSureCanClick(boolean b) {

                }

                @Override
                public void switchPrinterType(int printerType) {
                    // A type switch asked for by the panel is applied and redrawn, but not saved
                    // to preferences as the popup choice is.
                    ConsHttpUtils.getInstance().print_type = printerType;
                    switchPrinter();
                }

                @Override
                public void mirrorTask() {

                }

                @Override
                public void taskImageSuccess() {

                }

                @Override
                public void print(int printType, int printerItem, List<String> filePathList) {

                }
            });
        }

        flViewLayout.addView(printUVPViewUtils.getView());
        // Every call, reused panels included, passes the colour names, the current count and the
        // current print_type.
        printUVPViewUtils.setPrintColor(mode_name,command_name,lensun_mode_name);
        printUVPViewUtils.setPrintCount(unprint_num + "");
        printUVPViewUtils.setPrint_type(ConsHttpUtils.getInstance().print_type);
    }

    /**
     * Called from onStop. Every panel built so far stops scanning, not just the visible one.
     */
    private void stopScanAllPrinter() {
        if (printCanonViewUtils != null) {
            printCanonViewUtils.onStopScan();
        }
        if (printEpsonViewUtils != null) {
            printEpsonViewUtils.onStopScan();
        }
        if (printUVPViewUtils != null) {
            printUVPViewUtils.onStopScan();
        }
    }

    /**
     * Called from onDestroy for every panel that was ever built.
     */
    private void destoryAllPrinter() {
        if (printCanonViewUtils != null) {
            printCanonViewUtils.onDestroy();
        }
        if (printEpsonViewUtils != null) {
            printEpsonViewUtils.onDestroy();
        }
        if (printUVPViewUtils != null) {
            printUVPViewUtils.onDestroy();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon uses finishActivity, while the system back key goes through
                // onBackPressed.
                finishActivity();
                break;

            case R.id.iv_model:
                // Posts an event for other screens to show the model view. This activity's own
                // Event handler has no case for it.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
        }
    }

    private String cOrderNo;

    /**
     * Fetches the remaining print count for the stored user id and pushes it to all built panels.
     * With isSendToCut true, it may also start the countdown to the cut screen.
     */
    private void httpPrintNumData(boolean isSendToCut) {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/new_print_num", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PrintNumBean>(true, PrintNumBean.class) {
            @Override
            public void doWork(PrintNumBean data, String msg) {
                isPrintNumRequestSuccess = true;
                unprint_num = data.data.unprint_num;

                setPrintCount(unprint_num + "");
                if (isSendToCut) {
                    // Cancels any running countdown, so a second print report restarts it instead
                    // of running two at once.
                    handler.removeMessages(1);
                    // Orders with images in their image list, and case orders, never start the
                    // countdown. Only orders without a case path do.
                    if (orderBean.imageFeilinList != null && orderBean.imageFeilinList.size() > 0) {
                        return;
                    } else {
                        if (TextUtils.isEmpty(orderBean.uvCaseFilePath)) {
                            // Example: for type 5, delaySeconds becomes 120. Message 1 then fires
                            // every second, and after 120 ticks toModelCutActivity runs.
                            switch (ConsHttpUtils.getInstance().print_type){
                                case 1:
                                case 5:
                                    delaySeconds = 120;
                                    break;
                                case 6:
                                    delaySeconds = 60;
                                    break;
                                default:
                                    delaySeconds = 5;
                                    break;
                            }
                            handler.sendEmptyMessageDelayed(1, 1000);//开始每秒倒计时
                        } else {
                            return;
                        }
                    }
                }
            }

            @Override
            public void doError(int what, String error) {
                // Setting the flag here too means the first error reply also ends the message 1000
                // retries.
                isPrintNumRequestSuccess = true;
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "--" + isPrintNumRequestSuccess);
            }
        }, true, false);
    }

    /**
     * Reports a finished print. The varnish value comes from the UV panel; without one (Canon,
     * Epson) it is 0.
     */
    public void httpPrintSuccess(boolean showLoadingDialog) {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/print_img", Consts.POST);
        // order_no is sent only when the order has one and UV test mode is off.
        if (!TextUtils.isEmpty(orderBean.order_no)) {
            if (!Consts.IS_UV_TEST_MODE) {
                mRequest.add("order_no", orderBean.order_no);
            }
        }
        Log.e(TAG, "httpPrintSuccess: moilSelectType:"+ConsHttpUtils.getInstance().moilSelectType);
        // A moilSelectType of -1 is sent as 0. Any other value is sent unchanged.
        mRequest.add("print_effect", ConsHttpUtils.getInstance().moilSelectType == -1? 0: ConsHttpUtils.getInstance().moilSelectType);
        // printMode3 of 1 is sent as print_new_type 2. Every other value, 2 included, is sent as
        // 1.
        if (ConsHttpUtils.getInstance().printMode3 == 1) {
            mRequest.add("print_new_type", 2);
        } else if (ConsHttpUtils.getInstance().printMode3 == 2) {
            mRequest.add("print_new_type", 1);
        } else {
            mRequest.add("print_new_type", 1);
        }
        mRequest.add("print_type", ConsHttpUtils.getInstance().print_type);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("varnish_effect", printUVPViewUtils == null ? 0 : printUVPViewUtils.oilType);

        // The encrypt value is built from the parameters present at this point, so it must come
        // after all of them.
        if (Consts.APP_ENCRYPT){
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PrintNumBean>(true, PrintNumBean.class) {
            @Override
            public void doWork(PrintNumBean data, String msg) {
                // Only the loading-dialog variant shows a success toast and hides the progress
                // view.
                if (showLoadingDialog) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                    hideCustomProgress();
                }
                // After a reported print, the count is refreshed with isSendToCut true, which may
                // start the countdown to the cut screen.
                httpPrintNumData(true);
                // For type 5, the panel's double-setting dialog is also closed.
                if (ConsHttpUtils.getInstance().print_type == 5) {
                    if(printUVPViewUtils != null){
                        printUVPViewUtils.hidePrintUVOilDoubleSettingDialog();
                    }
                }
            }

            @Override
            public void doError(int what, String error) {
                if (showLoadingDialog) {
                    hideCustomProgress();
                }
                Log.e(TAG, "doError: " + error);
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.fail) + "6");
            }
        }, true, false);
    }

    /**
     * Updates every panel built so far, so a panel switched to later already shows the latest
     * count.
     */
    private void setPrintCount(String count) {
        if (printCanonViewUtils != null) {
            printCanonViewUtils.setPrintCount(count);
        }
        if (printUVPViewUtils != null) {
            printUVPViewUtils.setPrintCount(count);
        }
        if (printEpsonViewUtils != null) {
            printEpsonViewUtils.setPrintCount(count);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning stops whenever the screen is no longer visible. onRestart resumes it only for
        // type 3.
        stopScanAllPrinter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The Canon scan that onStop stopped starts again when the screen comes back.
        if (printCanonViewUtils != null && ConsHttpUtils.getInstance().print_type == 3) {
            printCanonViewUtils.onStartScan();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryAllPrinter();
        // Removing all messages stops the countdown and the count retries after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
    private void toModelCutActivity() {
        // Nothing opens in UV test mode, or when message 100 found no connection.
        if (Consts.IS_UV_TEST_MODE){
            return;
        }
        if (!isBlueConnect){
            return;
        }
        // Opens the cut screen with the first category info entry. Nothing opens if the category
        // info is missing or empty.
        if (orderBean.category_info != null && orderBean.category_info.info != null) {
            if (orderBean.category_info.info.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("id", orderBean.cid);
                bundle.putString("name", orderBean.cname);
                bundle.putString("order_no", orderBean.order_no);
                bundle.putSerializable("infoBean", orderBean.category_info.info.get(0));
                startBundleActivity(ModelCutActivity.class, bundle);
            }
        }
    }
    /**
     * 根据订单号请求订单
     */
    private void httpOrderSingleRequestData() {
        try {
            Log.e(TAG, "order_no: " + cOrderNo);
            // This request uses HttpIP.IP as its host, while the other requests here use
            // HttpConfig.HOST.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/business_order_list", Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("order_no", cOrderNo);
            // Only the first page is requested, and the order number narrows it down to the match
            // checked below.
            mRequest.add("page", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<OrderListBean>(mContext, true, OrderListBean.class) {
                @Override
                public void doWork(OrderListBean data, String code) {
                    // The reply counts only when code is "1", and exactly one order must match.
                    // With zero or several matches orderBean stays unset and no printer panel is
                    // built.
                    if (TextUtils.equals("1", code)) {
                        List<OrderListBean.DataDTO.ListDTO> list = data.data.list;
                        if (list.size() == 1) {
                            orderBean = list.get(0);
                            orderBean.isDiyFrom = true;
                            orderBean.selectType = 1;
                            initPrintData();
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.b_nodata));
                        }
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Results from Luban. Cleared at the start of each loadImageCompress call and read once all
     * inputs are done.
     */
    public List<File> fileCompressResultList = new ArrayList<>();

    /**
     * Compresses the given files into the app's "compress" folder. Once there are as many results
     * as inputs, it uploads a print record chosen by order kind.
     */
    public void loadImageCompress(File... pathStrings) {
        if (Consts.IS_UV_TEST_MODE){
            return;
        }
        fileCompressResultList.clear();
        // The folder is emptied first, so files from a previous run are not mixed into this batch.
        FileBUtil.delAllFile(App.getInstance().getExternalFilesDir("compress").getAbsolutePath());
        File cameraFile = mContext.getExternalFilesDir("compress");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        List<File> pathList = Arrays.asList(pathStrings);
        Luban.with(this)
                .load(pathList)
                .ignoreBy(100)
                .setTargetDir(cameraFile.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("EEE", "压缩后图片的大小为：" + file.length() / 1024 + "KB");
                        fileCompressResultList.add(file);
                        // Results are counted against the number of inputs. With two inputs, the
                        // upload starts on the second onSuccess. onError adds nothing, so one
                        // failed file means no upload for the batch.
                        if (fileCompressResultList.size() >= pathStrings.length) {
                            // Case and double orders upload every compressed file. Image-list
                            // orders upload only the file that completed the count.
                            if (orderBean.uvCaseFilePath != null|| orderBean.imageDoubleImageList != null) {
                                if(ConsHttpUtils.getInstance().print_type ==6){
                                    //S8打印记录
                                    httpCasePrintRecord(fileCompressResultList);
                                }else {
                                    httpCasePrintRecord(fileCompressResultList);
                                }
                            }  else if (orderBean.imageFeilinList != null) {//订单可能是飞邻
                                httpFeilinPrintRecord(file);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /**
     * Uploads a case print record with the compressed images, the original images and the print
     * settings. Returns at once in UV test mode.
     */
    private void httpCasePrintRecord(List<File> compressPathList) {
        if (Consts.IS_UV_TEST_MODE){
            return;
        }
        // machine_type is "1" for type 5, "2" for type 6, and null for others. Null also leaves
        // varnish_effect out below.
        String machine_type = null;
        if(ConsHttpUtils.getInstance().print_type ==5){
            machine_type = "1";
        }else if(ConsHttpUtils.getInstance().print_type ==6){
            machine_type = "2";
        }
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/case_print_record", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("cid", modelId);
        mRequest.add("phone_color", paramPrintModeString);
        mRequest.add("print_render", paramPrintRenderString);
        // One compressed file is sent as a single-sided print. A second file goes as the outside
        // image, with is_double_print 1. Any other count sends no case image.
        if (compressPathList.size() == 1) {
            mRequest.add("case_img", new FileBinary(compressPathList.get(0)));
            mRequest.add("is_double_print", 0);
        } else if (compressPathList.size() == 2) {
            mRequest.add("case_img", new FileBinary(compressPathList.get(0)));
            mRequest.add("case_outside_img", new FileBinary(compressPathList.get(1)));
            mRequest.add("is_double_print", 1);
        }
        // uvCaseFilePathList comes from the extras and must be non-null here. The original images
        // follow the same one-or-two rule as the compressed ones.
        if (uvCaseFilePathList.size() == 1) {
            mRequest.add("original_img", new FileBinary(new File(uvCaseFilePathList.get(0))));
        } else if (uvCaseFilePathList.size() == 2) {
            mRequest.add("original_img", new FileBinary(new File(uvCaseFilePathList.get(0))));
            mRequest.add("original_outside_img", new FileBinary(new File(uvCaseFilePathList.get(1))));
        }
        mRequest.add("machine_id", Consts.UV_PRINTER_BACK_MACHINE);
        mRequest.add("mid", maskId);
        mRequest.add("fid", fid);
        mRequest.add("machine_type",machine_type);
        Log.e(TAG,"machine_type:"+machine_type);

        // The record number is uniqueID if set, else tempFirstUniqueID. If both are null, the
        // parameter is omitted.
        String uuidRecord =null;
        if (ConsHttpUtils.uniqueID != null) {
            uuidRecord = ConsHttpUtils.uniqueID;
            Log.e(TAG, "uniqueID: " + ConsHttpUtils.uniqueID);
        }else if(ConsHttpUtils.tempFirstUniqueID != null){
            uuidRecord = ConsHttpUtils.tempFirstUniqueID;
            Log.e(TAG, "uniqueID: " + ConsHttpUtils.tempFirstUniqueID);
        }
        if(uuidRecord != null){
            mRequest.add("lensun_print_record_no", uuidRecord);
        }
        if (printUVPViewUtils!=null&&machine_type!=null) {
            mRequest.add("varnish_effect", printUVPViewUtils.oilType);
        }

        mRequest.add("resource", 1);
        Log.e(TAG, "httpCasePrintRecord: moilSelectType:"+ConsHttpUtils.getInstance().moilSelectType );
        // As in httpPrintSuccess, a moilSelectType of -1 is sent as 0.
        int print_effect = 0;
        if(ConsHttpUtils.getInstance().moilSelectType != -1) {
            print_effect = ConsHttpUtils.getInstance().moilSelectType;
        }
        mRequest.add("print_effect", print_effect);
        // Here "print_type" carries the print mode: 2 when printMode3 is 1, otherwise 1.
        // httpPrintSuccess sends the printer type under the same name.
        int print_type = 1;
        if(ConsHttpUtils.getInstance().printMode3 == 1) {
            print_type = 2;
        }
        mRequest.add("print_type", print_type);
        Log.e(TAG, "httpUploadConfirmFiles222:print_type: " +print_type+ "--"+ ConsHttpUtils.getInstance().moilSelectType);
        Log.e(TAG, "httpUploadConfirmFiles222:uuidRecord: " +uuidRecord+ "--"+ConsHttpUtils.getInstance().moilSelectType);


        // Both outcomes post an EVENT_UV_PRINT_LOG event, and this activity's Event handler
        // appends it to the UV panel log. On success, the panel also moves on to its next record.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String log = "存入记录ID成功:" + ConsHttpUtils.uniqueID;
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, log));
                HttpLogUtils.printLog(response, true);
                if (printUVPViewUtils!=null) {
                    printUVPViewUtils.updateSuccessRecordNext();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideCustomProgress();
                String log = "存入记录ID失败:" + ConsHttpUtils.uniqueID;
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, log));
                HttpLogUtils.printLog(response, true);
                if (printUVPViewUtils!=null) {
                    printUVPViewUtils.printLog(response);
                }
            }
        }, false, false);
    }

    /**
     * Uploads one compressed image for an image-list order, with its size label. Returns at once
     * in UV test mode.
     */
    private void httpFeilinPrintRecord(File file) {
        if (Consts.IS_UV_TEST_MODE){
            return;
        }
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/feilin_print_record", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("cid", modelId);
        mRequest.add("size", feilinSizeType == 1 ? "A5" : "A4");
        mRequest.add("feilin_img", new FileBinary(file));

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (printUVPViewUtils!=null) {
                    printUVPViewUtils.printLog(response);
                }
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(com.lensun.lensuncustomizpro.R.string.upload_success));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (printUVPViewUtils!=null) {
                    printUVPViewUtils.printLog(response);
                }
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + "10");
            }
        }, true, false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always hides the progress view, so a view left by another screen
        // does not stay up.
        hideCustomProgress();
    }
    /*--------------------------------------------UV打印数据--------------------------------------------*/
    private void showPrintUVOilSelectDialog(Bitmap bitmap) {
        // The preview view is created and added to flPreviewLayout once. Later calls only make it
        // visible and set the new bitmap.
        if (printUVOiPreviewDialog == null) {
            printUVOiPreviewDialog = new PrintUVOiPreviewDialog(this, 2);
            flPreviewLayout.removeAllViews();
            flPreviewLayout.addView(printUVOiPreviewDialog.getView());
        }
        printUVOiPreviewDialog.getView().setVisibility(View.VISIBLE);
        printUVOiPreviewDialog.setData(bitmap);
    }
    /*--------------------------------------------UV打印数据--------------------------------------------*/

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Countdown tick. With delaySeconds at 5, the fifth tick brings it to 0 and calls
            // toModelCutActivity. Until then, each tick schedules the next one a second later.
            if (msg.what == 1) {
                delaySeconds--;
                if (delaySeconds <= 0) {
                    toModelCutActivity();
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 100){
                // More than one command reply counts as connected, and zero or one counts as not
                // connected. The check is not repeated.
                isBlueConnect = CommandUtils.getInstance().getReceiveMsgCount() <= 1 ? false : true;
            } else if (msg.what == 1000) {
                // 打印数量请求失败时重试，最多5次
                if (!isPrintNumRequestSuccess){
                    // Trace: the first message sends request 1 and schedules the next in 2 s. This
                    // repeats until the flag is set, or until five requests have gone out without
                    // it.
                    if (printNumRequestCount < 5){
                        printNumRequestCount++;
                        httpPrintNumData(false);
                        handler.sendEmptyMessageDelayed(1000, 2000);
                    }
                }
            }
        }
    };

    /*--------------------------------------------EventBus--------------------------------------------*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            // Hides the progress view and turns the UV panel's printer buttons back on.
            case 60:
                hideCustomProgress();
                if(printUVPViewUtils!=null) {
                    printUVPViewUtils.setEnableAllButtonAboutPrinter(true);
                }
                break;
            case EventCode.EVENT_UV_PRINT_LOG:
                if(printUVPViewUtils!=null) {
                    // The event data must be a String. The exact text "clear" empties the panel
                    // log, and anything else is appended to it.
                    String log = (String) event.getData();
                    if (log.equals("clear")) {
                        printUVPViewUtils.clearLogStringBuilder();
                    } else {
                        printUVPViewUtils.addLogStringBuilder2(log);
                    }
                }
                break;
            case EventCode.EVENT_UV_PRINT_STATUES:
                if(printUVPViewUtils!=null) {
                    // The event data must be a NoHttp Response, which is passed to the UV panel
                    // as-is.
                    Response<String> response = (Response<String>) event.getData();
                    printUVPViewUtils.updateUvGetEndStatues(response);
                }
                break;
            case 64:
                // Destroys the current UV panel, if any, and builds a new one. The new panel is
                // added to the frame whatever print_type is.
                if (printUVPViewUtils !=null){
                    flViewLayout.removeView(printUVPViewUtils.getView());
                    printUVPViewUtils.onDestroy();
                    printUVPViewUtils =null;
                }
                System.gc();
                createPrintUVPViewUtils();
                break;
            default:
                break;
        }
    }
    /*--------------------------------------------EventBus--------------------------------------------*/
    @Override
    public void onBackPressed() {
        // Back closes the screen only when there is no UV panel or the panel shows no dialog.
        // Otherwise the key press does nothing.
        if(printUVPViewUtils ==null ||  !printUVPViewUtils.isShowDialog()){
            finish();
        }
    }
}
