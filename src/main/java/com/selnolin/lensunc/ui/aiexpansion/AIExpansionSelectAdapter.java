/*
 * Shows the AI expand modes as items, each with an icon and a name. An entry whose isChecked flag
 * is set uses its selected icon and the blue highlight text; every other entry uses its normal
 * icon and grey text.
 */
package com.selnolin.lensunc.ui.aiexpansion;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnolin.lensunc.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * AI expand modes: icon + name; the checked entry shows its selected icon and the highlight
 * colour.
 */
public class AIExpansionSelectAdapter extends CommonAdapter<AiExpandionSelectBean> {

    private Context mContext;

    public AIExpansionSelectAdapter(Context context, List<AiExpandionSelectBean> data) {
        // The item layout is fixed here, unlike the other CommonAdapter lists that take a layout
        // id.
        super(context, R.layout.item_ai_expansion, data);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, AiExpandionSelectBean bean, int position) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(bean.name);
        // 两种状态都设置，复用的条目不会保留旧状态
        if (bean.isChecked) {
            ivIcon.setImageResource(bean.iconSelected);
            // Both text colours come from the com.yalantis.waienpand resources, not the app's R.
            // The adapter only reads isChecked, so whatever changes that flag has to refresh the
            // list itself.
            tvName.setTextColor(ContextCompat.getColor(mContext, com.yalantis.waienpand.R.color.text_ai_blue));
        } else {
            ivIcon.setImageResource(bean.icon);
            tvName.setTextColor(ContextCompat.getColor(mContext, com.yalantis.waienpand.R.color.text_ai_gray));
        }
    }
}
