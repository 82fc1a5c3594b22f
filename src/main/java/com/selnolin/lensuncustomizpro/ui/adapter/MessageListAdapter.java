/*
 * Renders message rows with the sender's avatar, name, preview text and time, and colors all three
 * texts by the message's status. setData copies the given entries into the adapter's own list, so
 * later changes to the caller's list do not alter the rows.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MessageListBean;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends CommonAdapter<MessageListBean.DataDTO.ListDTO> {
    private List<MessageListBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;

    public MessageListAdapter(Context context, int layoutId, List<MessageListBean.DataDTO.ListDTO> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<MessageListBean.DataDTO.ListDTO> mList) {
        this.mList = mList;
        // Copying first keeps the new entries even when the caller passes the adapter's own list,
        // which the next line clears.
        List<MessageListBean.DataDTO.ListDTO> copy = new ArrayList<>(mList);
        getDatas().clear();
        getDatas().addAll(copy);
    }

    @Override
    protected void convert(ViewHolder holder, MessageListBean.DataDTO.ListDTO dto, int position) {
        GlideBUtil.loadImageViewUser(mContext, dto.logo, (ImageView) holder.getView(R.id.img_logo));
        // The nickname is shown when present; otherwise the user name is shown.
        if (TextUtils.isEmpty(dto.nick_name)) {
            holder.setText(R.id.tv_name, dto.user_name);
        } else {
            holder.setText(R.id.tv_name, dto.nick_name);
        }
        // Empty content, or content equal to the marker literal, is shown as the phone string
        // wrapped in brackets.
        if (TextUtils.isEmpty(dto.content) || dto.content.equals("[图片]")) {
            holder.setText(R.id.tv_content, "[" + mContext.getResources().getString(R.string.phone) + "]");
        } else holder.setText(R.id.tv_content, dto.content);
        holder.setText(R.id.tv_time, dto.create_time);
        int color = mContext.getResources().getColor(R.color.theme);
        // Status 0 uses the theme color and any other status uses text_888; both branches assign
        // the color, so the value set on the line above is always replaced.
        if (dto.status == 0) {
            color = mContext.getResources().getColor(R.color.theme);
        } else color = mContext.getResources().getColor(R.color.text_888);
        holder.setTextColor(R.id.tv_name, color);
        holder.setTextColor(R.id.tv_content, color);
        holder.setTextColor(R.id.tv_time, color);
    }
}
