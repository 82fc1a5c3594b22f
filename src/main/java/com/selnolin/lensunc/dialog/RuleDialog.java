/*
 * Shows a modal consent dialog whose body is one styled text built from twelve coloured pieces,
 * two of them tappable links that start HtmlActivity with a title and a type extra. onCreate sizes
 * the window from the display, assembles the text and wires two buttons. Confirming calls the
 * optional DialogViewListener, stores IS_LOCATION_TIPS = 1 through PreferencesUtils and closes the
 * dialog. Declining finishes the host Activity and ends the process. show does nothing once the
 * host Activity is finishing or destroyed, and getAppName supplies the label for the greeting
 * line.
 */
package com.selnolin.lensunc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.utils.PreferencesUtils;

public class RuleDialog extends Dialog {
    
    /**
     * Kept as an Activity rather than a Context so that the decline button can finish it and show
     * can check its lifecycle; it is also used to inflate the layout and start HtmlActivity.
     */
    private Activity mContext;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvTitle;
    private TextView btnSure;
    private Bundle bundle;
    /**
     * Read only when confirm is tapped, so it may be set before or after show; when it is null the
     * callback is skipped.
     */
    private DialogViewListener listener;
    
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }
    public RuleDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with a null parent, so the root view's own layout size attributes are dropped;
        // the window size is set explicitly below instead.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_rule, null));
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The transparent background and zero decor padding let the layout's own shape fill the
        // window, with no default frame or inset around it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        
        // 设置点击外部不消失
        setCanceledOnTouchOutside(false);
        // With the previous line this makes the dialog modal: neither an outside tap nor the back
        // key closes it, so the two buttons are the only exits.
        setCancelable(false);
        // 通过Window设置宽高
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width is 85% of the display width, computed in floating point and truncated, so a
        // 1000-pixel-wide display gives 850; the height uses 70% the same way.
        params.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.85);
        params.height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.7F);
        window.setAttributes(params);
    
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        tvCancle = findViewById(R.id.tv_cancle);
    
        // getAppName can return null, and string concatenation then writes the word null into the
        // greeting.
        String xbyCompile = "Welcome to " + getAppName(mContext) +" app\n\n";
        SpannableString sp1 = new SpannableString(xbyCompile);
        sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile2 = "In order to strengthen the protection of use specifications and personal information, you must carefully read and understand the terms of \"user agreement\" and \"privacy agreement\", including binding terms, shared information, and personal privacy, so as to explain to you the processing rules when we collect, use and save your information.\n\n";
        SpannableString sp2 = new SpannableString(xbyCompile2);
        sp2.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile3 = "Please read it carefully and confirm";
        SpannableString sp3 = new SpannableString(xbyCompile3);
        sp3.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile4 = "《User agreement》";
        SpannableString sp4 = new SpannableString(xbyCompile4);
        // Tapping this span starts HtmlActivity from the host Activity with the agreement_str2
        // title and type "1".
        sp4.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, HtmlActivity.class);
                intent.putExtra("title", mContext.getResources().getString(R.string.agreement_str2));
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
            }
        }, 0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp4.setSpan(new ForegroundColorSpan(Color.parseColor("#899DCF")),
                0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile5 = "and";
        SpannableString sp5 = new SpannableString(xbyCompile5);
        sp5.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile6 = "《Privacy policy》";
        SpannableString sp6 = new SpannableString(xbyCompile6);
        // Same as the first link, but with the agreement_str4 title and type "3"; both links share
        // one colour that differs from the body pieces.
        sp6.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, HtmlActivity.class);
                intent.putExtra("title", mContext.getResources().getString(R.string.agreement_str4));
                intent.putExtra("type", "3");
                mContext.startActivity(intent);
            }
        }, 0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp6.setSpan(new ForegroundColorSpan(Color.parseColor("#899DCF")),
                0, sp6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile7 = "（especially the bold and underlined content), we will use and protect your personal information in strict accordance with the policy content to provide you with better service.\n\n";
        SpannableString sp7 = new SpannableString(xbyCompile7);
        sp7.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile8 = "1.This app will collect location data to support [Bluetooth search function] and [collect film cutting country]. Even if this app is closed or not in use, it will still do so.\n\n";
        SpannableString sp8 = new SpannableString(xbyCompile8);
        sp8.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile9 = "2.To provide you with file download and upload, we may apply for mobile storage permission and camera permission.\n\n";
        SpannableString sp9 = new SpannableString(xbyCompile9);
        sp9.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile10 = "3.For information and account security, we may apply for system equipment permission to collect equipment information and log information.\n\n";
        SpannableString sp10 = new SpannableString(xbyCompile10);
        sp10.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp10.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile11 = "4.In order to provide better service to users, we may use mobile phone, email, mobile phone, harvest address and other information.\n\n";
        SpannableString sp11 = new SpannableString(xbyCompile11);
        sp11.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        String xbyCompile12 = "5.We will try our best to adopt various security technologies to protect your personal information. Without your consent, we will not obtain, share or provide your information from a third party. You can also access, correct and delete your personal information. We will also provide ways to cancel and complain.\n";
        SpannableString sp12 = new SpannableString(xbyCompile12);
        sp12.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                0, sp12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
        // Appending a SpannableString carries its spans into the builder at shifted offsets, so
        // every piece keeps its colour and click handler. No separators are added, so all spacing
        // comes from the text inside each piece.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(sp1)
                .append(sp2)
                .append(sp3)
                .append(sp4)
                .append(sp5)
                .append(sp6)
                .append(sp7)
                .append(sp8)
                .append(sp9)
                .append(sp10)
                .append(sp11)
                .append(sp12);
        tvContent.setText(sb);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, and the
        // two links would do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the host Activity and System.exit then ends the whole
                // process, so the app cannot be used past this dialog without confirming.
                mContext.finish();
                System.exit(0);
                cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the preference is written and before the dialog closes.
                if (listener != null) {
                    listener.onSureClick();
                }
                // Records under IS_LOCATION_TIPS that confirm was pressed.
                PreferencesUtils.putInt(mContext,"IS_LOCATION_TIPS",1);
                cancel();
            }
        });
        
    }
    /**
     * Takes labelRes from the package's ApplicationInfo and resolves it as a string resource. Any
     * exception, such as a missing package or a label that is not a resource, is printed and null
     * is returned.
     */
    public static synchronized String getAppName(Context context) {
        try {
            int res = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Has only a confirm callback, because declining ends the process.
     */
    public interface DialogViewListener {
        void onSureClick();
    }
    @Override
    public void show() {
        // Showing a dialog over a finishing or destroyed Activity can throw because its window
        // token is gone, so show is silently skipped in that case.
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            super.show();
        }
    }
}
