/*
 * Shows video search results as rows that hold only each result's title, drawn from the list
 * passed to the constructor.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.VideoSearchBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoSearchAdapter extends CommonAdapter<VideoSearchBean.DataBean> {
    private List<VideoSearchBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public HomeVideoSearchAdapter(Context context, int layoutId, List<VideoSearchBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<VideoSearchBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, VideoSearchBean.DataBean bean, int position) {
        // Only the title is bound, so no other field of a result appears in its row.
        holder.setText(R.id.tv_content, bean.getTitle());
    }
}
