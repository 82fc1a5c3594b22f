/*
 * Overlay view, not an Android Dialog: the caller must add getView() to its own container, and
 * show/dismiss only toggle its visibility. When it is closed with "don't show again today" ticked,
 * the current time is stored under SpParam.IS_TODAY_SHOW_TIME.
 */
package com.selnolin.lensunc.ui.viewutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.PreferencesUtils;

/**
 * AI 融图示例浮层（加在页面容器里）；勾选"今天不再提示"后记录时间
 */
public class AiMargeExampleDialog {

    private final Context mContext;
    private final View mView;
    private final CheckBox cbCheck;

    public AiMargeExampleDialog(Context context) {
        this.mContext = context;
        // Inflated with no parent, so the root's layout params are dropped until the view is added
        // to a container.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_ai_marge_example, null);
        cbCheck = mView.findViewById(R.id.cb_check);
        cbCheck.setText(R.string.ai_marge_no_tips_today);
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        mView.findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
        // 拦截点击，不透到下层
        mView.setOnClickListener(v -> {
        });
        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    public void show() {
        // The checkbox is cleared on every show, so a saved choice must be made again each time
        // the overlay is opened.
        cbCheck.setChecked(false);
        mView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (cbCheck.isChecked()) {
            // Only a ticked checkbox writes the timestamp, and the close icon and the confirm
            // button both go through this method.
            PreferencesUtils.putLong(mContext, SpParam.IS_TODAY_SHOW_TIME, System.currentTimeMillis());
        }
        mView.setVisibility(View.GONE);
    }
}
