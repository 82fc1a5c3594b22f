/*
 * Builds and drives an Epson print panel for ModelPrintActivity. It inflates a portrait or
 * landscape layout, wires its buttons, and has StickerTaskUtils render a preview bitmap. Scanning
 * goes through EPrintManager: a search listener fills mPrinterList, auto-selects the printer ID
 * cached in SpUtils, and restarts the search while nothing is selected. Pressing print saves the
 * bitmap to a file, configures EPSetting and starts the job. The print listener then reports
 * pages, pauses and the final result on the UI thread. Both listeners are registered at most once
 * per instance, guarded by flags, so later scans and jobs reuse them.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.epson.isv.eprinterdriver.Common.EpsInkInfo;
import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.IPrintListener;
import com.epson.isv.eprinterdriver.Ctrl.ISearchPrinterListener;
import com.epson.isv.eprinterdriver.Ctrl.PageAttribute;
import com.luck.picture.libb.thread.PictureThreadUtils;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ListOption;
import com.selnolin.lensuncustomizpro.dialog.PopupPrintEpsonListModel;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.StickerTaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrintEpsonViewUtils {

    private View view;
    private CheckBox cbMore;
    private EditText editText0;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private FrameLayout flProgressLayout;
    private ImageView ivConnectStatues;
    private ImageView ivPrintAdd;
    private ImageView ivPrintImage;
    private ImageView ivPrintReduce;
    private ImageView ivPrintRefresh;
    private LinearLayout llIpLayout;
    private LinearLayout llPrintNumberLayout;
    private LinearLayout slPrintLayout;
    private SeekBar searchBarPrint;
    private TextView etCode;
    private TextView tvCancel;
    private TextView tvConnect;
    private TextView tvCount;
    private TextView tvDesign;
    private TextView tvInfo;
    private TextView tvModel;
    private TextView tvPrintNum;
    private TextView tvSearchDevice;
    private TextView tvSize;
    private TextView tvSure;
    private TextView printerNum;
    private TextView tvRotate;
    private TextView tvStatues;

    private View viewPrintProgressBg;

    private ConstraintLayout consPrintImage;

    private PopupPrintEpsonListModel popupPrintListModel;

    private ModelPrintActivity context;

    /**
     * Pixel width the copy-count bar can span. It stays 0 until the post in initData runs after
     * layout, so the bar has no width before then.
     */
    private int maxlenth = 0;
    /**
     * Current copy count. The reduce and add buttons keep it between printMin and printMax, and
     * the seek bar's progress mirrors it.
     */
    private int printCount = 1;
    private int printMin = 1;
    private int printMax = 10;

    private Bitmap stickerBitmap;//印边贴纸生成的图片
    private StickerTaskUtils stickerTaskUtils;
    private File picResultFile;
    /**
     * Passed unchanged to StickerTaskUtils to choose how the sticker images are produced.
     */
    private int print_type = 0;

    /**
     * Picks the landscape layout only when the activity requests landscape; every other
     * orientation, including unspecified, gets the portrait layout. The view is inflated without a
     * parent so the caller decides where to attach it.
     */
    public PrintEpsonViewUtils(ModelPrintActivity context, int type) {
        this.context = context;

        this.print_type = type;

        int layoutID = R.layout.layout_print_canon;
        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //竖屏
            layoutID = R.layout.layout_print_canon;
        } else if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏
            layoutID = R.layout.layout_print_canon_land;
        }
        view = LayoutInflater.from(context).inflate(layoutID, null);

        // Order matters: initData uses the widgets that initView looks up, so it must run second.
        initView();

        initData();
    }

    public View getView() {
        return view;
    }

    /**
     * Both layouts must contain every id with the cast type. A missing id makes findViewById
     * return null, and the first use of that field in initData would throw.
     */
    public void initView() {
        consPrintImage = (ConstraintLayout) view.findViewById(R.id.cons_print_image);
        tvModel = (TextView) view.findViewById(R.id.tv_model);
        tvDesign = (TextView) view.findViewById(R.id.tv_design);
        slPrintLayout = (LinearLayout) view.findViewById(R.id.sl_print_layout);
        ivPrintImage = (ImageView) view.findViewById(R.id.iv_print_image);
        etCode = (TextView) view.findViewById(R.id.et_code);
        ivConnectStatues = (ImageView) view.findViewById(R.id.iv_connect_statues);
        tvSearchDevice = (TextView) view.findViewById(R.id.tv_search_device);
        cbMore = (CheckBox) view.findViewById(R.id.cb_more);
        printerNum = (TextView) view.findViewById(R.id.printer_num);
        llIpLayout = (LinearLayout) view.findViewById(R.id.ll_ip_layout);
        editText0 = (EditText) view.findViewById(R.id.editText0);
        editText1 = (EditText) view.findViewById(R.id.editText1);
        editText2 = (EditText) view.findViewById(R.id.editText2);
        editText3 = (EditText) view.findViewById(R.id.editText3);
        tvConnect = (TextView) view.findViewById(R.id.tv_connect);
        llPrintNumberLayout = (LinearLayout) view.findViewById(R.id.ll_print_number_layout);
        ivPrintReduce = (ImageView) view.findViewById(R.id.iv_print_reduce);
        flProgressLayout = (FrameLayout) view.findViewById(R.id.fl_progress_layout);
        viewPrintProgressBg = (View) view.findViewById(R.id.view_print_progress_bg);
        tvPrintNum = (TextView) view.findViewById(R.id.tv_print_num);
        searchBarPrint = (SeekBar) view.findViewById(R.id.search_bar_print);
        ivPrintAdd = (ImageView) view.findViewById(R.id.iv_print_add);
        ivPrintRefresh = (ImageView) view.findViewById(R.id.iv_print_refresh);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSize = (TextView) view.findViewById(R.id.tv_size);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvStatues = (TextView) view.findViewById(R.id.tv_statues);
        tvRotate = (TextView) view.findViewById(R.id.tv_rotate);
    }

    public void initData() {

        // Manual IP entry and the extra-options checkbox are hidden, so the only way to pick a
        // printer is the scan-and-select flow.
        llIpLayout.setVisibility(View.GONE);
        cbMore.setVisibility(View.GONE);

        tvCancel.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);
        tvSearchDevice.setOnClickListener(onClickListener);
        tvConnect.setOnClickListener(onClickListener);
        etCode.setOnClickListener(onClickListener);
        tvRotate.setOnClickListener(onClickListener);

        tvSearchDevice.setEnabled(true);
        // Orders whose selectType is 2 get no rotate button. With no order, rotate stays
        // available.
        if (context.orderBean != null && context.orderBean.selectType == 2) {
            tvRotate.setVisibility(View.GONE);
        } else {
            tvRotate.setVisibility(View.VISIBLE);
        }
        // Tapping anywhere on the panel background closes the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(context);
            }
        });

        // Posting defers the work until after layout, when the measured width is real rather than
        // 0. Example: a 400px wide frame with 35dp equal to 70px gives maxlenth 330.
        flProgressLayout.post(new Runnable() {
            @Override
            public void run() {
                maxlenth = flProgressLayout.getMeasuredWidth() - ScreenUtils.dip2px(context, 35);

                // Listeners are wired here, not in initData directly, so the initial setProgress
                // redraw already uses the measured maxlenth.
                printCountControl();
            }
        });

        startStickerTaskUtils();
    }

    /**
     * Set by the first finished render. It stops the delayed spinner from appearing once a preview
     * is already on screen.
     */
    boolean isPreviewSuccess = false;

    /**
     * Creates StickerTaskUtils only on the first call. Later calls, such as from the rotate
     * button, only re-render with the current isRotate. On that first call with an order, the
     * spinner shows only if rendering takes longer than 500ms. Without an order, it shows at once.
     */
    private void startStickerTaskUtils() {
        if (stickerTaskUtils == null) {
            if (context.orderBean != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPreviewSuccess) {
                            context.showCustomProgress();
                        }
                    }
                }, 500L);
            } else {
                context.showCustomProgress();
            }
            stickerTaskUtils = new StickerTaskUtils(context, context.orderBean, print_type);
        }
        // Only the first bitmap of the result list becomes the preview and the image that is
        // printed.
        stickerTaskUtils.saveStickerImage(isRotate, new StickerTaskUtils.OnStickerTaskResult() {
            @Override
            public void executeResult(List<Bitmap> bitmaps) {
                isPreviewSuccess = true;
                setPrintImage(bitmaps.get(0));
            }
        });
    }

    /**
     * Toggled by the rotate button and read on each render. A rotation therefore affects the next
     * preview and, through stickerBitmap, what gets printed.
     */
    private boolean isRotate = false;

    /**
     * 生成贴纸完成
     *
     * @param bitmap
     */
    public void setPrintImage(Bitmap bitmap) {
        this.stickerBitmap = bitmap;
        GlideBUtil.loadImageViewPrintOverride(bitmap, ivPrintImage);
    }

    /**
     * Changes only the label. It does not touch printCount, so the number of copies printed is
     * unaffected.
     */
    public void setPrintCount(String count) {
        tvCount.setText(count);
    }

    private void printCountControl() {
        searchBarPrint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the setProgress calls made by the buttons below, so
                // every path ends with printCount and the bar in sync.
                printCount = progress;
                updatePrintCountProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Pushes the starting count of 1 into the seek bar, which through the listener also sizes
        // the bar the first time.
        searchBarPrint.setProgress(printCount);
        ivPrintReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at the lower bound. Example: with printCount at 1, reduce leaves it at 1
                // instead of going to 0.
                if (printCount > printMin)
                    printCount--;
                else
                    printCount = printMin;
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });
        ivPrintAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at the upper bound. Example: at 10, add keeps it at 10.
                if (printCount < printMax)
                    printCount++;
                else
                    printCount = printMax;
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });
        ivPrintRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always resets to a single copy, whatever the bounds are.
                printCount = 1;
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });
    }

    /**
     * Draws the bar as a fraction of maxlenth. Example: printCount 5, printMax 10, maxlenth 330
     * gives 0.5 × 330 = 165px. The float cast keeps 3 / 10 from becoming 0. The cast to
     * LinearLayout.LayoutParams requires the bar's parent to be a LinearLayout, otherwise it
     * throws.
     */
    public void updatePrintCountProgress() {
        tvPrintNum.setText(printCount + "");
        ViewGroup.LayoutParams layoutParams = viewPrintProgressBg.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
        linearParams.width = (int) (((float) printCount / printMax) * maxlenth);
        viewPrintProgressBg.setLayoutParams(linearParams);
    }

    /**
     * One listener is shared by every panel button and dispatched on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When both the app's target SDK and the running device are 34 or higher, every button
            // only shows this toast and does nothing else.
            if (MyApp.getInstance().getApplicationInfo().targetSdkVersion >= 34 && Build.VERSION.SDK_INT >= 34) {
                ToastUtil.showToast(context, "The Android version needs to be less than 14");
                return;
            }
            switch (v.getId()) {
                // Cancels the running job, then returns the panel to the ready state. That state
                // disables cancel itself and re-enables print.
                case R.id.tv_cancel://取消打印
                    mJobCancel();
                    setEnableAllButtonAboutPrinter(true);
                    break;
                // Printing needs a rendered preview and a positive remaining count from the
                // activity. The bitmap is saved asynchronously, and executePrint runs only once
                // the file exists.
                case R.id.tv_sure://打印
                    if (stickerBitmap == null) {
                        showToast(context.getResources().getString(R.string.no_file));
                        return;
                    }
                    if (context.unprint_num <= 0) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.b_no_times));
                    } else {
                        stickerTaskUtils.savePrintImage(stickerBitmap, new StickerTaskUtils.OnPrintTaskResult() {
                            @Override
                            public void executeResult(List<File> fileList) {
                                // Only the first saved file is printed. executePrint reads it from
                                // this field, so the field must be set before the call.
                                picResultFile = fileList.get(0);
                                executePrint();
                            }
                        });
                    }
                    break;
                // Flips the rotation and re-renders. The new bitmap replaces stickerBitmap when it
                // arrives, so printing before then uses the previous image.
                case R.id.tv_rotate://旋转
                    isRotate = !isRotate;
                    startStickerTaskUtils();
                    break;
                case R.id.tv_search_device:
                    onStartScan();
                    break;
                case R.id.et_code:
                    openPrinterDialog();
                    break;
            }
        }
    };

    private int popMeasuredWidth;

    /**
     * Starts a fresh scan. It forgets the selection and found printers, stops any running search,
     * clears the printer label, and disables print and cancel. After 500ms it calls
     * findPrinter(30). findPrinter runs on every scan, but the listener is attached only the first
     * time. Without mSearchListenerAdded, each scan would add another listener and report every
     * printer several times.
     */
    public void onStartScan() {
        mSelectedPrinter = null;
        mPrinterList.clear();
        EPrintManager.instance().cancelFindPrinter();

        etCode.setText("");
        setEnableAllButtonAboutPrinter(false);
        tvCancel.setEnabled(false);
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EPrintManager.instance().findPrinter(30);
                if (mSearchListenerAdded) {
                    return;
                }
                // The flag is set before registering, so a second delayed run that reaches this
                // point cannot add another listener.
                mSearchListenerAdded = true;
                EPrintManager.instance().addSearchListener(new ISearchPrinterListener() {
                    @Override
                    public void onSearchBegin() {
                        setDiscoveringText();
                    }

                    @Override
                    public void onFindPrinter(EpsPrinter epsPrinter) {
                        // Each new printer found is appended; the count text is refreshed on every
                        // find.
                        if (containsPrinter(epsPrinter)) {
                            return;
                        }
                        mPrinterList.add(epsPrinter);
                        updatePrinterNumView();
                        // The ID of the last selected printer, written by setSelectedPrinter. It
                        // falls back to the given default when nothing is stored. A found printer
                        // whose ID matches is selected at once, which also stops the search.
                        String tagName = "print_epson_cache";
                        String devicename = "";
                        Object savedPrinterId = SpUtils.getData(context, tagName, devicename);
                        if (savedPrinterId.equals(epsPrinter.getPrinterID())) {
                            setSelectedPrinter(epsPrinter);
                        }
                    }

                    // After each search ends, waits one second and searches again if nothing is
                    // selected or the list is empty. The search repeats until a printer is chosen
                    // or onDestroy removes the pending restart.
                    @Override
                    public void onSearchFinished(int i) {
                        setFinishDiscoveringText();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSelectedPrinter == null || mPrinterList.size() <= 0) {
                                    EPrintManager.instance().findPrinter(30);
                                }
                            }
                        }, 1000);

                    }
                });
            }
        }, 500);
    }

    /**
     * Shared by the search listener, containsPrinter, the popup list and its click handler. A
     * popup index refers to a position in this list.
     */
    private List<EpsPrinter> mPrinterList = new ArrayList<>();
    /**
     * Per-instance guards that keep the search and print listeners registered at most once on
     * EPrintManager.
     */
    private boolean mSearchListenerAdded = false;
    private boolean mPrintListenerAdded = false;

    /**
     * Matches on printer ID only. A printer reporting a null ID is never treated as a duplicate,
     * so it can be added again on each find.
     */
    private boolean containsPrinter(EpsPrinter printer) {
        for (EpsPrinter p : mPrinterList) {
            if (printer.getPrinterID() != null && printer.getPrinterID().equals(p.getPrinterID())) {
                return true;
            }
        }
        return false;
    }

    public void onStopScan() {
        EPrintManager.instance().cancelFindPrinter();
    }

    /**
     * Shown while a search is running, with the count of distinct printers found so far.
     */
    private void updatePrinterNumView() {
        printerNum.setText(context.getResources().getString(R.string.print_print_discovering)
                + context.getResources().getString(R.string.scan_num) + "：" + mPrinterList.size());
    }

    private void setDiscoveringText() {
        printerNum.setText(context.getResources().getString(R.string.print_print_discovering));
    }

    /**
     * Same count as during discovery, but labelled as finished.
     */
    private void setFinishDiscoveringText() {
        printerNum.setText(context.getResources().getString(R.string.print_print_discovered)
                + context.getResources().getString(R.string.scan_num) + "：" + mPrinterList.size());
    }

    /**
     * Opens only when at least one printer was found. The popup is created once, so its width is
     * fixed by the first opening. Later openings only reload the list and reanchor it under
     * etCode.
     */
    private void openPrinterDialog() {
        if (mPrinterList.size() > 0) {
            popMeasuredWidth = etCode.getMeasuredWidth() - ScreenUtils.dip2px(context, 14);
            if (popupPrintListModel == null) {
                popupPrintListModel = new PopupPrintEpsonListModel(context, popMeasuredWidth);
                popupPrintListModel.setPopuWindowListener(new PopupPrintEpsonListModel.IPopuWindowListener() {
                    @Override
                    public void onItemClick(int i) {
                        setSelectedPrinter(mPrinterList.get(i));
                    }
                });
            }
            popupPrintListModel.setListData(mPrinterList);
            popupPrintListModel.showAsDropDown(etCode, ScreenUtils.dip2px(context, 7), 0);
        }
    }

    private EpsPrinter mSelectedPrinter;
    /**
     * Created on the thread that constructs this object, so the delayed scans, search restarts and
     * progress hides all run on that thread's looper.
     */
    private Handler myHandler = new Handler();

    /**
     * Selecting stops the search, shows the model name, readies printing, and hands the printer to
     * EPSetting for the next job. It also caches the ID so a later scan auto-selects the same
     * printer. Passing null puts every printer button, cancel included, into the disabled state.
     */
    private void setSelectedPrinter(EpsPrinter selPrinter) {
        onStopScan();

        mSelectedPrinter = selPrinter;
        if (mSelectedPrinter != null) {
            etCode.setText(mSelectedPrinter.getModelName());
            setEnableAllButtonAboutPrinter(true);
            EPSetting.instance().setSelEpsPrinter(mSelectedPrinter);

            SpUtils.putData(context, "print_epson_cache", mSelectedPrinter.getPrinterID());
        } else {
            setEnableAllButtonAboutPrinter(false);
            tvCancel.setEnabled(false);
        }
    }

    /**
     * The cancel button always takes the opposite state. true means a printer is ready and idle.
     * false means there is no printer or a job is running, and only the printing case re-enables
     * cancel.
     */
    private void setEnableAllButtonAboutPrinter(boolean flag) {
        ivConnectStatues.setVisibility(flag ? View.VISIBLE : View.GONE);
        tvSure.setEnabled(flag);
        tvSize.setEnabled(flag);
        tvCancel.setEnabled(!flag);
    }

    /**
     * Values are shared across meanings: OP_PRINT and OP_STATUS are both 1, and OP_NOZZLE_CHECK
     * and OP_INK_INFO are both 2. A value's meaning depends on whether it goes to
     * getCanonPrinterStatus or otherCode.
     */
    public static final int
            OP_ZERO = 0,
            OP_PRINT = 1,
            OP_STATUS = 1,
            OP_NOZZLE_CHECK = 2,
            OP_INK_INFO = 2,
            OP_HEAD_CLEANING = 3,
            OP_PAPER_FEED = 4;

    /**
     * Value 1 fetches status and 2 fetches ink levels, each on an AsyncTask. Any other value
     * starts nothing.
     */
    private void getCanonPrinterStatus(int kind) {
        AsyncTask task = null;

        switch (kind) {
            case OP_STATUS:
                task = new StatusTask();
                break;
            case OP_INK_INFO:
                task = new InkInfoTask();
                break;
        }
        if (task != null) {
            task.execute();
        }
    }

    /**
     * Keeps the failure text when getStatus returns null. Otherwise it formats status, error and
     * warning codes. The text is shown through updateStatus because this runs off the UI thread.
     */
    class StatusTask extends AsyncTask<Void, Void, Void> {
        String s = "Failed to get printer status";

        @Override
        protected Void doInBackground(Void... params) {
            EpsStatus st = EPrintManager.instance().getStatus();
            if (st != null) {
                s = "[Printer Status]\n";
                s += "Status : " + st.getPrinterStatus() + "\n";
                s += "Error  : " + st.getErrorCode() + "\n";
                s += "Warning: " + st.getWarningCode() + "\n";
                s += "\n";
            }

            updateStatus(s);
            return null;
        }

    }

    /**
     * Hops to the UI thread because both tasks call this from doInBackground, where building a
     * dialog would fail.
     */
    private void updateStatus(String status) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Status: ");
                alert.setMessage(status);
                alert.show();
            }
        });
    }

    /**
     * Reads one entry per ink, using the count n as the bound for all three arrays. A percent sign
     * is added only when the remaining value is positive, so zero or negative values print bare.
     */
    class InkInfoTask extends AsyncTask<Void, Void, Void> {
        String s = "Failed to get ink information";

        @Override
        protected Void doInBackground(Void... v) {
            EpsInkInfo ii = EPrintManager.instance().getInkInfo();
            if (ii != null) {
                int n = ii.getNumber();
                int[] colors = ii.getColors();
                int[] lefts = ii.getRemaining();
                int[] wars = ii.getWarning();

                s = "Ink num：" + n + "\n";
                for (int i = 0; i < n; i++) {
                    s += colors[i] + "  : ";
                    s += lefts[i];
                    if (lefts[i] > 0) {
                        s += "%";
                    }
                    s += " WR(" + wars[i] + ")" + "\n";
                }
            }
            updateStatus(s);
            return null;
        }
    }

    /**
     * Requires a selected printer and an existing saved file, then resets the page counter and
     * configures EPSetting. startPrint runs on every call, but the print listener is registered
     * only on the first.
     */
    private void executePrint() {
        if (mSelectedPrinter == null) {
            showToast(context.getResources().getString(R.string.print_no_selected));
            return;
        }

        if (picResultFile == null || !picResultFile.exists()) {
            showToast(context.getResources().getString(R.string.no_file));
            return;
        }
        currentCount = 0;

        final EPSetting sets = EPSetting.instance();
        {
            //选择纸张大小：平板 0，其他 11
            sizeParam = stickerTaskUtils.isPad() ? 0 : 11;
            sets.setSelPageAttri(new PageAttribute(sizeParam, 12, 4));//纸张大小
            sets.setPrintDirection(0);//打印方向
            sets.setColorMode(0);
            sets.setPaperSource(128);
            sets.setBorderless(false);//设置无边印刷
            sets.setDuplexPrint(false);//双面印刷
            // The total page count is the copy count. onPageBegin returns the same file path for
            // every page, so the one image is printed printCount times.
            sets.setTotalPages(printCount);//整体打印数量。
        }

        EPrintManager.instance().startPrint();
        if (mPrintListenerAdded) {
            return;
        }
        mPrintListenerAdded = true;
        EPrintManager.instance().addPrintListener(new IPrintListener() {
            @Override
            public void onPrintBegin() {
                System.gc();
                uiShowCustomProgress(context.getResources().getString(R.string.b_orders_contact_print) + "...");
            }

            // Returns the file path the driver prints for this page. Example: page 3 of 5 shows
            // the printed-label text followed by "3 / 5..." in a spinner for about one second and
            // in the status line.
            @Override
            public String onPageBegin(int count) {
                currentCount = count;
                String message = context.getResources().getString(R.string.print_printed) + currentCount + " / " + EPSetting.instance().getTotalPages() + "...";

                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Switching to the printing state enables the cancel button for the rest
                        // of the job.
                        setEnableAllButtonAboutPrinter(false);
                        context.showCustomProgress(message);
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.hideCustomProgress();
                            }
                        }, 1000);
                    }
                });

                uiShowCustomProgress(message);
                return picResultFile.getAbsolutePath();
            }

            // Reports a successful print to the activity once per finished page. The return value
            // is whether the given result is no larger than the total page count.
            @Override
            public boolean onPageFinished(int iPrintResult) {
                context.httpPrintSuccess(true);
                return (iPrintResult <= EPSetting.instance().getTotalPages());
            }

            // Only the listed result codes change the message; any other code reports failure.
            // Only the success case passes the printed file to loadImageCompress. In every case
            // the buttons return to the ready state and the status line is cleared. showToast also
            // hides any spinner still showing.
            @Override
            public void onPrintFinished(int iPrintResult) {
                System.gc();
                int message = R.string.fail;
                switch (iPrintResult) {
                    case 131073:
                        {
                            context.loadImageCompress(picResultFile);
                            message = R.string.success;
                            break;
                        }
                    case 131075:
                        {
                            message = R.string.cancle;
                            break;
                        }
                    case 131076:
                        {
                            message = R.string.control_stop;
                            break;
                        }
                }
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEnableAllButtonAboutPrinter(true);
                        tvStatues.setText("");
                    }
                });
                showToast(context.getResources().getString(message));
            }

            // Replaces the spinner with a status dialog describing why the job paused. The dialog
            // offers continue only when the driver says the job can continue.
            @Override
            public void onPrintPause(int i, int i1, EpsStatus epsStatus) {
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.hideCustomProgress();
                        statusDialog = createStatusDialog(epsStatus);
                        statusDialog.show();
                    }
                });
            }

            // Restores the page progress text using the last page number from onPageBegin, and
            // closes the pause dialog.
            @Override
            public void onPrintResume() {
                uiShowCustomProgress(context.getResources().getString(R.string.print_printed) + currentCount + " / " + EPSetting.instance().getTotalPages() + "...");
                dismissStatusDialog();
            }

            @Override
            public void onPrintAutoContinue() {
                // Handled the same way as onPrintResume.
                uiShowCustomProgress(context.getResources().getString(R.string.print_printed) + currentCount + " / " + EPSetting.instance().getTotalPages() + "...");
                dismissStatusDialog();
            }

            @Override
            public void onCleaningTime(int i) {
            }
        });
    }

    /**
     * Asks the driver to cancel. It is called by the cancel button and by onDestroy, including
     * when no job is running.
     */
    public void mJobCancel() {
        if (EPrintManager.instance() != null) {
            EPrintManager.instance().cancelPrint();
        }
    }

    /**
     * Holds the current pause dialog so a later pause or a resume can close it. It is null when no
     * dialog is open.
     */
    Dialog statusDialog = null;

    /**
     * Closes any earlier pause dialog first, so at most one is tracked. The dialog cannot be
     * dismissed by back or an outside tap, so the user must choose cancel or, when allowed,
     * continue.
     */
    Dialog createStatusDialog(EpsStatus epsStatus) {
        if (statusDialog != null) {
            dismissStatusDialog();
        }

        String statusStr = epsStatus.toString();
        boolean isJobContinued = epsStatus.isJobContinue();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(statusStr);
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton(context.getResources().getString(R.string.b_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EPrintManager.instance().cancelPrint();
            }
        });

        if (isJobContinued) {
            alertDialog.setPositiveButton(context.getResources().getString(R.string.control_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPrintManager.instance().continuePrint();
                }
            });
        }

        return alertDialog.create();
    }

    void dismissStatusDialog() {
        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog = null;
        }
    }

    /**
     * Sends one of the driver's operations for values 1 to 4 (print, nozzle check, head cleaning,
     * paper feed). Other values do nothing.
     */
    private void otherCode(int i) {
        switch (i) {
            case OP_PRINT:
                EPrintManager.instance().startPrint();
                break;
            case OP_NOZZLE_CHECK:
                EPrintManager.instance().startNozzleCheck();
                break;
            case OP_HEAD_CLEANING:
                EPrintManager.instance().startHeadCleaning();
                break;
            case OP_PAPER_FEED:
                EPrintManager.instance().startPaperFeed();
                break;
        }
    }

    /**
     * Posted to the UI thread because the print callbacks call it. It always hides the activity
     * spinner first, so any message shown here also ends a loading state.
     */
    private void showToast(String msg) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.hideCustomProgress();
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Only sets the status line text on the UI thread. It never opens the activity's progress
     * spinner.
     */
    private void uiShowCustomProgress(String msg) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatues.setText(msg);
            }
        });
    }

    /**
     * Drops all pending handler work, including the repeating search restart and delayed progress
     * hides, stops a search that is still running, then cancels any running job.
     */
    public void onDestroy() {
        myHandler.removeCallbacksAndMessages(null);
        onStopScan();
        mJobCancel();
    }

    /**
     * Offers a fixed list of size labels, each paired with a numeric value. The chosen value is
     * written to sizeParam.
     */
    private void showAlertDialog() {
        ArrayList<ListOption> arrayZise = new ArrayList<>();
        arrayZise.add(new ListOption("A4", 0));
        arrayZise.add(new ListOption("A5", 3));
        arrayZise.add(new ListOption("A6", 4));
        arrayZise.add(new ListOption("B5", 5));
        arrayZise.add(new ListOption("六切8X10", 12));
        arrayZise.add(new ListOption("高清", 43));
        arrayZise.add(new ListOption("明信片", 16));
        arrayZise.add(new ListOption("KG4X6", 10));
        arrayZise.add(new ListOption("2L判", 28));
        arrayZise.add(new ListOption("L判", 15));
        arrayZise.add(new ListOption("卡片", 35));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Size:");
        List<String> arrayString = new ArrayList<>();
        for (ListOption option : arrayZise) {
            arrayString.add(option.key);
        }
        builder.setItems(arrayString.toArray(new String[arrayString.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sizeParam = arrayZise.get(which).value;
            }
        }).show();
    }

    /**
     * Last page number reported by onPageBegin. The resume and auto-continue texts reuse it.
     */
    private int currentCount = 0;
    /**
     * Page size value passed to PageAttribute. executePrint sets it from isPad before each job.
     */
    private int sizeParam = 11;
}
