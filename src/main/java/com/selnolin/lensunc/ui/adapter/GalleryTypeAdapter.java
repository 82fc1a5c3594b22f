/*
 * Binds category chips that show a name and a count, styled as checked or unchecked from each
 * item's isCheck flag, and reports taps to the registered callback by position.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListClassBean;
import com.selnolin.lensunc.callback.OnItemClickCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GalleryTypeAdapter extends CommonAdapter<CustomListClassBean.DataBean.ListBean> {
    private OnItemClickCallback mListener;

    public void setOnItemClickCallback(OnItemClickCallback listener) {
        mListener = listener;
    }

    public GalleryTypeAdapter(Context context, List<CustomListClassBean.DataBean.ListBean> datas) {
        super(context, R.layout.item_gallery_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CustomListClassBean.DataBean.ListBean s, int position) {
        // 获取相应的控件
        LinearLayout llContainer = holder.getView(R.id.ll_container);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvCount = holder.getView(R.id.tv_count);

        tvTitle.setText(s.getName());
        // Checked items get white text on the anniu15 background and unchecked items get text_3 on
        // anniu5; both states are set on every bind, so a rebound chip never keeps its old style.
        tvTitle.setTextColor(mContext.getResources().getColor(s.isCheck() ? R.color.white : R.color.text_3));
        tvCount.setText(s.getCount());
        llContainer.setBackgroundResource(s.isCheck() ? R.drawable.anniu15 : R.drawable.anniu5);

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if(mListener != null) {
                // Sends the bind-time position with the flag "item"; if no callback is set, the
                // tap does nothing.
                mListener.onItemClick(position, "item");
            }
        });
    }
}
