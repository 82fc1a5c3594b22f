/* Stand-in for AlertView (com.bigkoo.alertview, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.alertview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with an optional title and message and a row/list of buttons: destructive buttons,
 * then the others, then cancel. A tap reports its position to the listener, then closes the dialog.
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context mContext;
    private final Style mStyle;
    private final OnItemClickListener mOnItemClickListener;
    private final String mCancel;
    private final List<String> mItems = new ArrayList<>();
    private final List<String> mDestructive = new ArrayList<>();
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMsgView;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        mContext = context;
        mStyle = style == null ? Style.Alert : style;
        mOnItemClickListener = onItemClickListener;
        mCancel = cancel;
        if (destructive != null) {
            mDestructive.addAll(Arrays.asList(destructive));
            mItems.addAll(mDestructive);
        }
        if (others != null) mItems.addAll(Arrays.asList(others));

        // The stub builds an Android Dialog, which Robolectric's ShadowDialog can find; the
        // library's AlertView instead adds its own view to the Activity's decor view.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(270));
        int pad = dp(16);

        mTitleView = text(title, 17, Color.BLACK);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setPadding(pad, pad, pad, dp(4));
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(mTitleView);

        mMsgView = text(msg, 14, Color.DKGRAY);
        mMsgView.setPadding(pad, dp(4), pad, pad);
        mMsgView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        root.addView(mMsgView);

        addButtons(root);
        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.getWindow().setGravity(mStyle == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    private void addButtons(LinearLayout root) {
        int count = mItems.size() + (mCancel != null ? 1 : 0);
        boolean row = mStyle == Style.Alert && count <= 2;
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In a row the cancel button comes first (left), in a list it comes last.
        if (row && mCancel != null) addButton(buttons, mCancel, CANCELPOSITION, true);
        for (int i = 0; i < mItems.size(); i++) addButton(buttons, mItems.get(i), i, row);
        if (!row && mCancel != null) addButton(buttons, mCancel, CANCELPOSITION, false);
    }

    private void addButton(LinearLayout parent, String label, final int position, boolean row) {
        boolean destructive = position >= 0 && position < mDestructive.size();
        TextView button = text(label, 16, destructive ? Color.RED : (position == CANCELPOSITION ? Color.DKGRAY : Color.rgb(0, 122, 255)));
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(44));
        button.setClickable(true);
        button.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(AlertView.this, position);
            dismiss();
        });
        LinearLayout.LayoutParams lp = row
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(button, lp);
    }

    private TextView text(CharSequence s, int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public void show() {
        // Like the original (a view added to the Activity), nothing shows on a closing Activity.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (!mDialog.isShowing()) mDialog.show();
    }

    public void dismiss() {
        if (!mDialog.isShowing()) return;
        try {
            mDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the Activity's window is already gone
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setMsg(CharSequence msg) {
        mMsgView.setText(msg);
        mMsgView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
    }

    public void setMsgTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }
}
