/*
 * Builds and drives a print panel for a network photo printer: it inflates a portrait or landscape
 * layout, renders a sticker preview through StickerTaskUtils, and lets the user pick a printer
 * from a discovery scan or by typing an IPv4 address. When an address was saved earlier, the panel
 * starts connecting to it as soon as it is built, and every printer that gets selected has its
 * address saved for next time. Printing first saves the preview bitmap to a file, then builds a
 * print job with fixed settings and the chosen copy count, and reports page progress and the
 * outcome to ModelPrintActivity. View updates are moved onto the main thread through MyHandler and
 * PictureThreadUtils, because the IP connect runs on its own thread and SDK callbacks are handed
 * off before they touch views.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.luck.picture.libb.thread.PictureThreadUtils;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.PrinterItem;
import com.selnolin.lensuncustomizpro.dialog.PopupPrintListModel;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.StickerTaskUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jp.co.canon.android.print.ij.sdk.CanonDiscoveryCallback;
import jp.co.canon.android.print.ij.sdk.CanonPrintCallback;
import jp.co.canon.android.print.ij.sdk.CanonPrintDevice;
import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;
import jp.co.canon.android.print.ij.sdk.CanonPrintJob;
import jp.co.canon.android.print.ij.sdk.CanonPrinterBatteryInfo;
import jp.co.canon.android.print.ij.sdk.CanonPrinterInkInfo;
import jp.co.canon.android.print.ij.sdk.CanonPrinterStatus;
import jp.co.canon.android.print.ij.sdk.CanonStatusCallback;

/**
 * Owns one inflated panel view, returned by getView, together with the printer session behind it.
 * The host activity should call onDestroy, which drops queued handler work, ends the rescan loop
 * and cancels any running job.
 */
public class PrintCanonViewUtils {
    /**
     * Host activity; this class reads its orderBean and unprint_num, and calls back into it for
     * progress dialogs, print counting and compression of the printed file.
     */
    private ModelPrintActivity context;

    private TextView tvCancel;
    private ImageView ivConnectStatues;
    private TextView tvSearchDevice;
    private EditText editText0;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private TextView printerNum;
    private TextView etCode;
    private TextView tvRotate;
    private ImageView ivPrintImage;
    private ConstraintLayout consPrintImage;
    private LinearLayout slPrintLayout;
    private LinearLayout llIpLayout;
    private FrameLayout flProgressLayout;
    private View viewPrintProgressBg;
    private SeekBar searchBarPrint;
    private ImageView ivPrintReduce;
    private ImageView ivPrintAdd;
    private ImageView ivPrintRefresh;
    private TextView tvCount;
    private TextView tvPrintNum;//打印份数
    private TextView tvSize;
    private TextView tvModel;
    private TextView tvDesign;
    private TextView tvInfo;
    private TextView tvStatues;//打印状态
    private TextView tvSure;
    private CheckBox cbMore;
    private TextView tvConnect;
    private View view;
    /**
     * Passed through unchanged to the StickerTaskUtils constructor.
     */
    private int print_type;
    /**
     * mScaling and mPaperOrientation are passed as-is to setPrintFile for every job; nothing here
     * changes them.
     */
    private int mScaling = 1;
    private int mPaperOrientation = 3;

    private PopupPrintListModel popupPrintListModel;

    /**
     * Null until a connect or a list pick succeeds. executePrint, openPrintConfigDialog and the
     * rescan check all test it before doing anything.
     */
    private CanonPrintDeviceBase mSelectedPrinter;
    /**
     * The running job, kept so mJobCancel can cancel it; it is cleared on cancel but not when a
     * job finishes.
     */
    private CanonPrintJob mJob;
    /**
     * SDK paper size code. executePrint overwrites it while tvSize is hidden, and the config
     * dialog sets it otherwise.
     */
    private int sizeParam = 28;
    private static final int MSG_GET_STATUS    = 1;
    private static final int MSG_STOP_DISCOVERY    = 2;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this object; the view code it runs needs that to be the main thread.
     */
    private MyHandler myHandler = new MyHandler();
    private int popMeasuredWidth;
    private int imageWidth;
    private int imageHight;
    /**
     * Pixel width of a full copy-count bar. It is set once the progress layout has been measured;
     * until then it is 0 and the bar stays zero width.
     */
    private int maxlenth=0;
    /**
     * File written by savePrintImage for the current print; executePrint prints it and, on
     * success, hands it to loadImageCompress.
     */
    private File picResultFile;

    /**
     * Copy count chosen by the seek bar and the minus, plus and reset buttons; the buttons keep it
     * within printMin to printMax.
     */
    private int printCount = 1;
    private int printMin = 1;
    private int printMax = 10;


    /**
     * Highest printed-page total seen for the current job; executePrint resets it so that each job
     * counts its pages from zero.
     */
    private int currentCount = 0;


    /**
     * Inflates the layout that matches the activity's requested orientation, with portrait as the
     * fallback, then binds the views and starts the panel's behaviour. The order matters because
     * initData reads the fields that initView fills.
     */
    public PrintCanonViewUtils(ModelPrintActivity context,int print_type) {
        this.context=context;
        this.print_type=print_type;
        int layout_id;
        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            layout_id = R.layout.layout_print_canon;
        } else if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layout_id = R.layout.layout_print_canon_land;
        } else {
            layout_id = R.layout.layout_print_canon;
        }
        // Inflated with a null parent; the caller attaches it through getView.
        view = LayoutInflater.from(context).inflate(layout_id, null);
        initView();
        initData();
    }
    public View getView() {
        return view;
    }


    /**
     * Looks up every widget once. All ids must exist in both layouts, or a later call on a missing
     * view will fail.
     */
    public void initView() {
        tvModel=view.findViewById(R.id.tv_model);
        tvDesign=view.findViewById(R.id.tv_design);
        slPrintLayout = view.findViewById(R.id.sl_print_layout);
        ivPrintImage = view.findViewById(R.id.iv_print_image);
        etCode = view.findViewById(R.id.et_code);
        ivConnectStatues = view.findViewById(R.id.iv_connect_statues);
        tvSearchDevice = view.findViewById(R.id.tv_search_device);
        cbMore = view.findViewById(R.id.cb_more);
        llIpLayout = view.findViewById(R.id.ll_ip_layout);
        editText0 = view.findViewById(R.id.editText0);
        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        ivPrintReduce = view.findViewById(R.id.iv_print_reduce);
        flProgressLayout = view.findViewById(R.id.fl_progress_layout);
        viewPrintProgressBg = view.findViewById(R.id.view_print_progress_bg);
        tvPrintNum = view.findViewById(R.id.tv_print_num);
        searchBarPrint = view.findViewById(R.id.search_bar_print);
        ivPrintAdd = view.findViewById(R.id.iv_print_add);
        ivPrintRefresh = view.findViewById(R.id.iv_print_refresh);
        tvCount = view.findViewById(R.id.tv_count);
        tvInfo = view.findViewById(R.id.tv_info);
        tvSure = view.findViewById(R.id.tv_sure);
        tvConnect = view.findViewById(R.id.tv_connect);
        printerNum = view.findViewById(R.id.printer_num);
        tvSize = view.findViewById(R.id.tv_size);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvStatues=view.findViewById(R.id.tv_statues);
        consPrintImage=view.findViewById(R.id.cons_print_image);
        tvRotate=view.findViewById(R.id.tv_rotate);


    }

    /**
     * Wires the click handlers, decides which controls are visible, and starts three things: the
     * preview render, the IP field watchers, and a reconnect to the saved address if there is one.
     */
    public void initData() {

        tvCancel.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);
        tvSearchDevice.setOnClickListener(onClickListener);
        tvConnect.setOnClickListener(onClickListener);
        etCode.setOnClickListener(onClickListener);
        tvSize.setOnClickListener(onClickListener);
        tvRotate.setOnClickListener(onClickListener);

        // The paper size control stays hidden, so executePrint picks the size code itself instead
        // of using a value chosen in the dialog.
        tvSize.setVisibility(View.GONE);

        // Rotation is offered unless the order's selectType is 2.
        if(context.orderBean!=null && context.orderBean.selectType==2){
            tvRotate.setVisibility(View.GONE);
        }else{
            tvRotate.setVisibility(View.VISIBLE);
        }

        cbMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llIpLayout.setVisibility(isChecked ? View.VISIBLE:View.INVISIBLE);
            }
        });

        // A tap on any empty part of the panel closes the soft keyboard that the IP fields may
        // have opened.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(context);
            }
        });

        // Posted so that the width is read after layout. Example: a 335 px wide progress frame
        // with 35 dp equal to 105 px gives maxlenth 230. The copy controls are wired only after
        // that, so the first bar drawn already has a real width.
        flProgressLayout.post(new Runnable() {
            @Override
            public void run() {
               maxlenth=flProgressLayout.getMeasuredWidth()-ScreenUtils.dip2px(context,35);
               printCountControl();
            }
        });

        // Watchers are added before updateEditIp fills the fields, so restoring a saved IP also
        // enables the connect button.
        addEditIpChange();
        startStickerTaskUtils();
        updateEditIp(true);

    }

    /**
     * Flipped by the rotate button; every re-render passes the new value to saveStickerImage.
     */
    private boolean isRotate=false;
    private StickerTaskUtils stickerTaskUtils;
    /**
     * Renders the sticker preview, rotated when isRotate is set. Only the first call creates
     * StickerTaskUtils and shows a progress dialog; later calls from the rotate button reuse the
     * helper and show nothing.
     */
    private void startStickerTaskUtils() {
        if (stickerTaskUtils == null) {
            if (context.orderBean != null) {
                // With an order present, the progress dialog appears only if the preview has not
                // finished within 500 ms, so a fast render never flashes it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPreviewSuccess) {
                            context.showCustomProgress();
                        }
                    }
                }, 500);
            } else {
                context.showCustomProgress();
            }
            stickerTaskUtils = new StickerTaskUtils(context, context.orderBean, print_type);
        }
        // Only the first bitmap of the result is used, as both the preview and the later print
        // source.
        stickerTaskUtils.saveStickerImage(isRotate, new StickerTaskUtils.OnStickerTaskResult() {
            @Override
            public void executeResult(List<Bitmap> bitmaps) {
                isPreviewSuccess = true;
                setPrintImage(bitmaps.get(0));
            }
        });
    }

    private Bitmap stickerBitmap;
    /**
     * Keeps the bitmap for printing and shows it through GlideBUtil. Printing stays blocked until
     * this has run once, because tv_sure checks stickerBitmap.
     */
    public void setPrintImage(Bitmap _bitmap) {
        stickerBitmap = _bitmap;
        GlideBUtil.loadImageViewPrintOverride(_bitmap, ivPrintImage);
    }

    public void setPrintCount(String _tvCountValue) {
        tvCount.setText(_tvCountValue);
    }

    /**
     * Wires the seek bar and the minus, plus and reset buttons to the shared printCount. The
     * buttons set the seek bar, and its listener redraws the bar, so each tap redraws it twice
     * with the same value.
     */
    private void printCountControl(){

        searchBarPrint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                printCount=progress;
                updatePrintCountProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Sets the seek bar to the current count, 1 at first, so the seek bar and printCount agree
        // from the start.
        searchBarPrint.setProgress(printCount);

        ivPrintReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below printMin the count is not lowered; it is pinned at 1.
                if (printCount > printMin) {
                    printCount--;
                } else {
                    printCount = printMin;
                }
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });

        ivPrintAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at printMax: with printCount at 10 a tap leaves it at 10.
                if (printCount < printMax) {
                    printCount++;
                } else {
                    printCount = printMax;
                }
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });

        // Resets to one copy.
        ivPrintRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printCount=1;
                searchBarPrint.setProgress(printCount);
                updatePrintCountProgress();
            }
        });

    }


    /**
     * Shows the count and sizes the filled bar in proportion to printMax. Example: printCount 3,
     * printMax 10 and maxlenth 230 give (3/10)*230 = 69 px. Float division is needed here; integer
     * division would give 0 for every count below 10.
     */
    public void updatePrintCountProgress() {
        tvPrintNum.setText(printCount+"");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPrintProgressBg.getLayoutParams();
        lp.width = (int) (printCount*1.0f / printMax * maxlenth);
        viewPrintProgressBg.setLayoutParams(lp);
    }


    /**
     * Each of the four address fields re-checks on every edit whether the connect button can be
     * enabled.
     */
    private void addEditIpChange() {
        editText0.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addEditIpEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addEditIpEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addEditIpEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addEditIpEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The connect button is enabled only while all four octet fields are non-empty. Their values
     * are not range-checked here; that happens when connecting.
     */
    private void addEditIpEnabled() {
        if (editText0.getText().length() > 0 &&
                editText1.getText().length() > 0 &&
                editText2.getText().length() > 0 &&
                editText3.getText().length() > 0) {
            tvConnect.setEnabled(true);
        } else {
            tvConnect.setEnabled(false);
        }
    }

    /**
     * Set once the first preview render returns; the delayed progress dialog in
     * startStickerTaskUtils reads it.
     */
    private boolean isPreviewSuccess=false;
    /**
     * Single click router for the panel's text buttons.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.et_code:
                    openPrinterDialog();
                    break;
                case R.id.tv_sure:
                    // Printing needs a rendered preview, and the activity must report at least one
                    // remaining print.
                    if (stickerBitmap == null) {
                        showToast(context.getResources().getString(R.string.no_file));
                        return;
                    }

                    if (context.unprint_num <= 0) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.b_no_times));
                        return;
                    }

                    // Saves the bitmap to a file in the background. Only once the file exists does
                    // executePrint run, taking the first file from the result.
                    stickerTaskUtils.savePrintImage(stickerBitmap, new StickerTaskUtils.OnPrintTaskResult() {
                        @Override
                        public void executeResult(List<File> files) {
                            picResultFile = files.get(0);
                            executePrint();
                        }
                    });
                    break;
                case R.id.tv_connect:
                    unicast();
                    break;
                case R.id.tv_search_device:
                    onStartScan();
                    break;
                case R.id.tv_cancel:
                    // Cancels the job if there is one and returns the buttons to the idle,
                    // connected state whether or not a job was running.
                    mJobCancel();
                    setEnableAllButtonAboutPrinter(true);
                    break;
                case R.id.tv_size:
                    openPrintConfigDialog(context, CanonPrintJob.Configuration.PaperSize);
                    break;
                case R.id.tv_rotate:
                    // Toggles rotation and re-renders; the new bitmap replaces stickerBitmap for
                    // the next print.
                    isRotate=!isRotate;
                    startStickerTaskUtils();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Joins the four clamped octets into a dotted address. Example: 192, 168, 1, 300 becomes
     * 192.168.1.255. Because the text is a numeric literal, getByName parses it without a DNS
     * lookup; null means it could not be parsed.
     */
    private InetAddress getUnicastAddress() {
        String ipaddr = String.valueOf(getAndUpdateAddressValue(R.id.editText0)) + "."
                + String.valueOf(getAndUpdateAddressValue(R.id.editText1)) + "."
                + String.valueOf(getAndUpdateAddressValue(R.id.editText2)) + "."
                + String.valueOf(getAndUpdateAddressValue(R.id.editText3));
        InetAddress ret;

        try {
            ret = InetAddress.getByName(ipaddr);
        } catch (UnknownHostException e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Reads one octet as base 10. Text that cannot be parsed, such as an empty field, counts as 0
     * and the field is left unchanged; values below 0 or above 255 are clamped, and the field is
     * rewritten to show the clamp.
     */
    private int getAndUpdateAddressValue(int id) {
        EditText edit = (EditText) view.findViewById(id);
        int ret, cv;

        try {
            cv = Integer.parseInt(edit.getText().toString(), 10);
        } catch (NumberFormatException e) {
            cv = 0;
        }
        if (cv < 0) {
            edit.setText("0");
            cv = 0;
        }
        ret = cv;
        // ret and cv only differ in this branch, where cv keeps the raw value while 255 is
        // returned.
        if (cv > 255) {
            edit.setText("255");
            ret = 255;
        }
        return ret;
    }


    /**
     * Starts from the selected printer's default settings when one is selected; executePrint then
     * overrides specific fields.
     */
    private CanonPrintJob createJob() {
        CanonPrintJob ret = new CanonPrintJob();
        if (mSelectedPrinter != null)
            ret.setDefaultPrintConfiguration( context, mSelectedPrinter);
        return ret;

    }

    /**
     * Checks the typed address, shows the progress dialog and creates the printer object on a new
     * thread, so that the main thread is not blocked while the printer is contacted.
     */
    public synchronized void unicast() {
        final InetAddress address = getUnicastAddress();
        if (address == null) {
            showToast(context.getResources().getString(R.string.print_invalid_ip));
            return;
        }
        context.showCustomProgress();
        // 在带 Looper 的后台线程中按 IP 创建打印机
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread gets its own Looper, and the SDK call runs while that looper is
                // prepared on this thread.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                final CanonPrintDeviceBase device = CanonPrintDevice.createPrinter(App.getInstance(), address);
                // The result is handed to the main thread, which selects the printer (or reports
                // that none was found) and quits the looper. Quitting is what lets Looper.loop
                // below return; without it the thread would never end.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSelectedPrinter(device);
                        looper.quit();
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    /**
     * Applies a connect or list result. A printer gets its address saved, refills the IP fields,
     * has its name shown in the picker field, and enables printing. A null result gets a toast and
     * a disabled panel.
     */
    private void setSelectedPrinter(CanonPrintDeviceBase _device) {
        context.hideCustomProgress();
        mSelectedPrinter = _device;
        if (_device != null) {
            SpUtils.putData(context, "print_cannon_ip", _device.getPrinterIPAddress().getHostAddress());
            // false so that refilling the fields does not start another unicast, which would
            // select the printer again and repeat forever.
            updateEditIp(false);
            updateConfigTexts();
            String devname = mSelectedPrinter.toString();
            etCode.setText(devname);
            setEnableAllButtonAboutPrinter(true);

        } else {
            showToast(context.getResources().getString(R.string.print_no_find));
            setEnableAllButtonAboutPrinter(false);
            // Passing false above enables cancel, so it is switched off again here; with no
            // printer there is nothing to cancel.
            tvCancel.setEnabled(false);
        }
    }

    /**
     * Fills the four IP fields from the saved dotted address and, at startup only, connects to it
     * straight away. Nothing happens when no address has been saved.
     */
    private void updateEditIp(boolean _isOpenPrint) {
        String ip = SpUtils.getString(context, "print_cannon_ip", "");
        if (!TextUtils.isEmpty(ip)) {
            String[] ips = ip.split("\\.");
            editText0.setText(ips[0]);
            editText1.setText(ips[1]);
            editText2.setText(ips[2]);
            editText3.setText(ips[3]);
            if(_isOpenPrint)unicast();
        }

    }

    /**
     * true means connected and idle: the status icon shows, print and size are enabled and cancel
     * is disabled. false flips all three, both during a job and when there is no printer.
     */
    private void setEnableAllButtonAboutPrinter(boolean b) {

        ivConnectStatues.setVisibility(b ? View.VISIBLE : View.GONE);
        tvSure.setEnabled(b);
        tvSize.setEnabled(b);
        tvCancel.setEnabled(!b);

    }

    /**
     * Runs after the print file is saved. It checks that there is a printer and a file, builds the
     * job, locks the buttons and prints; the job callbacks then drive the status text, the
     * per-page reporting and the final toast.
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

        // Page counting restarts for each job, so pages from an earlier job are not reported
        // again.
        currentCount = 0;
        mJob = createJob();

        // While the size control is hidden, the size code follows StickerTaskUtils.isPad, and any
        // size picked earlier is replaced.
        if (tvSize.getVisibility() == View.GONE) {
            sizeParam = stickerTaskUtils.isPad() ? 3 : 28;
        }
        // The media code depends on whether the printer name contains PRO; the other settings
        // below are fixed codes, apart from the copy count.
        int mMedia = mSelectedPrinter.getPrinterName().contains("PRO") ? 5 : 2;
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.MediaType, mMedia);
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.PaperSize, sizeParam);
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.Borderless, 2);
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.ColorMode, 1);
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.Duplex, 1);
        mJob.setPrintConfiguration(CanonPrintJob.Configuration.Copies, printCount);
        mJob.setPrintFile(picResultFile, mPaperOrientation, mScaling);

        // Locks print and size and enables cancel before the job is sent; the finished branch
        // below unlocks them.
        setEnableAllButtonAboutPrinter(false);

        // Each job status update is posted to MyHandler before it touches views or the activity.
        mSelectedPrinter.print(mJob, new CanonPrintCallback() {
            @Override
            public void onChangedJobStatus(final CanonPrintJob _job) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows printed and total pages in the status line and, for one second, in
                        // the activity's progress dialog.
                        String strTotalPrintedPage = context.getResources().getString(R.string.print_printed) + _job.getTotalPrintedPage() + " / " + _job.getTotalPage()+"...";
                        tvStatues.setText(strTotalPrintedPage);

                        context.showCustomProgress(strTotalPrintedPage);
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.hideCustomProgress();
                            }
                        },1000);
                        // Reported once for each update whose printed total is higher than the
                        // last one seen. Example: totals 1, 1, 3 give two calls, at 1 and at 3.
                        if (_job.getTotalPrintedPage() > currentCount) {//每完成一张
                            currentCount = _job.getTotalPrintedPage();
                            context.httpPrintSuccess(true);
                        }

                        // A finished job always unlocks the buttons. Only Succeeded and Failed get
                        // a toast, and only Succeeded passes the printed file to
                        // loadImageCompress.
                        if (_job.isFinished()) {
                            setEnableAllButtonAboutPrinter(true);
                            if (_job.getStatus().equals(CanonPrintJob.PrintJobStatus.Succeeded)) {
                                showToast(context.getResources().getString(R.string.success));

                                context.loadImageCompress(picResultFile);
                            } else if (_job.getStatus().equals(CanonPrintJob.PrintJobStatus.Failed)) {
                                showToast(context.getResources().getString(R.string.fail));
                            }
                        }
                    }
                });
            }

            @Override
            public void onChangedPrinterStatus(CanonPrintJob _job, CanonPrinterStatus _status) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Safe to call with no job. After a cancel, mJob is null, so a second tap does nothing.
     */
    public void mJobCancel() {
        if (mJob != null) {
            mJob.cancel();
            mJob = null;
        }
    }

    /**
     * Removes every queued message and runnable from MyHandler, including a pending rescan.
     * Setting isStopScan also stops a rescan that is already running.
     */
    public void onDestroy() {
        myHandler.removeCallbacksAndMessages(null);
        isStopScan = true;
        mJobCancel();
    }

    /**
     * Runs on the main thread from any caller. It clears the status line, shows the toast, and
     * hides the progress dialog one second later, because callers such as unicast and tv_sure may
     * have left it showing.
     */
    private void showToast(final String msg) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatues.setText("");
                ToastUtil.showToast(context, msg);
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.hideCustomProgress();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Asks the selected printer for its status and shows it in a dialog; nothing happens when no
     * printer is selected.
     */
    private void getCanonPrinterStatus() {
        if (mSelectedPrinter != null) {
            mSelectedPrinter.getStatus(new CanonStatusCallback() {
                @Override
                public void onGotStatus(final CanonPrinterStatus _status) {
                    openStatusDialog(_status);
                }
            });
        }
    }

    /**
     * Builds a plain list dialog: an ink header followed by one two-line entry per ink, then a
     * battery header followed by one entry with the level and every status code. Tapping an entry
     * does nothing.
     */
    private void openStatusDialog(final CanonPrinterStatus _status) {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                dialog.setTitle("Status: " + _status.getStatus() + " (" + _status.getSupportCode() + ")");

                List<String> list = new ArrayList<String>();
                StringBuffer buff = new StringBuffer();
                if (_status.getInkInfos() != null) {
                    list.add("Ink Info");
                    for (CanonPrinterInkInfo info : _status.getInkInfos()) {
                        buff.append("order:" + info.getOrder());
                        buff.append(" model:" + info.getModel());
                        buff.append(" color:" + info.getColor() + "\n");
                        buff.append("level: " + info.getLevel());
                        buff.append(" inkstatus: " + info.getInkstatus() + "\n");
                        list.add(buff.toString());
                        // The buffer is reused, so it is cleared after each entry; otherwise the
                        // next ink's text would be appended to this one.
                        buff.setLength(0);
                    }
                } else {
                    list.add("No Ink Info");
                }
                CanonPrinterBatteryInfo batteryInfo = _status.getBatteryInfo();
                if (batteryInfo != null) {
                    list.add("Battery Info");
                    buff.append("level: " + batteryInfo.getLevel());
                    buff.append("\nbattery status: ");
                    for (int s : batteryInfo.getBatterystatus()) {
                        buff.append(s + ", ");
                    }
                    list.add(buff.toString());
                    buff.setLength(0);
                } else {
                    list.add("No Battery Info");
                }

                dialog.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Printers found by the current scan. onStartScan clears it, and it backs both the picker
     * popup and the count text.
     */
    private final List<PrinterItem> mPrinterList = new ArrayList<PrinterItem>();
    /**
     * Set by MSG_STOP_DISCOVERY and onDestroy, cleared by onStartScan: while set, no rescan starts.
     */
    private boolean isStopScan;

    /**
     * MSG_GET_STATUS: refreshes a discovered printer's status and selects it automatically when
     * its IP matches the saved one. MSG_STOP_DISCOVERY: ends the rescan loop.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // A found printer that matches the saved IP is selected as soon as its status message
            // is handled, so a returning user reconnects without picking from the list.
            if (msg.what == MSG_GET_STATUS) {
                String selectedPrinterAddress = SpUtils.getString(context, "print_cannon_ip", "");
                PrinterItem item = (PrinterItem) msg.obj;
                item.updateStatus();
                if (item.device.getPrinterIPAddress().getHostAddress().equals(selectedPrinterAddress)) {
                    setSelectedPrinter(item.device);
                }
            } else if (msg.what == MSG_STOP_DISCOVERY) {
                isStopScan = true;
            }
        }
    }

    /**
     * Starts a discovery pass. It clears the previous results and resets the stop flag, so a
     * manual search also restarts a loop that was stopped.
     */
    public void onStartScan() {

        isStopScan = false;
        mPrinterList.clear();

        updatePrinterNumView();
        setDiscoveringText();

        CanonDiscoveryCallback printerDiscoveryListener = new CanonDiscoveryCallback() {
            @Override
            public void onFoundPrinter(final CanonPrintDeviceBase _printer) {

                // Found printers are added on MyHandler's thread, so mPrinterList is only changed
                // there. The status message is queued after the add, so the item is already
                // counted when it is checked.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrinterItem item = new PrinterItem(_printer);
                        mPrinterList.add(item);
                        updatePrinterNumView();
                        Message msg = myHandler.obtainMessage(MSG_GET_STATUS, item);
                        myHandler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onFinished(final boolean _ret) {
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFinishDiscoveringText();

                        // Scans again 1 s after each discovery ends while no printer is selected
                        // or none was found, unless onStopScan or onDestroy came first.
                        // onDestroy's removeCallbacksAndMessages drops a pending rescan.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //没有一个连接上或者范围一个打印机，循环扫描
                                if (!isStopScan && (mSelectedPrinter == null || mPrinterList.size() <= 0)) {
                                    onStartScan();
                                }
                            }
                        }, 1000);


                    }
                });
            }
        };

        // Discovery is started after the callback is set up; results arrive through onFoundPrinter
        // and onFinished above.
        CanonPrintDevice.startDiscovery(context, printerDiscoveryListener);

    }

    /**
     * The count text is set on the main thread because discovery callers may be on other threads.
     */
    private void updatePrinterNumView() {
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                printerNum.setText(context.getResources().getString(R.string.print_print_discovering) + context.getResources().getString(R.string.scan_num) + "：" + mPrinterList.size());
            }
        });
    }

    /**
     * Stops the rescan loop through the handler queue, so the flag is set after messages already
     * queued are handled. It also cancels any running print job.
     */
    public void onStopScan() {
        myHandler.sendEmptyMessage(MSG_STOP_DISCOVERY);
        mJobCancel();
    }

    private void setDiscoveringText() {
        printerNum.setText(context.getResources().getString(R.string.print_print_discovering));
    }

    private void setFinishDiscoveringText() {
        printerNum.setText(context.getResources().getString(R.string.print_print_discovered) + context.getResources().getString(R.string.scan_num) + "：" + mPrinterList.size());
    }

    /**
     * Shows the picker under the printer field, but only when the scan has found something. The
     * popup is created once with the field's width minus 14 dp and is reused afterwards; each
     * opening passes it the current list.
     */
    private void openPrinterDialog() {

        if (mPrinterList.size() > 0) {

            popMeasuredWidth =etCode.getMeasuredWidth() -ScreenUtils.dip2px(context, 14);
            if (popupPrintListModel == null) {
                popupPrintListModel = new PopupPrintListModel(context, popMeasuredWidth);
                popupPrintListModel.setPopuWindowListener(new PopupPrintListModel.IPopuWindowListener() {

                    @Override
                    public void onItemClick(int position) {
                        // Guards against a position that is out of range for the list at the
                        // moment of the tap, because the list may have been cleared or changed by
                        // a new scan.
                        if (position < mPrinterList.size()) {
                            setSelectedPrinter((mPrinterList.get(position).device));
                        }
                    }
                });
            }

            popupPrintListModel.setListData(mPrinterList);
            popupPrintListModel.showAsDropDown(etCode,  ScreenUtils.dip2px(context, 7), 0);
        }
    }

    /**
     * Lists the values the selected printer supports for cfg and stores the tapped one. It returns
     * without a dialog when there is no printer or no parameter table.
     */
    private void openPrintConfigDialog(Context context, final CanonPrintJob.Configuration cfg) {
        if (mSelectedPrinter == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle("Select value(" + cfg + "):");
        final Hashtable params = mSelectedPrinter.getParameterList();
        if (params == null) {
            return;
        }
        String[] valueStrings = null;
        if (cfg == CanonPrintJob.Configuration.MediaType) {
            valueStrings = context.getResources().getStringArray(R.array.mediaList);
        } else if (cfg == CanonPrintJob.Configuration.PaperSize) {
            valueStrings = context.getResources().getStringArray(R.array.paperSize);
        } else if (cfg == CanonPrintJob.Configuration.Borderless) {
            valueStrings = context.getResources().getStringArray(R.array.borderlessPrint);
        } else if (cfg == CanonPrintJob.Configuration.ColorMode) {
            valueStrings = context.getResources().getStringArray(R.array.colorMode);
        } else if (cfg == CanonPrintJob.Configuration.Duplex) {
            valueStrings = context.getResources().getStringArray(R.array.duplexPrint);
        }
        final List<String> list2 = new ArrayList<>();
        if (valueStrings != null) {
            // The table holds 1-based codes for cfg, and each one is shown as label code minus 1.
            // Example: codes [1, 4] show labels 0 and 3; codes without a label are left out by the
            // catch.
            ArrayList<Integer> array = ((ArrayList<Integer>) params.get(cfg));
            for (Integer i : array) {
                try {
                    list2.add((valueStrings[i - 1]));
                } catch (Exception e) {

                }
            }
        } else {
            // Settings without a label array get plain numbers from 0 to 5.
            for (int i = 0; i < 6; i++) {
                list2.add(i + "");
            }
        }


        dialog.setItems(list2.toArray(new String[list2.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The tapped row is taken as an index into the printer's code list, and the code
                // is stored in sizeParam whatever cfg is; the only caller here passes PaperSize.
                List<Integer> array = (List<Integer>) params.get(cfg);
                if (array != null) {
                    sizeParam = array.get(which);
                }

                updateConfigTexts();
            }
        });

        dialog.show();
    }

    /**
     * Shows the current paper size code as its label in tvSize.
     */
    private void updateConfigTexts() {
        updateConfigText(R.id.tv_size, R.array.paperSize, sizeParam);
    }

    /**
     * Turns a 1-based code into its label from the string array, with None as the default.
     * Example: code 28 shows element 27 when the array has at least 28 entries, and 0 or a code
     * past the end shows None.
     */
    private void updateConfigText(int id, int strId, int val) {
        String ret = "None";

        final String[] valueStrings = context.getResources().getStringArray(strId);
        if (val >= 1 && val <= (valueStrings.length)) {
            ret = valueStrings[val - 1];
        }

        TextView textView = (TextView) view.findViewById(id);
        textView.setText(ret);
    }

}
