/*
 * Runs a full-screen dialog that takes a UV printer through its service steps: ink preparation
 * ("InkStart"), cleaning ("Clean"), a test print ("TestPattern") or a color-block print. After the
 * test print, the user picks the print state from four choices. show() picks the entry screen from
 * intType. Taps and timers post numbered messages to one Handler, and each message calls one step
 * method. Printer commands go out through UVIPConnectUtils, and their results come back through
 * the public updateHttpSuccess and printColorImage, which schedule the next step with delays.
 * Consts.onServiceStatueCount is a counter shared outside this dialog, and it limits how many
 * clean-and-retest rounds the status choices allow.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PrintStatuesWebBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintUVOiPreviewDialog;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Call setIntType before show(), because show() reads intType to choose the entry screen and
 * message 8 later sends printType and uv_printer_machine.
 */
public class UVSettingStatuesDialog extends Dialog {

    private Context context;
    private UVIPConnectUtils uvipConnectUtils;
    private String uv_printer_machine;

    /**
     * The context is kept for resources, toasts and the contrast request, and uvipConnectUtils
     * sends every printer command this dialog issues.
     */
    public UVSettingStatuesDialog(Context context, int themeResId, UVIPConnectUtils uvipConnectUtils) {
        super(context, themeResId);
        this.context = context;
        this.uvipConnectUtils = uvipConnectUtils;
    }

    /**
     * Read in show(), in the close button's click and in the Clean result, so a change after
     * show() only affects the latter two.
     */
    private int intType = 0; //默认0，巡检，1是切换科目或者打印预检打印机状态，2是马克捷打印预检喷头页，3设置打印头成功页面 4=点击设置后跳转过来的打印状态页 5备墨成功后立即清洗 6打印页面如果有喷头异常点击返回需要备墨清洗的页面
    /**
     * operaWeihuPrepare sets it to 0 and the status rows set it to 1–4. Any value above 1 makes
     * the next Clean result add one to Consts.onServiceStatueCount. Any value above 0 makes a
     * color print count a round and return to the test screen instead of closing.
     */
    public int intColorStatuesType = 0; //从该页面自我服务的页面返回措施  0默认，1正常，2串色，3断针，4缺色
    private FrameLayout flRootLayout;
    private LinearLayout llZhumoLayout;
    private ImageView tvStatuesImage;
    private ImageView ivLoading;
    private TextView tvStatuesValue;
    private TextView tvPrint;
    private TextView tvClickTips;
    /**
     * When true, a finished TestPattern leads to the status choice screen after 30 s instead of
     * closing, and the prepare screens keep the close button hidden.
     */
    private boolean isService = false;
    /**
     * Set when a status choice starts another round, so the next prepare screen offers the return
     * button instead of close; operaStatuesSelectPrint clears it.
     */
    private boolean isStatuesBarPrepare = false;
    private LinearLayout llUvSettingTipsLayout;
    private TextView tvUvSettingTips;
    private TextView tvUvSettingConfirm;
    private LinearLayout llUvClearTipsLayout;
    private TextView tvUvClearTips;
    private TextView tvUvClearConfirm;
    private LinearLayout llNormalLayout;
    private LinearLayout llChuanseLayout;
    private LinearLayout llDuanzhenLayout;
    private LinearLayout llQueseLayout;
    private LinearLayout llViewStatuesLayout;
    private ImageView ivReturn;
    private ImageView ivNormalChild;
    private ImageView ivNormalChildNext;
    private LinearLayout llNormalChild;
    private ImageView ivChuanseChildNext;
    private ImageView ivChuanseChild;
    private LinearLayout llChuanseChild;
    private ImageView ivDuanzhenChildNext;
    private ImageView ivDuanzhenChild;
    private LinearLayout llDuanzhenChild;
    private ImageView ivQueseChildNext;
    private ImageView ivQueseChild;
    private LinearLayout llQueseChild;
    private ImageView ivNormalChildBig;
    private ImageView ivChuanseChildBig;
    private ImageView ivDuanzhenChildBig;
    private ImageView ivQueseChildBig;
    private FrameLayout flPreviewLayout;
    private PrintUVOiPreviewDialog printUVOiPreviewDialog;

    /**
     * Stores the mode and the color-print arguments only; nothing on screen changes until show()
     * runs.
     */
    public void setIntType(int intType, int printType, String uv_printer_machine) {
        this.intType = intType;
        this.printType = printType;
        this.uv_printer_machine = uv_printer_machine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_uv_setting_statues);

        Window window = getWindow();
        WindowManager.LayoutParams params;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Outside touches and the back key do not close the dialog, so it ends only through a
        // dismiss() call: the close button, message 9, a status choice or outside code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        params = window.getAttributes();
        // MATCH_PARENT on both sides, together with the zeroed decor padding and transparent
        // background, makes the dialog cover the whole screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Dialog.show() runs onCreate on the first show, so every view is bound before the
        // overriding show() goes on to resetView.
        initView();

    }

    private void initView() {
        flRootLayout = findViewById(R.id.fl_root_layout);
        llZhumoLayout = findViewById(R.id.ll_zhumo_layout);
        tvStatuesImage = findViewById(R.id.tv_statues_image);
        ivLoading = findViewById(R.id.iv_loading);
        tvStatuesValue = findViewById(R.id.tv_statues_value);
        tvPrint = findViewById(R.id.tv_print);
        llViewStatuesLayout = findViewById(R.id.ll_view_statues_layout);
        tvClickTips = findViewById(R.id.tv_click_tips);
        llNormalLayout = findViewById(R.id.ll_normal_layout);
        ivNormalChild = findViewById(R.id.iv_normal_child);
        llNormalChild = findViewById(R.id.ll_normal_child);
        ivNormalChildNext = findViewById(R.id.iv_normal_child_next);
        llChuanseLayout = findViewById(R.id.ll_chuanse_layout);
        ivChuanseChild = findViewById(R.id.iv_chuanse_child);
        llChuanseChild = findViewById(R.id.ll_chuanse_child);
        ivChuanseChildNext = findViewById(R.id.iv_chuanse_child_next);
        llDuanzhenLayout = findViewById(R.id.ll_duanzhen_layout);
        ivDuanzhenChild = findViewById(R.id.iv_duanzhen_child);
        llDuanzhenChild = findViewById(R.id.ll_duanzhen_child);
        ivDuanzhenChildNext = findViewById(R.id.iv_duanzhen_child_next);
        llQueseLayout = findViewById(R.id.ll_quese_layout);
        ivQueseChild = findViewById(R.id.iv_quese_child);
        llQueseChild = findViewById(R.id.ll_quese_child);
        ivQueseChildNext = findViewById(R.id.iv_quese_child_next);
        llUvSettingTipsLayout = findViewById(R.id.ll_uv_setting_tips_layout);
        tvUvSettingTips = findViewById(R.id.tv_uv_setting_tips);
        tvUvSettingConfirm = findViewById(R.id.tv_uv_setting_confirm);
        llUvClearTipsLayout = findViewById(R.id.ll_uv_clear_tips_layout);
        tvUvClearTips = findViewById(R.id.tv_uv_clear_tips);
        tvUvClearConfirm = findViewById(R.id.tv_uv_clear_confirm);
        ivClose = findViewById(R.id.iv_close);
        ivReturn = findViewById(R.id.iv_return);
        ivNormalChildBig = findViewById(R.id.iv_normal_child_big);
        ivChuanseChildBig = findViewById(R.id.iv_chuanse_child_big);
        ivDuanzhenChildBig = findViewById(R.id.iv_duanzhen_child_big);
        ivQueseChildBig = findViewById(R.id.iv_quese_child_big);
        flPreviewLayout = findViewById(R.id.fl_preview_layout);

        // Two spaces are appended and the image span replaces only the last one, so the icon sits
        // one space after the text. For a text of length 5, the string has length 7 and the span
        // covers index 6 to 7.
        String str = context.getResources().getString(R.string.uv_print_status_select) + "  ";
        SpannableString spanStr = new SpannableString(str);
        ImageSpan imageSpan = new ImageSpan(context, R.mipmap.uv_dialog_print_checked_small);
        spanStr.setSpan(imageSpan, str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvClickTips.setText(spanStr);

        // The thumbnail taps below open the guide for that type (1–4) in the embedded preview
        // without changing the flow. The large images repeat the same four calls.
        ivNormalChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(1);
            }
        });

        ivChuanseChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(2);
            }
        });

        ivDuanzhenChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(3);
            }
        });

        ivQueseChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(4);
            }
        });

        ivNormalChildBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(1);
            }
        });

        ivChuanseChildBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(2);
            }
        });

        ivDuanzhenChildBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(3);
            }
        });

        ivQueseChildBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetStatuesContrast(4);
            }
        });

        // The normal state ends the flow: pending steps and any contrast request are dropped, the
        // dialog closes and a success confirmation is shown.
        llNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intColorStatuesType = 1;
                resetPollMessage();
                dismiss();
                ConfirmDialog confirmDialog = new ConfirmDialog(context, com.lensun.lensuncustomizpro.R.style.custom_dialog2, null, null, context.getResources().getString(R.string.uv_device_service_success), null, context.getResources().getString(R.string.b_confirm));
                confirmDialog.show();
            }
        });

        // Each choice that starts a round counts once when its Clean result arrives. Worked from
        // 0: first choice, clean, count 1; second choice, clean, count 2; a third choice then
        // closes the dialog and shows the replace-head message instead.
        llChuanseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Consts.onServiceStatueCount >= 2) {
                    dismiss();
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, com.lensun.lensuncustomizpro.R.style.custom_dialog2, null, null, context.getResources().getString(R.string.uv_print_status_replace_head), null, context.getResources().getString(R.string.b_confirm));
                    confirmDialog.show();
                } else {
                    // Keeping isService true makes the later TestPattern lead back to this choice
                    // screen. Message 3 sends Clean at once, and its result shows the test screen
                    // 25 s later.
                    isService = true;
                    isStatuesBarPrepare = true;
                    intColorStatuesType = 2;
                    resetPollMessage();
                    handler.sendEmptyMessage(3);
                }
            }
        });

        llDuanzhenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Consts.onServiceStatueCount >= 2) {
                    dismiss();
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, com.lensun.lensuncustomizpro.R.style.custom_dialog2, null, null, context.getResources().getString(R.string.uv_print_status_replace_head), null, context.getResources().getString(R.string.b_confirm));
                    confirmDialog.show();
                } else {
                    isService = true;
                    isStatuesBarPrepare = true;
                    intColorStatuesType = 3;
                    resetPollMessage();
                    handler.sendEmptyMessage(3);
                }
            }
        });

        llQueseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Consts.onServiceStatueCount >= 2) {
                    dismiss();
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, com.lensun.lensuncustomizpro.R.style.custom_dialog2, null, null, context.getResources().getString(R.string.uv_print_status_replace_head), null, context.getResources().getString(R.string.b_confirm));
                    confirmDialog.show();
                } else {
                    isService = true;
                    isStatuesBarPrepare = true;
                    intColorStatuesType = 4;
                    resetPollMessage();
                    // This branch also clears the visible layouts before the Clean command is
                    // sent.
                    resetView();
                    handler.sendEmptyMessage(3);
                }
            }
        });

        // Closing here skips whatever step was pending, because dismiss() drops all queued
        // messages. In mode 4 a toast is shown as well.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (intType == 4) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.uv_print_uv_tips_close));
                }
            }
        });

        // Starts the service chain: InkStart now, then Clean 15 s after its result, then the test
        // screen.
        tvUvSettingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(1);
            }
        });

        // Hides the prepare screen and reopens the choice screen; message 6 also reloads the
        // thumbnails if they were not loaded yet.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
                handler.sendEmptyMessage(6);
            }
        });

        // Skips ink preparation and sends Clean directly. In modes 5 and 6 the Clean result closes
        // the dialog after 25 s.
        tvUvClearConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Overrides whatever close or return state the current screen chose, so it only lasts until
     * the next step method sets the buttons again.
     */
    public void showCloseView() {
        ivClose.setVisibility(View.VISIBLE);
        ivReturn.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Clearing views and queued steps first means a reused dialog starts blank, with no timer
        // left from an earlier run. Each branch then shows only its own layout.
        resetView();
        resetPollMessage();
        if (intType == 0) { //一键设置巡检
            isService = true;
            ivClose.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
        } else if (intType == 1) { //其他页面进行打印预检，这个时候停下后台request轮询，回到原页面停留在打印页面
            isService = true;
            ivClose.setVisibility(View.VISIBLE);
            operaStatuesPreparePrint();
        } else if (intType == 2) { //其他页面马克捷，进行颜色块打印
            isService = false;
            ivClose.setVisibility(View.VISIBLE);
            operaColorImagePraparePrint();
        } else if (intType == 3) { //打开备墨清洗更换之前一键设置，巡检
            isService = true;
            tvUvSettingTips.setText(context.getResources().getString(R.string.uv_print_uv_tips_setting));
            tvUvSettingTips.setGravity(Gravity.CENTER);
            ivClose.setVisibility(View.VISIBLE);
            operaWeihuPrepare();
        } else if (intType == 4) { //更换打印头之后的专属巡检，跟一键设置巡检公用一个请求，但是要求必须要先打印才能点设置
            isService = true;
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1
                    .append("1.").append(context.getResources().getString(R.string.uv_print_uv_tips_ptint))
                    .append("\n\n")
                    .append("2.").append(context.getResources().getString(R.string.uv_print_uv_tips_setting));
            tvUvSettingTips.setText(stringBuilder1);
            tvUvSettingTips.setGravity(Gravity.LEFT);
            ivClose.setVisibility(View.VISIBLE);
            operaWeihuPrepare();
        } else if (intType == 5) { //备墨成功之后的立即清洗
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2
                    .append("1.").append(context.getResources().getString(R.string.uv_print_uv_tips_ptint))
                    .append("\n\n")
                    .append("2.").append(context.getResources().getString(R.string.uv_print_uv_tips_setting));
            tvUvClearTips.setText(stringBuilder2);
            tvUvClearTips.setGravity(Gravity.LEFT);
            ivClose.setVisibility(View.VISIBLE);
            operaClearPrepare();
        } else if (intType == 6) { //点击更换之前，打印页面，有喷头异常的时候点击返回，返回功能首页进行备墨和清洗页面
            tvUvClearTips.setText(context.getResources().getString(R.string.uv_print_uv_tips_setting));
            tvUvClearTips.setGravity(Gravity.LEFT);
            ivClose.setVisibility(View.VISIBLE);
            operaClearPrepare();
        }
    }

    /**
     * Produces a loop: a 1 s slide from −100 to +100 px, then 0.5 s invisible, then message 100
     * restarts it. The loop stops once resetView sets the image GONE and removes message 100,
     * because the end callback then sends no new message.
     */
    private void loadingTranslateAnimation() {
        //水平移动
        if (translateAnimation == null) {
            // The animation and its listener are created once and reused, so later calls only make
            // the image visible again and restart it.
            translateAnimation = new TranslateAnimation(-100, 100, 0, 0);
            translateAnimation.setDuration(1000);
            ivLoading.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (ivLoading.getVisibility() != View.GONE) {
                        ivLoading.setVisibility(View.INVISIBLE);
                        handler.sendEmptyMessageDelayed(100, 500);
                    } else {
                        handler.removeMessages(100);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            ivLoading.startAnimation(translateAnimation);
        }
    }

    /**
     * Each entry from modes 3 and 4 restarts the round count at 0 and clears any earlier status
     * choice, then waits for the confirm tap.
     */
    private void operaWeihuPrepare() {
        Consts.onServiceStatueCount = 0;
        intColorStatuesType = 0;
        llUvSettingTipsLayout.setVisibility(View.VISIBLE);
    }

    private TranslateAnimation translateAnimation;

    /**
     * Every screen method calls this first and then shows its own parts. Removing message 100
     * here, together with GONE, ends the loading loop.
     */
    private void resetView() {
        ivReturn.setVisibility(View.GONE);
        llUvSettingTipsLayout.setVisibility(View.GONE);

        llZhumoLayout.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        handler.removeMessages(100);
        tvPrint.setVisibility(View.GONE);
        tvStatuesImage.setVisibility(View.GONE);
        tvStatuesValue.setVisibility(View.GONE);

        llUvClearTipsLayout.setVisibility(View.GONE);

        llViewStatuesLayout.setVisibility(View.GONE);
    }

    /**
     * Drops every queued step (1–9 and 100) and cancels a pending contrast request. The retry
     * Runnable from operaStatuesSelectPrint is not a numbered message, so only dismiss() removes
     * it.
     */
    private void resetPollMessage() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
        handler.removeMessages(7);
        handler.removeMessages(8);
        handler.removeMessages(9);
        handler.removeMessages(100);
        if (mRequest != null) {
            mRequest.cancel();
            ivClose.setVisibility(View.GONE);
            mRequest = null;
        }
    }

    private int printType = 0;

    /**
     * Only sends the command; the screen changes when the InkStart result reaches
     * updateHttpSuccess.
     */
    private void operaZhumo() { //备墨
        uvipConnectUtils.httpPrintTool("InkStart");
    }

    /**
     * The close button is hidden while the printer works, so the step can only be left through its
     * timed follow-up.
     */
    private void operaZhumoView() { //显示备墨中
        resetView();
        ivClose.setVisibility(View.GONE);
        llZhumoLayout.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);

        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_zhumo);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_filling_wait));

        handler.sendEmptyMessage(100);
    }

    /**
     * After a status choice the return button replaces close. Otherwise close shows only when the
     * dialog is not in service mode.
     */
    private void operaClearPrepare() {
        llUvClearTipsLayout.setVisibility(View.VISIBLE);
        if (intColorStatuesType > 0) {
            ivClose.setVisibility(View.GONE);
            ivReturn.setVisibility(View.VISIBLE);
        } else {
            if (isService) {
                ivClose.setVisibility(View.GONE);
            } else {
                ivClose.setVisibility(View.VISIBLE);

            }
            ivReturn.setVisibility(View.GONE);
        }
    }


    /**
     * Only httpGetStatuesContrast assigns this, so resetPollMessage cancels only the contrast
     * request, never a printer command.
     */
    private Request<String> mRequest;

    private void operaClear() { //清洗
        uvipConnectUtils.httpPrintTool("Clean");
    }

    private void operaClearView() { //显示清洗中
        resetView();
        ivClose.setVisibility(View.GONE);
        llZhumoLayout.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);

        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_clear);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_cleaning_wait));

        handler.sendEmptyMessage(100);
    }


    /**
     * Tags match the commands sent through httpPrintTool, and empty or other tags are ignored.
     * Traced for mode 0: InkStart result at t, Clean sent at t+15 s, test screen 25 s after the
     * Clean result, TestPattern on the print tap, and the choice screen 30 s after its result.
     */
    public void updateHttpSuccess(String tag, String result) {
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "InkStart":
                    operaZhumoView();
                    handler.sendEmptyMessageDelayed(3, 15 * 1000L); //备墨15秒后开始清洗
                    break;
                case "Clean":
                    // In modes 5 and 6 cleaning is the last step, so the dialog closes itself 25 s
                    // after the result.
                    if (intType == 5 || intType == 6) { //备墨完成后立即清洗，6是点击更换状态下，点击返回，返回到清洗备墨的页面
                        operaClearView(); //显示清洗中的动画
                        handler.sendEmptyMessageDelayed(9, 25 * 1000L); //清洗完毕25秒后直接关闭弹框
                    } else {
                        // With Consts.ISOPENHTTPLOG set, a toast shows the tag joined with
                        // intType, for example "Clean3".
                        if (Consts.ISOPENHTTPLOG) {
                            ToastUtil.showToast(context, tag + intType);
                        }
                        // A value of 1 ends the flow at the row tap, so only values 2–4 reach
                        // here, each counting one round.
                        if (intColorStatuesType > 1) {  //肯定是自更换过来的,记录更换次数
                            Consts.onServiceStatueCount++;
                            resetView();
                        }
                        operaClearView(); //显示清洗中的动画
                        handler.sendEmptyMessageDelayed(4, 25 * 1000L); //清洗功能25秒后打印打印机预检页
                    }
                    break;
                case "TestPattern":
                    operaStatuesPrintView();
                    // Without service mode, the test print is the final step and the dialog closes
                    // 30 s later.
                    if (isService) { //巡检，显示30秒后查看检查图
                        handler.sendEmptyMessageDelayed(6, 30 * 1000L); //直接进行选择状态
                    } else {
                        handler.sendEmptyMessageDelayed(9, 30 * 1000L); //直接关闭弹框
                    }
                    break;
            }
        }
    }

    public void updateHttpFail(String msgContent) {
    }

    /**
     * A false argument does nothing. After a status choice the color print counts a round and
     * leads to the test screen after 60 s; otherwise the dialog closes after 20 s.
     */
    public void printColorImage(boolean isPropose) {
        if (isPropose) {
            if (intColorStatuesType > 0) {  //肯定是自我服务，进行颜色块打印，
                handler.sendEmptyMessageDelayed(4, 60 * 1000L); //60秒后显示打印机预检页
                Consts.onServiceStatueCount++;
            } else {
                handler.sendEmptyMessageDelayed(9, 20 * 1000L); //20秒后关闭弹框
            }
            operaColorImagePrintView();
        }
    }

    /**
     * Shows the sheet-placement prompt with a print button. The loading loop is stopped here
     * because this screen waits for a tap, not for the printer.
     */
    private void operaStatuesPreparePrint() {
        if (isStatuesBarPrepare) {
            ivReturn.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivReturn.setVisibility(View.GONE);
            if (isService) {
                ivClose.setVisibility(View.GONE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
            }
        }

        llZhumoLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(100);
        ivLoading.setVisibility(View.GONE);
        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvPrint.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_ironsheet);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_platform_wait));

        // setOnClickListener replaces the previous listener, and tvPrint is shared with the
        // color-block screen. The last prepare screen shown therefore decides whether a tap sends
        // message 5 or 8.
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    private void operaStatuesPrint() { //打印机预检
        uvipConnectUtils.httpPrintTool("TestPattern");
    }

    private void operaStatuesPrintView() { //显示QA图打印状态
        resetView();
        ivClose.setVisibility(View.GONE);
        llZhumoLayout.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);

        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_print_normal_statue);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_status_wait));

        handler.sendEmptyMessage(100);
    }

    private boolean isLoadStatuesContrastSuccess = false;

    /**
     * Loads the four thumbnails for the choice screen (type 0) and retries the load once after 3 s
     * if it has not finished.
     */
    private void operaStatuesSelectPrint() {
        isStatuesBarPrepare = false;
        ivReturn.setVisibility(View.GONE);
        llViewStatuesLayout.setVisibility(View.VISIBLE);
        //获取对比信息
        httpGetStatuesContrast(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLoadStatuesContrastSuccess is never reset, so once any load succeeds this
                // dialog no longer retries.
                if (!isLoadStatuesContrastSuccess) {
                    httpGetStatuesContrast(0);
                }
            }
        }, 3 * 1000L);
    }

    /**
     * Same button rules as operaStatuesPreparePrint, but it also hides the choice screen and
     * prompts for the color-block print.
     */
    private void operaColorImagePraparePrint() {
        if (isStatuesBarPrepare) {
            ivReturn.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivReturn.setVisibility(View.GONE);
            if (isService) {
                ivClose.setVisibility(View.GONE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
            }
        }
        llViewStatuesLayout.setVisibility(View.GONE);

        llZhumoLayout.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.GONE);
        handler.removeMessages(100);
        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvPrint.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_ironsheet);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_blocks_color_block_tips));

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Sends the values given to setIntType; if they were never set, printType is 0 and
     * uv_printer_machine is null.
     */
    private void operaColorImagePrint() { //打印色块
        uvipConnectUtils.httpRequestColorImg(printType, uv_printer_machine);
    }

    /**
     * The result comes back through printColorImage, which calls this view and schedules the next
     * step.
     */
    private void operaColorImagePrintView() { //显示色块打印状态
        resetView();
        ivClose.setVisibility(View.GONE);
        llZhumoLayout.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);

        tvStatuesValue.setVisibility(View.VISIBLE);
        tvStatuesImage.setVisibility(View.VISIBLE);
        tvStatuesImage.setImageResource(R.mipmap.uv_dialog_sekuai);
        tvStatuesValue.setText(context.getResources().getString(R.string.uv_print_blocks_color_block));

        handler.sendEmptyMessage(100);
    }


    private int preMsgWhat = -1;
    /**
     * Built with the no-argument constructor, it runs on the Looper of the thread that creates the
     * dialog, so every step runs there. Queued numbered messages are the only pending-step state,
     * which lets resetPollMessage and dismiss cancel a step by removing its number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { //备墨
                operaZhumo();
            } else if (msg.what == 3) { //清洗
                operaClear();
            } else if (msg.what == 4) { //打印机预检
                operaStatuesPreparePrint();
            } else if (msg.what == 5) { //打印机预检
                operaStatuesPrint();
            } else if (msg.what == 6) { //查看检查图
                operaStatuesSelectPrint();
            } else if (msg.what == 7) { //颜色块打印
                operaColorImagePraparePrint();
            } else if (msg.what == 8) { //颜色块打印
                operaColorImagePrint();
            } else if (msg.what == 9) { //关闭page
                dismiss();
            } else if (msg.what == 100) {
                loadingTranslateAnimation();
            }
        }
    };

    /**
     * The super call runs first, then every queued step, the retry Runnable and any contrast
     * request are dropped, so no timer fires into a closed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        resetPollMessage();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Type 0 fills the four thumbnails, and types 1–4 open that type's guide in the preview. The
     * first call fetches the list, and later calls reuse it.
     */
    public void httpGetStatuesContrast(int type) {
        if (printStatuesWebList.size() > 0) {
            showWebContentOrUpdateImage(type);
        } else {
            // Overwrites mRequest, so only the newest request can be cancelled by
            // resetPollMessage.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/contrast", Consts.POST);
            CallServer.getRequestInstance().add(context, 0, mRequest, new CustomHttpLensunListener<PrintStatuesWebBean>(context, true, PrintStatuesWebBean.class) {
                @Override
                public void doWork(PrintStatuesWebBean printStatuesWebBean, String code) {
                    try {
                        // Only code "1" with a non-null list replaces the cache. An empty list
                        // passes this check but leaves the cache empty, so the next call fetches
                        // again.
                        if (TextUtils.equals("1", code) && printStatuesWebBean.data != null && printStatuesWebBean.data.list != null) {
                            printStatuesWebList.clear();
                            printStatuesWebList.addAll(printStatuesWebBean.data.list);
                            showWebContentOrUpdateImage(type);
                        } else {
                            // The "1" and "2" suffixes tell a rejected response apart from an
                            // exception thrown while handling it.
                            ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "1");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.fail) + "2");
                    }
                }
            }, true, false);
        }
    }

    /**
     * Filled by a successful fetch and kept for the life of this dialog instance, so reopening the
     * choice screen makes no new request.
     */
    private List<PrintStatuesWebBean.DataDTO.ListDTO> printStatuesWebList = new ArrayList<>();

    /**
     * For a non-zero type, the first entry with that type is shown; if none matches, nothing
     * happens. For type 0, entries typed 1–4 fill their thumbnails and other types are skipped,
     * and the load counts as done even if some thumbnails are missing.
     */
    private void showWebContentOrUpdateImage(int type) {
        if (type != 0) {
            for (PrintStatuesWebBean.DataDTO.ListDTO listDTO : printStatuesWebList) {
                if (listDTO.type == type) {
                    showPrintUVOiPreviewDialog(listDTO.content);
                    break;
                }
            }
        } else {
            for (PrintStatuesWebBean.DataDTO.ListDTO listDTO : printStatuesWebList) {
                switch (listDTO.type) {
                    case 1:
                        GlideBUtil.loadImageView(context, listDTO.img, ivNormalChild);
                        break;
                    case 2:
                        GlideBUtil.loadImageView(context, listDTO.img, ivChuanseChild);
                        break;
                    case 3:
                        GlideBUtil.loadImageView(context, listDTO.img, ivDuanzhenChild);
                        break;
                    case 4:
                        GlideBUtil.loadImageView(context, listDTO.img, ivQueseChild);
                        break;
                }
            }
            isLoadStatuesContrastSuccess = true;
        }
    }


    /**
     * The preview object is created once and its view is put into flPreviewLayout after removing
     * any existing children. Later calls only make it visible and load the new content.
     */
    private void showPrintUVOiPreviewDialog(String content) {
        if (printUVOiPreviewDialog == null) {
            printUVOiPreviewDialog = new PrintUVOiPreviewDialog(context, 0);
            flPreviewLayout.removeAllViews();
            View previewLayout = printUVOiPreviewDialog.getView();
            flPreviewLayout.addView(previewLayout);
        }
        printUVOiPreviewDialog.getView().setVisibility(View.VISIBLE);
        printUVOiPreviewDialog.showWebviewLayout(content);
    }

    private void hidePrintUVOiPreviewDialog() {
        if (printUVOiPreviewDialog != null) {
            printUVOiPreviewDialog.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Bound in initView and set by most screen methods. resetView hides it always;
     * resetPollMessage hides it only when it cancels a pending request.
     */
    private ImageView ivClose;


}
