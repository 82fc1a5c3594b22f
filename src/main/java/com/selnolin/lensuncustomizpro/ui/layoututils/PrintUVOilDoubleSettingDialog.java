/*
 * Runs a two-step UV print setup panel: it chooses a print mode and oil option, turns the chosen
 * image files into Base64, and sends them to a printer over HTTP. show stores its arguments in the
 * ConsHttpUtils singleton, and every later step reads and writes that shared state instead of
 * passing values along. print_type 5 prints through printL7File, first checking printer readiness
 * on V3 or L7 machines. print_type 6 goes through the S8 oil selector before the image layouts.
 * For a double image, the first image goes out through the host listener.
 * showL7OutImageLayoutConfirmDialog then leads to the second image, which is uploaded directly by
 * httpUploadFiles.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.interf.OnUvImagePreviewListener;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.NoDoubleClickListener;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Not an Android Dialog but a view controller: the root view is inflated with no parent, so it
 * only appears once the caller puts getView() into a layout, and showing or hiding just toggles
 * that view's visibility.
 */
public class PrintUVOilDoubleSettingDialog {

    private BaseBActivity context;
    private View view;
    /**
     * 印刷UV光油选择弹出窗口
     */
    private PrintUVOilSelectDialog printUVOilSelectDialog;
    /**
     * S8光油选择弹出窗口
     */
    private PrintUVOilS8SelectDialog printUVOilS8SelectDialog;
    /**
     * Second instance of the oil selector, used for printMode3 1 and hosted in flInkDialogLayout2;
     * printUVOilSelectDialog serves printMode3 2 in flInkDialogLayout.
     */
    private PrintUVOilSelectDialog printUVOilSelectDialog2;
    private RelativeLayout rlTitleLayout;
    private TextView tvTopTitle;
    private ImageView ivClose;
    private ConstraintLayout clDoubleImage1Layout;
    private ImageView ivImage;
    private ImageView ivVideoTips;
    private CheckBox cbMirror;
    private TextView tvHd;
    private TextView  tvSubmit;
    private ConstraintLayout clDoubleImage3Layout;
    private ImageView ivImage3;
    private TextView tvHd3;
    private TextView  tv28d3;
    private TextView  tvSubmit3;
    private ConstraintLayout clDoubleImage2Layout;
    private RadioGroup rgType;
    private RadioButton rb1;
    private RadioButton rb2;
    private FrameLayout flInkDialogLayout;
    private FrameLayout flInkDialogLayout2;
    private ConstraintLayout llUvL7DoubleDialog;
    private ImageView ivL7DoubleClose;
    private TextView  tvL7DoubleTitle;
    private TextView  tvL7DoubleCancel;
    private TextView tvL7DoubleSure;
    private FrameLayout flS8OliSelectLayout;
    private View clNormalImageLayout;
    /**
     * Host callback for preview, mirroring, enabling the host's confirm button and printing; each
     * use in this class checks it for null first.
     */
    public OnUvImagePreviewListener onUvImagePreviewListener;

    public void setOnUvImagePreviewListener(OnUvImagePreviewListener onUvImagePreviewListener) {
        this.onUvImagePreviewListener = onUvImagePreviewListener;
    }

    /**
     * Inflates the layout and wires every listener at construction, so the listener should be set
     * before any user action that needs it.
     */
    public PrintUVOilDoubleSettingDialog(BaseBActivity context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_print_uv_double_setting, null);
        initView();
    }

    /**
     * Binds all views and installs the click and check handlers; most of them read or write the
     * ConsHttpUtils singleton rather than fields of this class.
     */
    public void initView() {
        rlTitleLayout = view.findViewById(R.id.rl_title_layout);
        tvTopTitle = view.findViewById(R.id.tv_top_title);
        ivClose = view.findViewById(R.id.iv_close);
        clDoubleImage1Layout = view.findViewById(R.id.cl_double_image1_layout);
        ivImage = view.findViewById(R.id.iv_image);
        ivVideoTips = view.findViewById(R.id.iv_video_tips);
        cbMirror = view.findViewById(R.id.cb_mirror);
        tvHd = view.findViewById(R.id.tv_hd);
        tvSubmit = view.findViewById(R.id.tv_submit);
        clDoubleImage3Layout = view.findViewById(R.id.cl_double_image3_layout);
        ivImage3 = view.findViewById(R.id.iv_image3);
        tvHd3 = view.findViewById(R.id.tv_hd3);
        tv28d3 = view.findViewById(R.id.tv_28d3);
        tvSubmit3 = view.findViewById(R.id.tv_submit3);
        clDoubleImage2Layout = view.findViewById(R.id.cl_double_image2_layout);
        rgType = view.findViewById(R.id.rg_type);
        rb2 = view.findViewById(R.id.rb_2);
        rb1 = view.findViewById(R.id.rb_1);
        flInkDialogLayout = view.findViewById(R.id.fl_ink_dialog_layout);
        flInkDialogLayout2 = view.findViewById(R.id.fl_ink_dialog_layout2);
        llUvL7DoubleDialog = view.findViewById(R.id.ll_uv_l7_double_dialog);
        ivL7DoubleClose = view.findViewById(R.id.iv_l7_double_close);
        tvL7DoubleTitle = view.findViewById(R.id.tv_l7_double_title);
        tvL7DoubleCancel = view.findViewById(R.id.tv_l7_double_cancel);
        tvL7DoubleSure = view.findViewById(R.id.tv_l7_double_sure);
        flS8OliSelectLayout = view.findViewById(R.id.fl_s8_oli_select_layout);
        clNormalImageLayout = view.findViewById(R.id.cl_normal_image_layout);
        String rb1String = context.getResources().getString(R.string.print_prin_uv);
        // The first radio button's label is the print_prin_uv string with every "5" replaced by
        // "8".
        rb1.setText(rb1String.replace("5", "8"));
        // Close acts as a back button while the oil-layer selection layout is showing: it returns
        // to the S8 selector instead of hiding the whole panel. In every case it resets both oil
        // selectors and lets the host's confirm button be clicked again.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUvImagePreviewListener != null) {
                    onUvImagePreviewListener.setTvSureCanClick(true);
                }
                if(clDoubleImage2Layout.getVisibility() == View.VISIBLE){
                    flS8OliSelectLayout.setVisibility(View.VISIBLE);
                    clNormalImageLayout.setVisibility(View.GONE);
                }else{
                    dismiss();
                }
                if (printUVOilSelectDialog != null) {
                    printUVOilSelectDialog.resetData();
                }
                if (printUVOilSelectDialog2 != null) {
                    printUVOilSelectDialog2.resetData();
                }
            }
        });
        // Opens AboutUsActivity with TYPE 10 and the details title as extras.
        ivVideoTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 10);
                bundle.putString("TITLE", context.getResources().getString(R.string.details));
                Intent intent = new Intent(context, AboutUsActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Stores the mirror flag in the singleton and swaps the first preview between the mirrored
        // and plain first file, with the first banner's modelPlt loaded on top by Glide.
        cbMirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConsHttpUtils.getInstance().isCbMirror = isChecked;
                if (isChecked) {
                    // Uses mirrored files already cached; otherwise it shows progress and asks the
                    // host to produce them, and the host is expected to deliver the paths through
                    // previewUVModeTaskStatuesResult, which hides the progress.
                    if (ConsHttpUtils.getInstance().picResultMirrorFileList != null && ConsHttpUtils.getInstance().picResultMirrorFileList.size() > 0) {
                        ivImage.setBackground(FileBUtil.fileToBitmapToDrawble(context, ConsHttpUtils.getInstance().picResultMirrorFileList.get(0).getAbsolutePath()));
                        GlideBUtil.loadImageView(context, ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt, ivImage);
                    } else {
                        context.showCustomProgress();
                        if (onUvImagePreviewListener != null) {
                            onUvImagePreviewListener.mirrorTask();
                        }
                    }
                } else {
                    // Unchecking reads picResultFileList.get(0) and
                    // printImageBannerBeanList.get(0) without a size check, so both lists must
                    // hold at least one item by then.
                    ivImage.setBackground(FileBUtil.fileToBitmapToDrawble(context, ConsHttpUtils.getInstance().picResultFileList.get(0).getAbsolutePath()));
                    GlideBUtil.loadImageView(context, ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt, ivImage);
                }
            }
        });
        // rb_1 maps to printMode3 1 and rb_2 to 2; any change reopens the matching oil selector,
        // which then fetches the effect preview again.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    ConsHttpUtils.getInstance().printMode3 = 1;
                } else if (checkedId == R.id.rb_2) {
                    ConsHttpUtils.getInstance().printMode3 = 2;
                }
                showOilSelectDialog();
            }
        });

        // The submit button's action depends on print_type: 5 prints the first image, 6 opens the
        // S8 oil selector, and any other value does nothing.
        tvSubmit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                 if(ConsHttpUtils.getInstance().print_type == 5) {
                     // Both submit buttons are disabled before the request starts; every failure
                     // path below calls setButtonEnable(true) to restore them.
                     setButtonEnable(false);
                     if (isV3MACHINE()){
                         httpL7V3MachineState(0);
                     }else {
                         printL7File();
                     }
                 }else if (ConsHttpUtils.getInstance().print_type == 6) {
                     showPrintUVOilS8SelectDialog();
                 }
            }
        });
    }

    /**
     * Re-enables only the first-image submit button; setButtonEnable covers both buttons.
     */
    public void resetButtonEnable() {
        tvSubmit.setEnabled(true);
    }

    /**
     * Swaps the image area for the S8 oil selector, which is created and attached on the first
     * call only; later calls just make its view visible again.
     */
    private void showPrintUVOilS8SelectDialog() {
        flS8OliSelectLayout.setVisibility(View.VISIBLE);
        clNormalImageLayout.setVisibility(View.GONE);
        if(printUVOilS8SelectDialog == null) {
            printUVOilS8SelectDialog = new PrintUVOilS8SelectDialog(context);
            printUVOilS8SelectDialog.setOnUvOilSelectedListener(new PrintUVOilS8SelectDialog.OnUvOilSelectedListener() {
                // Stores the chosen oil option in moilSelectType. A single image with print_type 6
                // goes to the normal image layout; any other case goes to the outside-image layout
                // of a double print.
                @Override
                public void onUvOilSelected(int moilSelectType) {
                    ConsHttpUtils.getInstance().moilSelectType = moilSelectType;
                    if(ConsHttpUtils.getInstance().print_type == 6 && !ConsHttpUtils.getInstance().isDoubleIamge){
                        clNormalImageLayout.setVisibility(View.VISIBLE);
                        flS8OliSelectLayout.setVisibility(View.GONE);
                        showNormalImageLayout();
                    }else {
                        flS8OliSelectLayout.setVisibility(View.GONE);
                        clNormalImageLayout.setVisibility(View.VISIBLE);
                        clDoubleImage1Layout.setVisibility(View.VISIBLE);
                        clDoubleImage2Layout.setVisibility(View.GONE);
                        changeS8DoubleImageLayout();
                    }
                }

                // Hiding the selector closes the whole panel for a single print_type 6 image; in
                // other cases it falls back to the first-image layout.
                @Override
                public void hide() {
                    if(ConsHttpUtils.getInstance().print_type == 6 && !ConsHttpUtils.getInstance().isDoubleIamge) {
                        dismiss();
                    }else {
                        flS8OliSelectLayout.setVisibility(View.GONE);
                        clNormalImageLayout.setVisibility(View.VISIBLE);
                        clDoubleImage1Layout.setVisibility(View.VISIBLE);
                        clDoubleImage2Layout.setVisibility(View.GONE);
                    }
                }
            });
            // The selector's view is added only while printUVOilS8SelectDialog is still null, so
            // it is never attached twice.
            flS8OliSelectLayout.addView(printUVOilS8SelectDialog.getView());
        }
        printUVOilS8SelectDialog.getView().setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the oil-layer layout for the outside image, shows the mode radio group and
     * selects rb_2.
     */
    private void changeS8DoubleImageLayout() {
        clDoubleImage1Layout.setVisibility(View.GONE);
        clDoubleImage2Layout.setVisibility(View.VISIBLE);
        flS8OliSelectLayout.setVisibility(View.GONE);
        rgType.setVisibility(View.VISIBLE);
        tvTopTitle.setText(context.getResources().getText(com.lensun.lensuncustomizpro.R.string.diy_double_image_outside));
        // setChecked fires the rgType listener only when the selection actually changes, setting
        // printMode3 to 2. The explicit showOilSelectDialog below still shows a selector when rb_2
        // was already checked, using whatever printMode3 holds.
        rb2.setChecked(true);
        showOilSelectDialog();
    }


    /**
     * True when the stored printer version string contains "3" or the machine id starts with "L7";
     * in both cases a state query runs before printing.
     */
    private boolean isV3MACHINE(){
        boolean b =   Consts.UV_PRINTER_VERSION != null && Consts.UV_PRINTER_VERSION.contains("3") ;
        boolean isL7StartMachineID = isL7StartMachineID();
        return b|| isL7StartMachineID;
    }

    private boolean isL7StartMachineID(){
        return  Consts.UV_PRINTER_MACHINE != null && Consts.UV_PRINTER_MACHINE.startsWith("L7") ;
    }

    /**
     * True for machine ids starting with "L7" or for print_type 6. These machines skip the
     * colour-mode request before upload, and their upload carries a fresh Pic_ID.
     */
    private boolean isLensunMachineID(){
        return isL7StartMachineID() || ConsHttpUtils.getInstance().print_type == 6;
    }

    /**
     * Reports only the root view's visibility; the sub-layouts inside it are not consulted.
     */
    public boolean isShowing() {
        return getView().getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        getView().setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    /**
     * Copies all arguments into the ConsHttpUtils singleton so the handlers and tasks can read
     * them later. Calling show again overwrites the previous job's files and settings.
     */
    public void show(String hostIP, String base64OilParamString, Bitmap originBitmap, List<File> picResultFileList, boolean isDoubleIamge, int printMode3, int print_type, int moilSelectType) {

        getView().setVisibility(View.VISIBLE);
        ConsHttpUtils.getInstance().HOSTIP = hostIP;
        ConsHttpUtils.getInstance().base64OilParamString = base64OilParamString;
        ConsHttpUtils.getInstance().originBitmap = originBitmap;
        ConsHttpUtils.getInstance().picResultFileList = picResultFileList;
        ConsHttpUtils.getInstance().isDoubleIamge = isDoubleIamge;
        ConsHttpUtils.getInstance().printMode3 = printMode3;
        ConsHttpUtils.getInstance().print_type = print_type;
        ConsHttpUtils.getInstance().moilSelectType = moilSelectType;
        // Every sub-layout is hidden first so no state from a previous job stays visible; exactly
        // one branch below then makes the right one visible.
        clDoubleImage1Layout.setVisibility(View.GONE);
        clDoubleImage2Layout.setVisibility(View.GONE);
        clDoubleImage3Layout.setVisibility(View.GONE);
        llUvL7DoubleDialog.setVisibility(View.GONE);
        this.flS8OliSelectLayout.setVisibility(View.GONE);
        // A single image with print_type 6 starts at the oil-option selector; every other case
        // goes straight to the image layout.
        if(ConsHttpUtils.getInstance().print_type == 6 && !isDoubleIamge) {
            showPrintUVOilS8SelectDialog();
        }else {
            clNormalImageLayout.setVisibility(View.VISIBLE);
            flS8OliSelectLayout.setVisibility(View.GONE);
            showNormalImageLayout();
        }
    }

    private void showNormalImageLayout() {
        // Records the checkbox state before the reset below. setChecked(false) fires the mirror
        // listener only if the box was checked, which then sets isCbMirror to false and reloads
        // the plain preview.
        ConsHttpUtils.getInstance().isCbMirror = cbMirror.isChecked();

        rgType.setVisibility(View.GONE);
        cbMirror.setChecked(false);
        // Only print_type 5 relabels the submit button; other types keep the label they had.
        if(ConsHttpUtils.getInstance().print_type == 5) {
            tvSubmit.setText(context.getResources().getText(R.string.b_orders_contact_print));
        }
        // A double image needs at least two files. For example, with two files and isDoubleIamge
        // true, file 0 is previewed here, and file 1 is later used for the oil parameter and the
        // outside print.
        if (ConsHttpUtils.getInstance().picResultFileList != null && ConsHttpUtils.getInstance().picResultFileList.size() >= 2 && ConsHttpUtils.getInstance().isDoubleIamge) {
            if(ConsHttpUtils.getInstance().print_type == 5) {
                // print_type 5 double prints force printMode3 to 2 for the first image, whatever
                // value show received.
                ConsHttpUtils.getInstance().printMode3 = 2;
            }
            tvTopTitle.setText(context.getResources().getText(com.lensun.lensuncustomizpro.R.string.diy_double_image_inside));
            clDoubleImage1Layout.setVisibility(View.VISIBLE);
            ivImage.setBackground(FileBUtil.fileToBitmapToDrawble(context, ConsHttpUtils.getInstance().picResultFileList.get(0).getAbsolutePath()));

            // The overlay is loaded only when a first banner exists and has a non-empty modelPlt.
            if (ConsHttpUtils.getInstance().printImageBannerBeanList.size() > 0 && !TextUtils.isEmpty(ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt)) {
                GlideBUtil.loadImageView(context, ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt, ivImage);
            }

            // With no oil parameter supplied, the second file is encoded in the background;
            // base64OilParamString stays null until Base64ImageTask finishes.
            if(ConsHttpUtils.getInstance().base64OilParamString == null) {
                new Base64ImageTask().execute(ConsHttpUtils.getInstance().picResultFileList.get(1));
            }
        } else {
            // For print_type 6 with moilSelectType 0 the title is blanked; any other combination
            // shows the oil-layers prompt.
            if(ConsHttpUtils.getInstance().print_type == 6 && ConsHttpUtils.getInstance().moilSelectType == 0){
                tvTopTitle.setText("");
            }else{
                tvTopTitle.setText(context.getResources().getText(R.string.uv_oil_layers_please));
            }
            clDoubleImage2Layout.setVisibility(View.VISIBLE);
            showOilSelectDialog();
        }
    }

    /**
     * Confirmation step shown before the second image of an L7 double print. It hides the progress
     * indicator, disables the host's confirm button, re-enables the submit buttons and shows only
     * the confirmation layout.
     */
    public void showL7OutImageLayoutConfirmDialog() {
        context.hideCustomProgress();
        Consts.addLogStringBuilder("即将打印第二张图！\\n请确认第一张图打印完成后，再打印第二张图，\\n否则会影响第一张图的打印");
        if (onUvImagePreviewListener != null) {
            onUvImagePreviewListener.setTvSureCanClick(false);
        }
        setButtonEnable(true);
        getView().setVisibility(View.VISIBLE);
        clDoubleImage1Layout.setVisibility(View.GONE);
        clDoubleImage2Layout.setVisibility(View.GONE);
        clDoubleImage3Layout.setVisibility(View.GONE);
        llUvL7DoubleDialog.setVisibility(View.VISIBLE);
        // Closing posts EVENT_UV_PRINT_RESET on the default EventBus so other listeners can reset,
        // then gives the host its confirm button back.
        ivL7DoubleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_UV_PRINT_RESET));
                if (onUvImagePreviewListener != null) {
                    onUvImagePreviewListener.setTvSureCanClick(true);
                }
                dismiss();
            }
        });
        tvL7DoubleSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String machineHostIP = "http://" + SpUtils.getString(context, "print_uv_ip_v2", "") + ":8090";
                if (ConsHttpUtils.getInstance().HOSTIP != null && !ConsHttpUtils.getInstance().HOSTIP.equals(machineHostIP)) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "-1");
                    dismiss();
                    return;
                }
                showL7OutImageLayout();
            }
        });
    }

    /**
     * Shows the second (outside) image with its HD and 2.8D buttons; while clDoubleImage3Layout is
     * visible, getOutInsideImageType returns 1 and printL7File uploads the second Base64 string.
     */
    public void showL7OutImageLayout() {
        Consts.addLogStringBuilder("李总机器L7第二张图Dialog显示：" + "showL7OutImageLayout");
        if (onUvImagePreviewListener != null) {
            onUvImagePreviewListener.setTvSureCanClick(false);
        }

        clDoubleImage1Layout.setVisibility(View.GONE);
        llUvL7DoubleDialog.setVisibility(View.GONE);
        clDoubleImage3Layout.setVisibility(View.VISIBLE);
        tvTopTitle.setText(context.getResources().getText(com.lensun.lensuncustomizpro.R.string.diy_double_image_outside));
        if (ConsHttpUtils.getInstance().picResultFileList != null && ConsHttpUtils.getInstance().picResultFileList.size() >= 2 && ConsHttpUtils.getInstance().isDoubleIamge) {
            // File 1 and banner 1 are used here; the banner overlay needs at least two banners and
            // a non-empty modelPlt.
            ivImage3.setBackground(FileBUtil.fileToBitmapToDrawble(context, ConsHttpUtils.getInstance().picResultFileList.get(1).getAbsolutePath()));
            if (ConsHttpUtils.getInstance().printImageBannerBeanList.size() > 1 && !TextUtils.isEmpty(ConsHttpUtils.getInstance().printImageBannerBeanList.get(1).modelPlt)) {
                GlideBUtil.loadImageView(context, ConsHttpUtils.getInstance().printImageBannerBeanList.get(1).modelPlt, ivImage3);
            }
        }
        // The mode comes back from the value saved under uv_print_L7_TYPE, defaulting to 0, which
        // highlights neither button and blocks submit until the user picks a mode.
        ConsHttpUtils.getInstance().printMode3 = (int) SpUtils.getData(context, "uv_print_L7_TYPE", 0);
        updateL7HD_28DTYPE();
        // HD sets mode 2 and 2.8D sets mode 1; each choice re-enables submit, refreshes the
        // highlight and saves the mode for the next second-image print.
        tvHd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonEnable(true);
                ConsHttpUtils.getInstance().printMode3 = 2;
                updateL7HD_28DTYPE();
                SpUtils.putData(context, "uv_print_L7_TYPE", ConsHttpUtils.getInstance().printMode3);
            }
        });
        tv28d3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonEnable(true);
                ConsHttpUtils.getInstance().printMode3 = 1;
                updateL7HD_28DTYPE();
                SpUtils.putData(context, "uv_print_L7_TYPE", ConsHttpUtils.getInstance().printMode3);
            }
        });
        tvSubmit3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A mode of 0 or below means no choice was made, so a prompt is shown and nothing
                // is sent.
                if (ConsHttpUtils.getInstance().printMode3 <= 0) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_or_l7_please));
                    return;
                }
                setButtonEnable(false);
                if (isV3MACHINE()){
                    httpL7V3MachineState(1);
                }else {
                    toPrintL7PrintExcel();
                }
            }
        });
    }

    /**
     * Prints the second image from the cached Base64 list; if the cache is empty, every file is
     * encoded first, and the task's success path re-enters printL7File for print_type 5.
     */
    private void toPrintL7PrintExcel() {
        Consts.addLogStringBuilder("执行李总L7V2，第二张图打印");
        if (ConsHttpUtils.getInstance().base64ResuleList.size() > 0) {
            printL7File();
        } else {
            new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultFileList);
        }
    }

    /**
     * Asks the printer for its state before printing: index 0 continues with the first image
     * through printL7File, and index 1 with the second through toPrintL7PrintExcel. Any other
     * outcome hides progress, shows a toast and re-enables submit.
     */
    public void httpL7V3MachineState(int index) {
        Consts.addLogStringBuilder(" L7 V3获取打印机状态");
        context.showCustomProgress();
        context.mRequest = HttpConfig.noHttpRequest(ConsHttpUtils.getInstance().HOSTIP + "/rest/single/printTool/State", Consts.POST);
        // Connect timeout of 1000 ms, so an unreachable printer fails fast into onFailed with the
        // fail text and suffix 5.
        context.mRequest.setConnectTimeout(1 * 1000);

        CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("AAA", "addLogStringBuilder: " + response.get());
                if (Consts.ISOPENHTTPLOG) {
                    HttpLogUtils.printLog(response);
                }
                try {
                    if (response.get() != null) {
                        JSONObject object = new JSONObject(response.get());
                        String type = object.getString("type");
                        if (type != null && type.equals("success")) {
                            String contentString = object.getString("content");
                            // The printer counts as idle when the content string contains Ready or
                            // PrintComplited; anything else shows the machine-busy toast.
                            if (contentString.contains("Ready") || contentString.contains("PrintComplited")) {
                                if(index == 0){
                                    printL7File();
                                }else if(index == 1){
                                    toPrintL7PrintExcel();
                                }
                            } else {
                                context.hideCustomProgress();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_oil_s8_machine_busy));
                                setButtonEnable(true);
                            }
                        } else {
                            context.hideCustomProgress();
                            ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip));
                            setButtonEnable(true);
                        }
                    } else {
                        context.hideCustomProgress();
                        // The suffixes 11 and 12 on the same IP-check message tell a null body
                        // apart from a body that could not be parsed as the expected JSON.
                        ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + "11");
                        setButtonEnable(true);
                    }
                } catch (Exception e) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + "12");
                    setButtonEnable(true);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                context.hideCustomProgress();
                if (Consts.ISOPENHTTPLOG) {
                    HttpLogUtils.printLog(response);
                }
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "5");
                setButtonEnable(true);
            }
        }, true, false);
    }


    /**
     * Clears both buttons to the unselected background, then highlights HD for mode 2 or 2.8D for
     * mode 1; any other mode leaves both unselected.
     */
    public void updateL7HD_28DTYPE() {
        tv28d3.setBackgroundResource(R.drawable.anniu211_b);
        tvHd3.setBackgroundResource(R.drawable.anniu211_b);
        if (ConsHttpUtils.getInstance().printMode3 == 2) {
            tvHd3.setBackgroundResource(R.drawable.anniu212_b);
        } else if (ConsHttpUtils.getInstance().printMode3 == 1) {
            tv28d3.setBackgroundResource(R.drawable.anniu212_b);
        }
    }

    /**
     * Returns 1 while the second-image layout is visible and 0 otherwise. printL7File uses it as
     * an index into the Base64 lists and to choose between the listener and direct upload.
     */
    public int getOutInsideImageType() {
        return clDoubleImage3Layout.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /**
     * Prints from cached Base64 strings, or starts PrintImageTask to fill the cache first, whose
     * success path calls back here for print_type 5.
     */
    private void printL7File() {
        Consts.addLogStringBuilder(" L7 V2 第一张图打印");
        // The mirror branch applies only to the first image (type 0) with the mirror box checked;
        // the second image always uses the plain list.
        if (getOutInsideImageType() == 0 && cbMirror.isChecked()) {
            if (ConsHttpUtils.getInstance().base64MirrorResuleList.size() > 0) {
                if ((getOutInsideImageType() == 0)) {
                    ConsHttpUtils.getInstance().printStringL7List.clear();
                    // Type 0 here, so the first mirrored string is sent; the host listener prints
                    // it, and without a listener it is uploaded directly.
                    ConsHttpUtils.getInstance().printStringL7List.add(ConsHttpUtils.getInstance().base64MirrorResuleList.get(getOutInsideImageType()));
                    if(onUvImagePreviewListener != null){
                        onUvImagePreviewListener.print(ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().printStringL7List);
                    }else {
                        httpUploadFilePrepare(ConsHttpUtils.getInstance().base64MirrorResuleList.get(getOutInsideImageType()));
                    }
                }
            } else {
                new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultMirrorFileList);
            }
        } else {
            // Example: after encoding two plain files, base64ResuleList holds two strings. From
            // the first layout, type 0 sends string 0 through the listener; from the second
            // layout, type 1 uploads string 1 through httpUploadFilePrepare.
            if (ConsHttpUtils.getInstance().base64ResuleList.size() > 0) {
                ConsHttpUtils.getInstance().printStringL7List.clear();
                ConsHttpUtils.getInstance().printStringL7List.add(ConsHttpUtils.getInstance().base64ResuleList.get(getOutInsideImageType()));
                if (getOutInsideImageType() == 0) {
                    if(onUvImagePreviewListener != null){
                        onUvImagePreviewListener.print(ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().printStringL7List);
                    }
                } else {
                    httpUploadFilePrepare(ConsHttpUtils.getInstance().base64ResuleList.get(getOutInsideImageType()));
                }
            } else {
                new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultFileList);
            }
        }
    }

    /**
     * Receives the host's mirrored image paths. The cached mirror list is cleared and rebuilt from
     * them, and the first one becomes the preview. A null or empty list leaves the cache empty and
     * the preview unchanged.
     */
    public void previewUVModeTaskStatuesResult(List<String> list) {
        context.hideCustomProgress();
        ConsHttpUtils.getInstance().picResultMirrorFileList.clear();
        if (list != null && list.size() > 0) {
            for (String path : list) {
                File file = new File(path);
                ConsHttpUtils.getInstance().picResultMirrorFileList.add(file);
            }
            ivImage.setBackground(FileBUtil.fileToBitmapToDrawble(context, ConsHttpUtils.getInstance().picResultMirrorFileList.get(0).getAbsolutePath()));
            GlideBUtil.loadImageView(context, ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt, ivImage);
        }

    }

    /**
     * printMode3 1 opens the 2.8D selector and 2 opens the HD selector; any other value shows
     * neither.
     */
    private void showOilSelectDialog() {
        Consts.addLogStringBuilder("S8显示光油效果");
        if(ConsHttpUtils.getInstance().printMode3 == 1) {
            showPrintUVOilSelect28DDialog(ConsHttpUtils.getInstance().base64OilParamString);
        }else if(ConsHttpUtils.getInstance().printMode3 == 2) {
            showPrintUVOilSelectHDDialog(ConsHttpUtils.getInstance().base64OilParamString);
        }
    }

    /**
     * Shows the HD selector in flInkDialogLayout and keeps the 2.8D container invisible but still
     * laid out; the selector is built and attached once and reused on later calls.
     */
    private void showPrintUVOilSelectHDDialog(String base64OilParamString) {
        Consts.addLogStringBuilder("显示光油选择弹框-HD：showPrintUVOilSelectHDDialog");
        flInkDialogLayout.setVisibility(View.VISIBLE);
        flInkDialogLayout2.setVisibility(View.INVISIBLE);
        if (printUVOilSelectDialog == null) {
            printUVOilSelectDialog = new PrintUVOilSelectDialog(context);
            printUVOilSelectDialog.setOnUvImagePreviewListener(new OnUvImagePreviewListener() {
                @Override
                public void taskImageSuccess() {
                    flInkDialogLayout.setVisibility(View.VISIBLE);
                    flInkDialogLayout2.setVisibility(View.GONE);
                }

                @Override
                public void setTvSureCanClick(boolean isCanClick) {

                }


                @Override
                public void mirrorTask() {

                }

                @Override
                public void showImage(Bitmap bitmap) {
                    if (onUvImagePreviewListener != null) {
                        onUvImagePreviewListener.showImage(bitmap);
                    }
                }

                // The selector's print request stores moil, then sends the cached mirrored or
                // plain Base64 list through the host listener. An empty cache is encoded by
                // PrintImageTask first.
                @Override
                public void print(int printWhichMode, int moil, List<String> base64Strings) {
                    context.showCustomProgress();
                    ConsHttpUtils.getInstance().moil = moil;
                    if(cbMirror.isChecked()) {
                        if (ConsHttpUtils.getInstance().base64MirrorResuleList.size() > 0) {
                            if (onUvImagePreviewListener != null) {
                                onUvImagePreviewListener.print(printWhichMode, ConsHttpUtils.getInstance().moil, ConsHttpUtils.getInstance().base64MirrorResuleList);
                            }
                        } else {
                            new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultMirrorFileList);
                        }
                    }else{
                        if (ConsHttpUtils.getInstance().base64ResuleList.size() > 0) {
                            if (onUvImagePreviewListener != null) {
                                onUvImagePreviewListener.print(printWhichMode, ConsHttpUtils.getInstance().moil, ConsHttpUtils.getInstance().base64ResuleList);
                            }
                        } else {
                            new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultFileList);
                        }
                    }
                }
                @Override
                public void switchPrinterType(int printType) {

                }
            });
            flInkDialogLayout.removeAllViews();
            flInkDialogLayout.addView(printUVOilSelectDialog.getView());
        }
        // The selector previews file 1 for a double image with two or more files, otherwise file
        // 0, or null when the list is null or empty.
        File imageFile = null;
        if (ConsHttpUtils.getInstance().picResultFileList != null) {
            if (ConsHttpUtils.getInstance().picResultFileList.size() >= 2 && ConsHttpUtils.getInstance().isDoubleIamge) {
                imageFile = ConsHttpUtils.getInstance().picResultFileList.get(1);
            } else if (ConsHttpUtils.getInstance().picResultFileList.size() >= 1) {
                imageFile = ConsHttpUtils.getInstance().picResultFileList.get(0);
            }
        }
        printUVOilSelectDialog.show(ConsHttpUtils.getInstance().printMode3, imageFile, base64OilParamString, ConsHttpUtils.getInstance().originBitmap);
        // For print_type 6 with moilSelectType 0 the plain image model is shown locally; every
        // other case requests the oil effect from the printer at HOSTIP.
        if(ConsHttpUtils.getInstance().print_type == 6 && ConsHttpUtils.getInstance().moilSelectType == 0){//S8不打光油模式，显示默认图片
            Consts.addLogStringBuilder("S8并且是不打光油模式，显示默认图片：print_type：" + ConsHttpUtils.getInstance().print_type + "--moilSelectType:" + ConsHttpUtils.getInstance().moilSelectType);
            printUVOilSelectDialog.showOrginalImageModel(base64OilParamString);
        }else{//不是S8或者S8是打光油效果模式，获取光油效果
            Consts.addLogStringBuilder("获取光油模式：print_type：" + ConsHttpUtils.getInstance().print_type + "--moilSelectType:" + ConsHttpUtils.getInstance().moilSelectType);
            printUVOilSelectDialog.httpGetOilEffect(ConsHttpUtils.getInstance().HOSTIP, ConsHttpUtils.getInstance().printMode3, base64OilParamString);
        }
    }

    /**
     * 2.8D counterpart of the HD selector: same flow, but hosted in flInkDialogLayout2 with the HD
     * container made invisible.
     */
    private void showPrintUVOilSelect28DDialog(String base64OilParamString) {
        Consts.addLogStringBuilder("显示光油选择弹框-2.8D");
        flInkDialogLayout.setVisibility(View.INVISIBLE);
        flInkDialogLayout2.setVisibility(View.VISIBLE);
        if (printUVOilSelectDialog2 == null) {
            printUVOilSelectDialog2 = new PrintUVOilSelectDialog(context);
            printUVOilSelectDialog2.setOnUvImagePreviewListener(new OnUvImagePreviewListener() {
                @Override
                public void taskImageSuccess() {
                    flInkDialogLayout.setVisibility(View.GONE);
                    flInkDialogLayout2.setVisibility(View.VISIBLE);
                }

                @Override
                public void setTvSureCanClick(boolean isCanClick) {

                }


                @Override
                public void mirrorTask() {

                }

                @Override
                public void showImage(Bitmap bitmap) {
                    if (onUvImagePreviewListener != null) {
                        onUvImagePreviewListener.showImage(bitmap);
                    }
                }

                // Same as the HD selector's print, except that the plain-list branch passes
                // printMode3 as the mode instead of the printWhichMode it received.
                @Override
                public void print(int printWhichMode, int moil, List<String> base64Strings) {
                    context.showCustomProgress();
                    ConsHttpUtils.getInstance().moil = moil;
                    if(cbMirror.isChecked()){
                        if (ConsHttpUtils.getInstance().base64MirrorResuleList.size() > 0) {
                            if (onUvImagePreviewListener != null) {
                                onUvImagePreviewListener.print(printWhichMode, ConsHttpUtils.getInstance().moil, ConsHttpUtils.getInstance().base64MirrorResuleList);
                            }
                        } else {
                            new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultMirrorFileList);
                        }
                    }else{
                        if (ConsHttpUtils.getInstance().base64ResuleList.size() > 0) {
                            if (onUvImagePreviewListener != null) {
                                onUvImagePreviewListener.print(ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().moil, ConsHttpUtils.getInstance().base64ResuleList);
                            }
                        } else {
                            new PrintImageTask().execute(ConsHttpUtils.getInstance().picResultFileList);
                        }
                    }


                }
                @Override
                public void switchPrinterType(int printType) {

                }
            });
            flInkDialogLayout2.removeAllViews();
            flInkDialogLayout2.addView(printUVOilSelectDialog2.getView());
        }
        File imageFile = null;
        if (ConsHttpUtils.getInstance().picResultFileList != null) {
            if (ConsHttpUtils.getInstance().picResultFileList.size() >= 2 && ConsHttpUtils.getInstance().isDoubleIamge) {
                imageFile = ConsHttpUtils.getInstance().picResultFileList.get(1);
            } else if (ConsHttpUtils.getInstance().picResultFileList.size() >= 1) {
                imageFile = ConsHttpUtils.getInstance().picResultFileList.get(0);
            }
        }
        printUVOilSelectDialog2.show(ConsHttpUtils.getInstance().printMode3, imageFile, base64OilParamString, ConsHttpUtils.getInstance().originBitmap);
        if(ConsHttpUtils.getInstance().print_type == 6 && ConsHttpUtils.getInstance().moilSelectType == 0){//S8不打光油模式，显示默认图片
            Consts.addLogStringBuilder("S8并且是不打光油模式，显示默认图片：print_type：" + ConsHttpUtils.getInstance().print_type + "--moilSelectType:" + ConsHttpUtils.getInstance().moilSelectType);
            printUVOilSelectDialog2.showOrginalImageModel(base64OilParamString);
        }else{//不是S8或者S8是打光油效果模式，获取光油效果
            Consts.addLogStringBuilder("获取光油模式：print_type：" + ConsHttpUtils.getInstance().print_type + "--moilSelectType:" + ConsHttpUtils.getInstance().moilSelectType);
            printUVOilSelectDialog2.httpGetOilEffect(ConsHttpUtils.getInstance().HOSTIP, ConsHttpUtils.getInstance().printMode3, base64OilParamString);
        }

    }

    /**
     * Enables or disables both submit buttons together so neither image can be sent twice while a
     * request is running.
     */
    public void setButtonEnable(boolean isEnable) {
        tvSubmit.setEnabled(isEnable);
        tvSubmit3.setEnabled(isEnable);
    }

    /**
     * Before uploading on other machines, sends a GET to printTool/ with the colour-mode command
     * appended: SetWhiteInkBottom for a double image, otherwise ConsHttpUtils.command_name. The
     * upload only follows if that request succeeds.
     */
    public void httpUploadFilePrepare(String base64String) {
        // Machines with an L7 id or print_type 6 skip the colour-mode request and upload
        // immediately.
        if(isLensunMachineID()) {
            httpUploadFiles(base64String);
            return;
        }
        context.showCustomProgress();
        String commandValue = "";
        if (ConsHttpUtils.getInstance().isDoubleIamge) {
            commandValue = UVIPConnectUtils.ColorMode.SetWhiteInkBottom.name();
        } else {
            commandValue = ConsHttpUtils.command_name;
        }
        Consts.addLogStringBuilder("李总L7机器双图预打印:预打印-设置默认色彩模式：" + commandValue);
        // An empty command means no colour mode to set, so the upload goes ahead without the extra
        // request.
        if (!TextUtils.isEmpty(commandValue)) {
            context.mRequest = HttpConfig.noHttpRequest(ConsHttpUtils.getInstance().HOSTIP + "/rest/single/printTool/" + commandValue, Consts.GET);
            // Connect timeout of 500 ms; a failure shows the fail text with suffix 7 and
            // re-enables submit without uploading.
            context.mRequest.setConnectTimeout(500);
            CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    httpUploadFiles(base64String);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "7");
                    setButtonEnable(true);
                }
            }, true, false);
        } else {
            httpUploadFiles(base64String);
        }

    }

    /**
     * Rebuilds the stored mL7DoubleRequest as a new POST to the same URL and adds the Base64
     * image. It sends with a 30-second connect timeout and routes the reply to the success or
     * failure callback.
     */
    private void httpUploadFiles(String base64String) {
        Consts.addLogStringBuilder("L7第二张图片重置打印接口：httpUploadFiles");
        if (ConsHttpUtils.getInstance().mL7DoubleRequest != null) {
            context.mRequest = HttpConfig.noHttpRequest(ConsHttpUtils.getInstance().mL7DoubleRequest.url(), Consts.POST);
            MultiValueMap<String, Object> paramKeyValues = ConsHttpUtils.getInstance().mL7DoubleRequest.getParamKeyValues();
            for (String key : paramKeyValues.keySet()) {
                // Copies each stored parameter, overriding type with the current printMode3 and
                // color with W2. encrypt is computed over the parameters added to the new request
                // so far, so its value depends on the key iteration order.
                if (key.equals("type")) {
                    context.mRequest.add(key, ConsHttpUtils.getInstance().printMode3);
                } else if (key.equals("color")) {
                    context.mRequest.add(key, "W2");
                } else if(key.equals("encrypt")) {
                    context.mRequest.add(key, CommonUtil.getParamEncryptDeviceString(context.mRequest.getParamKeyValues()));
                }else {
                    context.mRequest.add(key, (String) paramKeyValues.getValue(key, 0));
                }
            }
            context.mRequest.add("img", base64String);
            if(isLensunMachineID()) {
                // A fresh id with the double-index2 prefix is stored in ConsHttpUtils.uniqueID and
                // sent as Pic_ID for this upload.
                ConsHttpUtils.uniqueID = "double-index2" + UUID.randomUUID().toString();
                context.mRequest.add("Pic_ID", ConsHttpUtils.uniqueID);
            }
            context.mRequest.setConnectTimeout(30 * 1000);
            CallServer.getRequestInstance().add(context, 0, context.mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    httpPrintSuccessCallback(response);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    httpPrintFailCallback(response);
                    context.hideCustomProgress();
                    setButtonEnable(true);
                }
            }, true, false);
        } else {
            // With no stored request there is nothing to send, so the buttons are simply
            // re-enabled.
            setButtonEnable(true);
        }

    }

    /**
     * Ignored once the activity is destroyed. Otherwise it re-enables both submit buttons and the
     * host's confirm button, then reads the JSON type field.
     */
    private void httpPrintSuccessCallback(Response<String> response) {
        Consts.addLogStringBuilder("L7第二张图片重置打印接口成功：httpPrintSuccessCallback:" +response);
        if(context != null && !context.isDestroyed()) {
            setButtonEnable(true);
            if (onUvImagePreviewListener != null) {
                onUvImagePreviewListener.setTvSureCanClick(true);
            }
            if (Consts.ISOPENHTTPLOG) {
                HttpLogUtils.printLog(response);
            }
            try {
                JSONObject object = new JSONObject(response.get());
                String type = object.getString("type");
                if (type != null && type.equals("success")) {
                    // On success, machines with an L7 id or print_type 6 also call
                    // toL7DoubleGetStatus; the panel then hides and a success toast appears.
                    if (isLensunMachineID()) {
                        Log.e("AAA", "Lensun机器第二张图状态查询: ");
                        ConsHttpUtils.getInstance().toL7DoubleGetStatus();
                    }
                    dismiss();
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.success));
                } else {
                    dismiss();
                    context.hideCustomProgress();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + "9");
                }
            } catch (Exception e) {
                // When the reply cannot be parsed, only the progress indicator is hidden and the
                // panel stays visible.
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + "9");
            }
        }
    }

    /**
     * Ignored once the activity is destroyed; otherwise it restores both buttons, hides progress
     * and shows the IP-check message with suffix 9.
     */
    private void httpPrintFailCallback(Response<String> response) {
        Consts.addLogStringBuilder("L7第二张图片重置打印接口失败：httpPrintFailCallback");
        if(context != null && !context.isDestroyed()) {
            setButtonEnable(true);
            context.hideCustomProgress();
            ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_please_ip) + "9");
            if (Consts.ISOPENHTTPLOG) {
                HttpLogUtils.printLog(response);
            }
        }
    }

    /**
     * Encodes every file in the given list to Base64 in the background, then stores the results in
     * the mirrored or plain cache according to the checkbox at completion time.
     */
    public class PrintImageTask extends AsyncTask<List<File>, Void, List<String>> {

        @Override
        protected List<String> doInBackground(List<File>... list) {
            // Any null or missing file aborts the whole batch by returning null, which
            // onPostExecute reports as a failure with suffix 4.
            for (File file : list[0]) {
                if (file == null || !file.exists()) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.no_file));
                    context.hideCustomProgress();
                    return null;
                }
            }
            List<String> base64Strings = new ArrayList<>();
            List<File> fileList = list[0];
            for (int i = 0; i < fileList.size(); i++) {
                base64Strings.add(FileBUtil.imageToBase64(fileList.get(i)));
            }
            return base64Strings;
        }

        /**
         * The target cache is cleared before the null check, so a failed run also empties it and
         * the next attempt starts encoding again.
         */
        @Override
        protected void onPostExecute(List<String> base64Strings) {
            super.onPostExecute(base64Strings);
            if (cbMirror.isChecked()) {
                ConsHttpUtils.getInstance().base64MirrorResuleList.clear();
            } else {
                ConsHttpUtils.getInstance().base64ResuleList.clear();
            }
            if (base64Strings == null || base64Strings.size() <= 0) {
                context.hideCustomProgress();
                ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "4");
                setButtonEnable(true);
            } else {
                if (cbMirror.isChecked()) {
                    ConsHttpUtils.getInstance().base64MirrorResuleList.addAll(base64Strings);
                } else {
                    ConsHttpUtils.getInstance().base64ResuleList.addAll(base64Strings);
                }
                // Without a host listener the strings are cached but nothing is printed.
                // print_type 5 re-enters printL7File, which now finds the cache filled; other
                // types hand the strings straight to the listener.
                if (onUvImagePreviewListener != null) {
                    if (ConsHttpUtils.getInstance().print_type == 5){
                        printL7File() ;
                    }else {
                        onUvImagePreviewListener.print(ConsHttpUtils.getInstance().printMode3, ConsHttpUtils.getInstance().moil, base64Strings);
                    }

                }
            }
        }
    }

    /**
     * Encodes one file to Base64 in the background, used for the second image of a double print
     * when show received no oil parameter.
     */
    public class Base64ImageTask extends AsyncTask<File, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Consts.addLogStringBuilder(" S8光油图片处理，转base64");
        }

        @Override
        protected String doInBackground(File... files) {
                return FileBUtil.imageToBase64(files[0]);
        }

        /**
         * Stores the result as the shared oil parameter; selectors opened before this point
         * received the earlier null value.
         */
        @Override
        protected void onPostExecute(String base64) {
            super.onPostExecute(base64);
            ConsHttpUtils.getInstance().base64OilParamString = base64;
        }
    }

    /**
     * Resets whichever of the two oil selectors has been created; a selector never opened is
     * skipped.
     */
    public void resetData() {
        if(printUVOilSelectDialog != null) {
            printUVOilSelectDialog.resetData();
        }
        if(printUVOilSelectDialog2 != null) {
            printUVOilSelectDialog2.resetData();
        }

    }
}
