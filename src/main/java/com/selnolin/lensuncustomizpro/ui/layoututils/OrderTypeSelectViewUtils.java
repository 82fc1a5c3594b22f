/*
 * Shows a two-option order type selector over a dimmed background and reports the chosen option as
 * 0 or 1. On construction the last choice is read from SpUtils under "order_type_select" and drawn
 * as selected; each tap updates clickType, redraws, hides and notifies. show and hide also tell
 * the listener the new visibility through showStatues.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

public class OrderTypeSelectViewUtils {

    public OnViewClickListener onViewClickListener;
    private View view;
    private Activity activity;
    private View viewBg;
    private TextView tvCaseClick;
    private TextView tvSkinClick;

    /**
     * -1 means nothing selected; 0 and 1 match the two buttons.
     */
    int clickType = -1;

    public OrderTypeSelectViewUtils(Activity activity,
                                    OnViewClickListener onViewClickListener) {
        this.activity = activity;
        this.onViewClickListener = onViewClickListener;
        this.view = LayoutInflater.from(activity).inflate(R.layout.layout_order_type_select, null);
        initView();
        initData();
    }

    private void initView() {
        viewBg = view.findViewById(R.id.view_bg);
        tvCaseClick = view.findViewById(R.id.tv_case_click);
        tvSkinClick = view.findViewById(R.id.tv_skin_click);

        // Tapping the background dismisses without a selection callback.
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        tvCaseClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new choice is set before updateSelectType so the redraw highlights it; it is
                // only read from SpUtils in this class, never written.
                clickType = 0;
                updateSelectType();
                hide();
                if (null != onViewClickListener) {
                    onViewClickListener.selectType(clickType);
                }
            }
        });

        tvSkinClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 1;
                updateSelectType();
                hide();
                if (null != onViewClickListener) {
                    onViewClickListener.selectType(clickType);
                }
            }
        });
    }

    public View getView() {
        return this.view;
    }

    /**
     * Every show or hide call reaches showStatues, even if visibility did not change.
     */
    public void show() {
        getView().setVisibility(View.VISIBLE);
        if(null != onViewClickListener) {
            onViewClickListener.showStatues(true);
        }
    }

    public void hide() {
        getView().setVisibility(View.GONE);
        if(null != onViewClickListener) {
            onViewClickListener.showStatues(false);
        }
    }

    public boolean isShow() {
        return getView().getVisibility() == View.VISIBLE;
    }

    public interface OnViewClickListener {
        /**
         * 点击了选型里的类型
         * @param type
         */
        void selectType(int type);

        void showStatues(boolean isShow);
    }

    private void initData() {
        // The stored value must be an Integer, or the cast throws; the default -1 gives no
        // highlight.
        clickType = (Integer) SpUtils.getData(activity,"order_type_select",-1);
        updateSelectType();
    }

    /**
     * Resets both buttons to the unselected look first, so exactly one or none ends up
     * highlighted; any value besides 0 or 1 leaves both plain.
     */
    private void updateSelectType() {
        tvCaseClick.setBackgroundResource(R.mipmap.anniu23_b);
        tvSkinClick.setBackgroundResource(R.mipmap.anniu23_b);
        tvCaseClick.setTextColor(activity.getResources().getColor(R.color.text_333));
        tvSkinClick.setTextColor(activity.getResources().getColor(R.color.text_333));
        if(clickType == 0) {
            tvCaseClick.setBackgroundResource(R.mipmap.anniu22_b);
            tvCaseClick.setTextColor(activity.getResources().getColor(R.color.white));
        } else if(clickType == 1) {
            tvSkinClick.setBackgroundResource(R.mipmap.anniu22_b);
            tvSkinClick.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

}
