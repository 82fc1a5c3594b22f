/*
 * Draws one task entry inside a dated group: its name, formatted size, cover image, a type icon
 * and a selection checkbox. A flag on each entry switches it between normal mode, which shows the
 * type label and icon, and delete mode, which shows the checkbox instead. A click on the row
 * reports the entry's position to the listener, which the parent adapter wraps with the group
 * position.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiTaskDataBean;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AiTaskItemChildAdapter extends CommonAdapter<AiTaskDataBean.DataChild.ListChild.ListChildListChild> {
    private Context mContext;
    private onItemListener mListener;

    public interface onItemListener {
        void onClick(int childPosition, String status);
    }

    public void setOnItemListener(onItemListener listener) {
        this.mListener = listener;
    }

    public AiTaskItemChildAdapter(Context context, List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> data) {
        super(context, R.layout.ai_task_item_child_layout, data);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, AiTaskDataBean.DataChild.ListChild.ListChildListChild listChildListChild, int position) {
        ImageView childIv = holder.getView(R.id.aiTaskItemChildIv);
        TextView childTitleTv = holder.getView(R.id.aiTaskItemChildTitleTv);
        TextView childTimeTv = holder.getView(R.id.aiTaskItemChildContentTv);
        final TextView aiTaskItemChildTimeTv = holder.getView(R.id.aiTaskItemChildTimeTv);
        TextView aiTaskItemChildTypeTv = holder.getView(R.id.aiTaskItemChildTypeTv);
        final ImageView ivYype = holder.getView(R.id.iv_type);
        CheckBox childCb = holder.getView(R.id.aiTaskItemChildCb);
        childTitleTv.setText(listChildListChild.getName());
        String size = listChildListChild.getSize();
        // Only a missing or empty size is handled here; any other value is parsed as a number and
        // formatted by CommonUtil.getFormatSize.
        if (!TextUtils.isEmpty(size)) {
            childTimeTv.setText(CommonUtil.getFormatSize(Double.parseDouble(size)));
        } else {
            childTimeTv.setText("");
        }
        // Starts from getDate() as the fallback. It is then replaced by the text after the first
        // space in create_time, so "A B" gives "B". If create_time is null or has no space, the
        // exception is swallowed and the date is kept.
        String createTime = listChildListChild.getDate();
        try {
            createTime = listChildListChild.getCreate_time().split(" ")[1];
        } catch (Exception e) {
        }
        aiTaskItemChildTimeTv.setText(createTime);
        // The time view is filled but always hidden, so the time text is never visible.
        aiTaskItemChildTimeTv.setVisibility(View.GONE);
        String coverUrl = listChildListChild.getImg();
        GlideUtil.loadImageView(mContext, coverUrl, childIv);
        childCb.setChecked(listChildListChild.isSelect());
        // Delete mode swaps the type label and icon for the checkbox; the checkbox state comes
        // from isSelect() either way.
        if (listChildListChild.isOpenDelete()) {
            childCb.setVisibility(View.VISIBLE);
            aiTaskItemChildTypeTv.setVisibility(View.GONE);
            ivYype.setVisibility(View.GONE);
        } else {
            childCb.setVisibility(View.GONE);
            aiTaskItemChildTypeTv.setVisibility(View.VISIBLE);
            ivYype.setVisibility(View.VISIBLE);
        }
        int type = listChildListChild.getType();
        // Types 1, 2 and 3 all show the label "DIY"; any other type leaves whatever text the
        // recycled view already had.
        if (type == 1) {
            aiTaskItemChildTypeTv.setText("DIY");
        } else if (type == 2) {
            aiTaskItemChildTypeTv.setText("DIY");
        } else if (type == 3) {
            aiTaskItemChildTypeTv.setText("DIY");
        }
        // Each of types 1 to 4 has its own icon; other types keep the previously set image.
        if (type == 1) {
            ivYype.setImageResource(R.mipmap.smart_ai2);
        } else if (type == 2) {
            ivYype.setImageResource(R.mipmap.smart_ai4);
        } else if (type == 3) {
            ivYype.setImageResource(R.mipmap.smart_ai5);
        } else if (type == 4) {
            ivYype.setImageResource(R.mipmap.smart_ai6);
        }
        // Reports the position at click time and always sends an empty status string.
        holder.setOnClickListener(R.id.layout, v -> mListener.onClick(holder.getAdapterPosition(), ""));
    }
}
