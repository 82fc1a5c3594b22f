/*
 * Shows a list of selectable options, each with a name and an icon, where at most one row is drawn
 * as selected. The selected row is tracked by its adapter position. Each bind compares that
 * position with the row's own position to choose the background, text color and which icon URL to
 * load.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.ui.views.CompactTextView;
import com.selnolin.lensunc.utils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AiMargeDataAdapter extends CommonAdapter<AiFusionTypeBean.DataDTO.ListDTO> {

    /**
     * Holds the adapter position drawn as selected; the starting value of -1 matches no row, so
     * nothing is highlighted until setSelectPosition is called.
     */
    public int selectPosition = -1;
    private Context mContext;

    public AiMargeDataAdapter(Context context, List<AiFusionTypeBean.DataDTO.ListDTO> data) {
        super(context, R.layout.item_ai_margr_select, data);
        this.mContext = context;
    }

    /**
     * Refreshes the whole list rather than a single item, so the row that was selected before and
     * the newly selected row are both redrawn.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, AiFusionTypeBean.DataDTO.ListDTO ai_filter_type_list, int position) {
        CompactTextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(ai_filter_type_list.name);
        tv_content.setTextSize(ScreenUtils.dip2px(mContext,15));
        // The selected row gets the anniu25 background, white text and the icon_check image; every
        // other row gets anniu26, the main color and icon_uncheck.
        if (selectPosition == position) {
            holder.setBackgroundRes(R.id.ll_root, R.mipmap.anniu25);
            tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
            GlideUtil.loadImageViewTrans(mContext,ai_filter_type_list.icon_check,(ImageView) holder.getView(R.id.iv_icon));
        } else {
            holder.setBackgroundRes(R.id.ll_root, R.mipmap.anniu26);
            tv_content.setTextColor(mContext.getResources().getColor(R.color.main));
            GlideUtil.loadImageViewTrans(mContext,ai_filter_type_list.icon_uncheck,(ImageView) holder.getView(R.id.iv_icon));
        }
    }
}
