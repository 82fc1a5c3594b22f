/*
 * Lets the user pick a UV print effect mode from a server list, then prepares the plt file and
 * runs a preview render before opening ModelPrintActivity. In normal mode, message 1000 on the
 * handler calls httpColorEffect every two seconds, at most five times, until a reply succeeds. An
 * item click saves the choice in SpUtils. Submit calls downPltPath, which downloads a remote plt
 * or uses a local path, and then executeTaskUVMask starts one render utility. That utility answers
 * through previewUVModeTaskStatuesListener, and message 2 acts as a timeout watchdog. Double-print
 * mode hides the screen and starts the download by itself after the first list reply.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.lensun.lensuncustomizpro.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.ImageIsTransBean;
import com.selnolin.lensuncustomizpro.bean.ShellDiyModeBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ShellModeAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PreviewUVModeActivity extends BaseBActivity {

    private LinearLayout llRootUvLayout;
    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private View viewLineBottom;
    private LinearLayout llContentLayout;
    private RecyclerView rclEffect;
    private FrameLayout progressBar;
    private TextView tvSubmit;

    /**
     * Effect modes from the last successful list reply, shared with the adapter. After a reply or
     * a click, exactly one item has isChecked set.
     */
    private List<ShellDiyModeBean.DataDTO.ListDTO> mList = new ArrayList<>();

    /**
     * These values are copied from the checked item and forwarded to ModelPrintActivity. They stay
     * null when no list reply has filled them, for example in test mode. list_order starts from
     * the saved preference.
     */
    private String list_order, mode_name, command_name, paramPrintModeString, paramPrintRenderString, lensun_mode_name, maskId;
    private int is_uv;
    private ShellModeAdapter adapter;
    private String modelPlt;
    private String pltPath;
    private String modelId, pltSize;
    public String fid;
    /**
     * Local path of the plt once it is ready. downPltPath reuses it and skips the download while
     * that file still exists.
     */
    private String downOriginalPath;
    /**
     * At most one of these two utilities is live at a time, because executeTaskUVMask destroys any
     * earlier one before it creates another.
     */
    private PreviewUVPltModeFullUtils previewUVPltModeFullUtils;
    private PreviewUVPltModeMaskUtils previewUVPltModeMaskUtils;
    /**
     * This list is passed to the render utilities and is also forwarded unchanged as
     * uvCaseFilePathList.
     */
    private ArrayList<String> uvCaseFilePath;
    private boolean isUVOrignImage;
    private boolean isDoublePrint;
    private String iphone17MaskImg;
    private int is_product_print;
    private boolean isPltHorizontal;

    private float scaleValue;
    private String smallProductLocalPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selnolin.lensuncustomizpro.R.layout.activity_customer_uv_mode);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llRootUvLayout = (LinearLayout) findViewById(com.selnolin.lensuncustomizpro.R.id.ll_root_uv_layout);
        llTitleBg = (LinearLayout) findViewById(com.selnolin.lensuncustomizpro.R.id.ll_title_bg);
        rlLeftLayout = findViewById(com.selnolin.lensuncustomizpro.R.id.rl_left_layout);
        ivBack = (ImageView) findViewById(com.selnolin.lensuncustomizpro.R.id.iv_back);
        ivModel = (ImageView) findViewById(com.selnolin.lensuncustomizpro.R.id.iv_model);
        ivScan = (ImageView) findViewById(com.selnolin.lensuncustomizpro.R.id.iv_scan);
        ivLogo = (ImageView) findViewById(com.selnolin.lensuncustomizpro.R.id.iv_logo);
        tvTitle = (TextView) findViewById(com.selnolin.lensuncustomizpro.R.id.tv_title);
        tvTitleRight = (TextView) findViewById(com.selnolin.lensuncustomizpro.R.id.tv_title_right);
        viewLineBottom = (View) findViewById(com.selnolin.lensuncustomizpro.R.id.view_line_bottom);
        llContentLayout = (LinearLayout) findViewById(com.selnolin.lensuncustomizpro.R.id.ll_content_layout);
        rclEffect = (RecyclerView) findViewById(com.selnolin.lensuncustomizpro.R.id.rcl_effect);
        progressBar = (FrameLayout) findViewById(com.selnolin.lensuncustomizpro.R.id.progress_bar);
        tvSubmit = (TextView) findViewById(com.selnolin.lensuncustomizpro.R.id.tv_submit);

        ivModel.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
    }

    /**
     * Stops the message-1000 polling once any reply has code "1".
     */
    private boolean isRequestSuccess;
    /**
     * Caps the list requests at five.
     */
    private int requestCount;
    /**
     * Polling can send several requests before the first reply arrives. This flag makes the
     * automatic double-print download run only once.
     */
    private boolean isDoubleDownStarted;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        pltSize = bundle.getString("pltSize");
        modelPlt = bundle.getString("modelPlt");
        pltPath = bundle.getString("pltPath");
        modelId = bundle.getString("modelId");
        maskId = bundle.getString("maskId");
        is_uv = bundle.getInt("is_uv");
        fid = bundle.getString("fid");
        isUVOrignImage = bundle.getBoolean("isUVOrignImage");
        uvCaseFilePath = bundle.getStringArrayList("uvCaseFilePath");
        isDoublePrint = bundle.getBoolean("isDoublePrint", false);
        iphone17MaskImg = bundle.getString("mask_img");
        is_product_print = bundle.getInt("is_product_print");
        isPltHorizontal = bundle.getBoolean("isPltHorizontal");

        // Defaults to 1 when the extra is missing. It is only forwarded.
        scaleValue = bundle.getFloat("scaleValue",1f);
        smallProductLocalPath = bundle.getString("smallProductLocalPath");

        Log.e("AAA", "initData: " + uvCaseFilePath.toString());
        Log.e("AAA", "smallProductLocalPath: " + smallProductLocalPath);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.selnolin.lensuncustomizpro.R.mipmap.uv_opera_details, 0);
        // Opens AboutUsActivity with TYPE 13 and the localized "details" string as its title.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundleSign = new Bundle();
                bundleSign.putInt("TYPE", 13);
                bundleSign.putString("TITLE", mContext.getResources().getString(com.selnolin.lensuncustomizpro.R.string.details));
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                intent.putExtras(bundleSign);
                mContext.startActivity(intent);
            }
        });


        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The adapter must exist before any reply arrives, because doWork calls
        // notifyDataSetChanged on it.
        initAdapter();
        // In test mode the screen stays invisible and no mode list is requested. Original images
        // are forwarded at once; otherwise the plt is processed directly.
        if (Consts.IS_UV_TEST_MODE) {
            llRootUvLayout.setVisibility(View.INVISIBLE);
            if (isUVOrignImage) {
                toModelPrintActivity(uvCaseFilePath);
            } else {
                downPltPath();
            }
        } else {
            llRootUvLayout.setVisibility(View.VISIBLE);
            // Starts the polling. The first request goes out right away.
            handler.sendEmptyMessage(1000);
        }
        if (isDoublePrint) {
            tvSubmit.setVisibility(View.GONE);
            llTitleBg.setVisibility(View.GONE);
            llContentLayout.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            llTitleBg.setVisibility(View.VISIBLE);
            llContentLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.selnolin.lensuncustomizpro.R.id.iv_back:
                finishActivity();
                break;
            case com.selnolin.lensuncustomizpro.R.id.tv_submit:

                // Each tap restarts the render. A file downloaded earlier is reused if it still
                // exists.
                downPltPath();

                break;
        }
    }

    private void initAdapter() {
        // The saved choice is loaded here so that doWork can select it again when the list
        // arrives.
        list_order = SpUtils.getString(mContext, "uv_mode_effect_name_id", "");
        adapter = new ShellModeAdapter(this, com.selnolin.lensuncustomizpro.R.layout.item_shell_mode, mList);
        rclEffect.setLayoutManager(new GridLayoutManager(mContext, 2));
        rclEffect.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // All items are cleared first, so only the clicked item stays checked.
                for (ShellDiyModeBean.DataDTO.ListDTO dto : mList) {
                    dto.isChecked = false;
                }
                mList.get(position).isChecked = true;
                refreshAdapter();

                list_order = mList.get(position).list_order;
                mode_name = mList.get(position).mode_name;
                command_name = mList.get(position).command_name;
                lensun_mode_name = mList.get(position).lensun_mode_name;

                paramPrintModeString = mList.get(position).name;
                paramPrintRenderString = mList.get(position).name;

                // Persisted so the next time this screen opens, the same mode is selected again.
                SpUtils.putData(mContext, "uv_mode_effect_name_id", list_order);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Linear search by list_order. order must be non-null; the caller checks for empty before
     * calling.
     */
    private boolean containsListOrder(String order) {
        for (ShellDiyModeBean.DataDTO.ListDTO dto : mList) {
            if (order.equals(dto.list_order)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the adapter's success count and redraws. After 3 s, message 1 compares that count
     * with mList.size() and refreshes again if they differ.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setSuccessCount(0);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * This count is shared by every refresh and is never reset. Over the whole screen's life,
     * message 1 triggers at most five extra refreshes.
     */
    private int retryCount = 0;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so every
     * case below runs on the UI thread. It handles three codes: 1 for the adapter recheck, 2 for
     * the render watchdog, and 1000 for list polling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (adapter.getSuccessCount() != mList.size() && retryCount < 5) {
                    refreshAdapter();
                    retryCount++;
                }
            } else if (msg.what == 2) {
                // Watchdog tick. executeTaskUVMask sets the count to 20 and posts the first tick
                // after 1 s. Ticks at 1 s through 20 s count down to 0, and the tick at 21 s gives
                // up. taskResult removes message 2, which ends the chain.
                if (createDoubleImageCount > 0) {
                    createDoubleImageCount--;
                    handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    // On timeout, both utilities are stopped before the screen closes so that
                    // neither one reports back later.
                    if (previewUVPltModeFullUtils != null) {
                        previewUVPltModeFullUtils.onDestory();
                    }
                    if (previewUVPltModeMaskUtils != null) {
                        previewUVPltModeMaskUtils.onDestory();
                    }
                    Toaster.show(PreviewUVModeActivity.this.getResources().getText(R.string.failure) + "1000");
                    finish();
                }
            } else if (msg.what == 1000) {
                // A request is sent and the next check is scheduled 2 s later. Polling stops after
                // a success or after five requests.
                if (!isRequestSuccess && requestCount < 5) {
                    requestCount++;
                    httpColorEffect();
                    handler.sendEmptyMessageDelayed(1000, 2000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running render and drops every pending message, so the watchdog, polling and
        // recheck cannot run after destroy.
        if (previewUVPltModeFullUtils != null) {
            previewUVPltModeFullUtils.onDestory();
        }
        if (previewUVPltModeMaskUtils != null) {
            previewUVPltModeMaskUtils.onDestory();
        }
        handler.removeCallbacksAndMessages(null);
    }


    //请求列表
    private void httpColorEffect() {
        // Every poll sends a new POST of lang_type to index/color_effect_new, and the progress
        // overlay is shown while it runs.
        progressBar.setVisibility(View.VISIBLE);
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/color_effect_new", Consts.POST);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ShellDiyModeBean>(mContext, true, ShellDiyModeBean.class) {
            @Override
            public void doWork(ShellDiyModeBean bean, String code) {
                // Only code "1" counts as success. If data or list is null, mList keeps its
                // previous contents.
                if (TextUtils.equals("1", code)) {
                    isRequestSuccess = true;
                    if (bean.data != null) {
                        if (bean.data.list != null) {
                            mList.clear();
                            mList.addAll(bean.data.list);
                        }
                    }
                    if (mList.size() > 0) {
                        // Restores the mode saved by the last item click. If the saved list_order
                        // matches no item, the first mode is selected as below.
                        if (!TextUtils.isEmpty(list_order) && containsListOrder(list_order)) {
                            // Checks only the item that matches the saved order and clears all the
                            // others, so exactly one stays checked.
                            for (ShellDiyModeBean.DataDTO.ListDTO dto : mList) {
                                if (list_order.equals(dto.list_order)) {
                                    dto.isChecked = true;
                                    list_order = dto.list_order;
                                    mode_name = dto.mode_name;
                                    command_name = dto.command_name;
                                    lensun_mode_name = dto.lensun_mode_name;

                                    paramPrintModeString = dto.name;
                                    paramPrintRenderString = dto.name;
                                } else {
                                    dto.isChecked = false;
                                }
                            }
                        } else {
                            // With no saved or matching choice, the first mode is selected by default.
                            mList.get(0).isChecked = true;

                            adapter.notifyDataSetChanged();

                            list_order = mList.get(0).list_order;
                            mode_name = mList.get(0).mode_name;
                            command_name = mList.get(0).command_name;
                            lensun_mode_name = mList.get(0).lensun_mode_name;

                            paramPrintModeString = mList.get(0).name;
                            paramPrintRenderString = mList.get(0).name;
                        }
                    }
                } else {
                    // A failed reply shows a toast. In double-print mode there is no visible
                    // screen for choosing, so the activity closes.
                    ToastUtil.showToast(PreviewUVModeActivity.this, getResources().getString(com.selnolin.lensuncustomizpro.R.string.fail));
                    if (isDoublePrint) {
                        finish();
                    }
                }
                // In double-print mode the screen is hidden and nothing waits for a submit tap.
                // The download and preview start once, when the first list reply arrives.
                if (isDoublePrint) {
                    if (!isDoubleDownStarted) {
                        isDoubleDownStarted = true;
                        downPltPath();
                    }
                } else {
                    // Redraws the list with the selection that was just restored or defaulted.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinally(JSONObject result, String code, boolean isSuccess) {
                super.onFinally(result, code, isSuccess);
                // Runs whatever the outcome, so the overlay never stays up after a reply.
                progressBar.setVisibility(View.GONE);
            }
        }, true, false);
    }

    /**
     * Watchdog ticks left before the render counts as failed. executeTaskUVMask resets it to 20.
     */
    private int createDoubleImageCount = 20;

    /**
     * Receives the finished render. It cancels the watchdog, then splits each bean into two
     * parallel lists: the path, and "1" or "0" for isTrans. These lists are forwarded in the same
     * order.
     */
    PreviewUVModeTaskStatuesListener previewUVModeTaskStatuesListener = new PreviewUVModeTaskStatuesListener() {
        @Override
        public void taskResult(List<ImageIsTransBean> tartgetTonalInputPath) {
            handler.removeMessages(2);

            List<String> filePath = new ArrayList<>();
            List<String> isTransList = new ArrayList<>();
            for (ImageIsTransBean item : tartgetTonalInputPath) {
                filePath.add(item.path);
                isTransList.add(item.isTrans?"1":"0");
                Log.e("filePath", item.path + "  " + item.isTrans);

            }
            toModelPrintActivity(filePath, isTransList);
        }
    };

    /**
     * Used by the test-mode path with the original images, so isTransList goes out as null.
     */
    private void toModelPrintActivity(List<String> doubleImageResultBeans) {
        toModelPrintActivity(doubleImageResultBeans, null);
    }

    private void toModelPrintActivity(List<String> doubleImageResultBeans, List<String> isTransList) {
        // The progress dialog is hidden first, so it is also cleared when the list is empty.
        hideCustomProgress();
        if (doubleImageResultBeans != null && doubleImageResultBeans.size() > 0) {
            Bundle bundleSign = new Bundle();
            bundleSign.putString("modelId", modelId);
            bundleSign.putString("pltSize", pltSize);
            // A single result is sent as the uvCaseFilePath string, and several are sent as the
            // doubleImageResultBeans list. The receiver has to check both keys. The ArrayList
            // casts hold because both callers pass ArrayList instances.
            if (doubleImageResultBeans.size() == 1) {
                bundleSign.putString("uvCaseFilePath", doubleImageResultBeans.get(0));
            } else {
                bundleSign.putStringArrayList("doubleImageResultBeans", (ArrayList<String>) doubleImageResultBeans);
            }
            bundleSign.putStringArrayList("isTransList", (ArrayList<String>) isTransList);
            bundleSign.putString("modelPlt", modelPlt);
            bundleSign.putString("pltPath", pltPath);
            bundleSign.putString("mode_name", mode_name);
            bundleSign.putString("lensun_mode_name", lensun_mode_name);
            bundleSign.putString("command_name", command_name);
            bundleSign.putString("paramPrintModeString", paramPrintModeString);
            bundleSign.putString("paramPrintRenderString", paramPrintRenderString);
            bundleSign.putString("maskId", maskId);
            bundleSign.putBoolean("isUVOrignImage", isUVOrignImage);
            bundleSign.putString("fid", fid);
            bundleSign.putInt("is_uv", is_uv);
            bundleSign.putString("downOriginalPath", downOriginalPath);
            bundleSign.putStringArrayList("uvCaseFilePathList", uvCaseFilePath);

            bundleSign.putString("iphone17MaskImg",iphone17MaskImg);
            bundleSign.putInt("is_product_print",is_product_print);
            bundleSign.putBoolean("isPltHorizontal",isPltHorizontal);

            bundleSign.putFloat("scaleValue",scaleValue);
            bundleSign.putString("smallProductLocalPath",smallProductLocalPath);

            startBundleActivity(ModelPrintActivity.class, bundleSign);
            // In test mode or double-print mode this screen was never shown, so it closes. In
            // normal mode it stays, and going back returns to the mode choice.
            if (Consts.IS_UV_TEST_MODE) {
                finishActivity();
            }
            if (isDoublePrint) {
                finishActivity();
            }
        } else {
            // An empty or null result starts nothing and only shows the no_file toast.
            ToastUtil.showToast(mContext, getResources().getString(com.selnolin.lensuncustomizpro.R.string.no_file));
        }
    }

    /**
     * 下载plt文件
     */
    private void downPltPath( ) {


        // Skips the download when the file fetched on an earlier submit is still on disk.
        if (!TextUtils.isEmpty(downOriginalPath) && new File(downOriginalPath).exists()) {
            executeTaskUVMask();
        } else {
            // A path starting with "http" is downloaded. Any other path is used directly as a
            // local file. pltPath must not be null.
            if (pltPath.startsWith("http")) {
                showCustomProgress(mContext.getResources().getString(com.selnolin.lensuncustomizpro.R.string.account_download) + "...");
                String filedir = FileBUtil.getFileName(pltPath);
                // For ".../a/b.plt?v=1" the suffix is ".plt".
                String filesuffix = FileBUtil.getSuffix(pltPath);
                // The file is saved under the app's external files directory, in a "lensun"
                // folder, named from the name and suffix taken from the URL.
                String sourPath = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + filedir + filesuffix;
                // With false as the second argument, FileDownloader treats sourPath as the target
                // file rather than a directory. Progress callbacks are limited to 300, with speed
                // updates at least 400 ms apart.
                FileDownloader.getImpl().create(pltPath)
                        .setPath(sourPath, false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setListener(new FileDownloadSampleListener() {

                            // These overrides only call super and add no behaviour. Only error and
                            // completed act.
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
                                // The progress is hidden and a failure toast is shown. The
                                // watchdog has not been started at this point. In double-print
                                // mode the hidden screen closes; otherwise it stays open and
                                // submit can be tapped again.
                                hideCustomProgress();
                                ToastUtil.showToast(mContext, getResources().getString(com.selnolin.lensuncustomizpro.R.string.fail));
                                if (isDoublePrint) {
                                    finish();
                                }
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
                                // If the screen was destroyed during the download, the result is
                                // dropped and no render starts. Otherwise the path is kept so a
                                // later submit can reuse it.
                                if (task != null && task.getPath() != null) {
                                    if (mContext.isDestroyed()) {
                                        return;
                                    }

                                    downOriginalPath = task.getPath();
                                    executeTaskUVMask();
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                super.warn(task);
                            }
                        }).start();
            } else {
                // A local plt needs no download and is handed straight to the render.
                downOriginalPath = pltPath;

                executeTaskUVMask();
            }
        }
    }

    /**
     * Starts one preview render. Any earlier utility is torn down, the watchdog and progress
     * dialog start, and one utility is created. Nothing besides onDestory is called on these
     * utilities, so creating one starts the work, and its output arrives through
     * previewUVModeTaskStatuesListener.
     */
    private void executeTaskUVMask() {
        createDoubleImageCount = 20;
        // Removing any pending tick first keeps two watchdog chains from counting the same counter
        // down at double speed after a repeat submit.
        handler.removeMessages(2);
        if (previewUVPltModeFullUtils != null) {
            previewUVPltModeFullUtils.onDestory();
            previewUVPltModeFullUtils = null;
        }
        if (previewUVPltModeMaskUtils != null) {
            previewUVPltModeMaskUtils.onDestory();
            previewUVPltModeMaskUtils = null;
        }
        handler.sendEmptyMessageDelayed(2, 1000);
        showCustomProgress(mContext.getResources().getString(R.string.loading));
        // The mask utility runs only when is_uv is 1 and a maskId is present. Every other case
        // uses the full utility with the same arguments.
        if (is_uv == 1) {
            Log.e("AAA", "executeTaskUVMask: maskId:" + maskId);
            if (TextUtils.isEmpty(maskId)) {
                previewUVPltModeFullUtils = new PreviewUVPltModeFullUtils(mContext, uvCaseFilePath, downOriginalPath, false, iphone17MaskImg,isPltHorizontal, previewUVModeTaskStatuesListener);
            } else {
                previewUVPltModeMaskUtils = new PreviewUVPltModeMaskUtils(mContext, uvCaseFilePath, downOriginalPath, false, iphone17MaskImg,isPltHorizontal, previewUVModeTaskStatuesListener);
            }
        } else {
            previewUVPltModeFullUtils = new PreviewUVPltModeFullUtils(mContext, uvCaseFilePath, downOriginalPath, false, iphone17MaskImg,isPltHorizontal, previewUVModeTaskStatuesListener);
        }
    }


}
