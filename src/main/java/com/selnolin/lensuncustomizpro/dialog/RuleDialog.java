/*
 * Shows a blocking consent dialog with the app's user-agreement and privacy text, which neither
 * the back key nor an outside touch can close. onCreate sizes the window and builds one styled
 * text from a fixed sequence of spans, two of which are tappable links that open AboutUsActivity.
 * It also wires the two buttons. Confirming notifies the optional listener, stores a preference
 * flag and closes the dialog; declining finishes the owning Activity and ends the process.
 * getAppName supplies the label shown in the welcome line.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

public class RuleDialog extends Dialog {

    /**
     * Optional; the confirm handler checks for null, so the dialog works without a listener.
     */
    private DialogViewListener listener;

    public interface DialogViewListener {
        void onSureClick();
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private Activity mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnSure;
    private TextView tvCancle;
    /**
     * Reassigned on every link tap, so each launched AboutUsActivity gets a fresh Bundle.
     */
    private Bundle bundle;

    /**
     * Taking an Activity lets show check its lifecycle and lets the decline button finish it
     * without a cast.
     */
    public RuleDialog(Activity context, int themeId) {
        super(context, themeId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_rule, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setBackgroundDrawableResource(R.color.transparent);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);//是否允许从外面点击，取消dialog
        // With both flags off, only the two buttons can close the dialog.
        setCancelable(false);

        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        //设置弹窗宽高
        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);//获取宽高
        Display windowD = m.getDefaultDisplay();
        // On a 1080 by 2340 display the window is int(1080 * 0.85) = 918 pixels wide and int(2340
        // * 0.7f) = 1638 pixels tall; the height is fixed rather than wrapping the text.
        attributes.width = (int) (windowD.getWidth() * 0.85);//弹窗宽度占比
        attributes.height = (int) (windowD.getHeight() * 0.7f);//弹窗高度占比
        mWindow.setAttributes(attributes);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnSure = (TextView) findViewById(R.id.btn_sure);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);

        // If getAppName returns null, string concatenation puts the word null into this line. Each
        // plain span is colored #666666 over its full length.
        SpannableString span_welcome_to = new SpannableString("Welcome to " + getAppName(mContext) + " app\n\n");
        span_welcome_to.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_welcome_to.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_qin = new SpannableString("In order to strengthen the protection of use specifications and personal information, you must carefully read and understand the terms of \"user agreement\" and \"privacy agreement\", " +
                "including binding terms, shared information, and personal privacy, so as to explain to" +
                " you the processing rules when we collect, use and save your information.\n\n");
        span_qin.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_qin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_text = new SpannableString("Please read it carefully and confirm");
        span_text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_used = new SpannableString("《User agreement》");
        // Tapping the agreement link starts AboutUsActivity with TYPE 5 and the user-agreement
        // string as TITLE. The dialog is not cancelled here, so it is still showing when the user
        // comes back.
        ClickableSpan clickable_used = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                bundle = new Bundle();
                bundle.putInt("TYPE", 5);
                bundle.putString("TITLE", mContext.getResources().getString(R.string.user_aggreement));
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        };
        // The clickable span and the link color together mark this label as a link.
        span_used.setSpan(clickable_used, 0, span_used.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_used.setSpan(new ForegroundColorSpan(Color.parseColor("#899DCF")), 0, span_used.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_and = new SpannableString("and");
        span_and.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_and.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_private_policy = new SpannableString("《Privacy policy》");
        // Launches the same way as the agreement link, but with TYPE 6 and the privacy-policy
        // title.
        ClickableSpan clickable_ = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                bundle = new Bundle();
                bundle.putInt("TYPE", 6);
                bundle.putString("TITLE", mContext.getResources().getString(R.string.privacy_policy));
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        };
        span_private_policy.setSpan(clickable_, 0, span_used.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_private_policy.setSpan(new ForegroundColorSpan(Color.parseColor("#899DCF")), 0, span_private_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_ment = new SpannableString("（especially the bold and underlined content), " +
                "we will use and protect your personal information in strict accordance with the policy content to " +
                "provide you with better service.\n\n");
        span_ment.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_ment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_content_one = new SpannableString("1.This app will collect location data to support [Bluetooth search function] and [collect film cutting country]. " +
                "Even if this app is closed or not in use, it will still do so.\n\n");
        span_content_one.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_content_one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_content_two = new SpannableString("2.To provide you with file download and upload, we may apply for mobile storage permission and camera permission.\n\n");
        span_content_two.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_content_two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString span_content_three = new SpannableString("3.For information and account security, we may apply for system equipment permission to " +
                "collect equipment information and log information.\n\n");
        span_content_three.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_content_three.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_content_four = new SpannableString("4.In order to provide better service to users, we may use mobile phone, email, mobile phone, harvest address and other information.\n\n");
        span_content_four.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_content_four.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString span_content_five = new SpannableString("5.We will try our best to adopt various security technologies to protect your personal information. Without your consent, we will not obtain, " +
                "share or provide your information from a third party. You can also access, correct and delete your personal information. We will also provide ways to cancel and complain.\n");
        span_content_five.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span_content_five.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The append order fixes the reading order: welcome line, introduction, prompt, the two
        // links joined by and, the note, then the five numbered items. Each piece keeps its own
        // spans when appended.
        final SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(span_welcome_to).append(span_qin).append(span_text).append(span_used).append(span_and);
        style.append(span_private_policy).append(span_ment).append(span_content_one).append(span_content_two).
                append(span_content_three).append(span_content_four).append(span_content_five);

        tvContent.setText(style);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // the two links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the Activity and then ends the process with System.exit(0),
                // so the app cannot be used without accepting.
                mContext.finish();
                System.exit(0);
                cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flag is written and before the dialog closes.
                if (listener != null) {
                    listener.onSureClick();
                }
                // Stores 1 under SpParam.IS_LOCATION_TIPS through PreferencesUtils, recording that
                // the user accepted.
                PreferencesUtils.putInt(mContext, SpParam.IS_LOCATION_TIPS, 1);
                cancel();
            }
        });
    }

    /**
     * Looks up the application's label resource id through PackageManager and resolves it to a
     * string. Any exception is printed and null is returned.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;

            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        //避免报错：Unable to add window –token null is not valid; is your activity running?
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            super.show();
        }
    }

}
