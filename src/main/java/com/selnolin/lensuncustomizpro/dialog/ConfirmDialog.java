/*
 * Builds a centred confirm dialog from up to three text parts and two buttons, then reports which
 * button closed it through OnViewClickLiatener. The constructor only stores the texts and flags.
 * onCreate inflates the layout, finds the five views and fills them through setText, which hides
 * any view whose text is empty. setMsgTitle can be called before or after onCreate: the value is
 * kept in msgTitle and pushed to the view once the view exists.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;

/**
 * 通用确认弹框：顶部提示（msgTitle）、标题（title）、内容（msg），取消/确定按钮。
 * 文字为 null 的部分不显示；cancelText 为 null 时只有确定按钮。
 * cancelChecked/okChecked 为 true 的按钮显示为选中状态（setSelected），表示默认选项。
 * 点击任一按钮先关闭弹框再回调。
 */
public class ConfirmDialog extends Dialog {

    /**
     * Optional. When it is null, either button still dismisses the dialog but nothing is reported.
     */
    private OnViewClickLiatener onViewClickLiatener;

    public interface OnViewClickLiatener {
        void sureClick();

        void cancelClick();
    }

    public void setOnViewClickLiatener(OnViewClickLiatener onViewClickLiatener) {
        this.onViewClickLiatener = onViewClickLiatener;
    }

    private final Context context;
    private CharSequence msgTitle;
    private final String title;
    private final String msg;
    private final String cancelText;
    private final String okText;
    private final boolean cancelChecked;
    private final boolean okChecked;

    private TextView tvMsgTitle, tvTitle, tvContent, tvCancel, tvSure;

    /**
     * With this overload, neither button is marked as selected.
     */
    public ConfirmDialog(Context context, int themeId, String msgTitle, String title, String msg, String cancelText, String okText) {
        this(context, themeId, msgTitle, title, msg, cancelText, okText, false, false);
    }

    public ConfirmDialog(Context context, int themeId, String msgTitle, String title, String msg, String cancelText, String okText,
                         boolean cancelChecked, boolean okChecked) {
        super(context, themeId);
        this.context = context;
        this.msgTitle = msgTitle;
        this.title = title;
        this.msg = msg;
        this.cancelText = cancelText;
        this.okText = okText;
        this.cancelChecked = cancelChecked;
        this.okChecked = okChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        // The width is 80% of the screen width, truncated to whole pixels: 1080 px gives 864, and
        // 1081 px also gives 864 (from 864.8).
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        // Touching outside does nothing, but the Dialog stays cancelable, so the back key can
        // still close it without calling either callback.
        setCanceledOnTouchOutside(false);

        // msgTitle goes into tv_title and title goes into tv_content_them, so the view ids do not
        // follow the field names.
        tvMsgTitle = findViewById(R.id.tv_title);
        tvTitle = findViewById(R.id.tv_content_them);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);

        setMsgTitle(msgTitle);
        setText(tvTitle, title);
        setText(tvContent, msg);
        setText(tvCancel, cancelText);
        // Unlike the other views, the confirm button is never hidden. An empty okText keeps
        // whatever text the layout gives it.
        if (tvSure != null) {
            if (!TextUtils.isEmpty(okText)) {
                tvSure.setText(okText);
            }
            tvSure.setSelected(okChecked);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onViewClickLiatener != null) onViewClickLiatener.sureClick();
                }
            });
        }
        // cancelChecked only sets the selected state. A cancel view hidden by a null cancelText
        // still gets that state, with no visible effect.
        if (tvCancel != null) {
            tvCancel.setSelected(cancelChecked);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onViewClickLiatener != null) onViewClickLiatener.cancelClick();
                }
            });
        }
    }

    private void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        // Treats null and "" the same way, so either one hides the view rather than showing a
        // blank line.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 更新顶部提示文字（如倒计时秒数）
     */
    public void setMsgTitle(CharSequence msgTitle) {
        // Before onCreate, tvMsgTitle is null and setText returns early. The stored value is
        // applied when onCreate calls this method again.
        this.msgTitle = msgTitle;
        setText(tvMsgTitle, msgTitle);
    }

    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return;
        }
        super.show();
    }
}
