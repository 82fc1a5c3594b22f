/*
 * Shows news entries as rows with creation time and title, each row bound from the item at its
 * position in the list passed to the constructor.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.NewsListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends CommonAdapter<NewsListBean.DataBean> {

    private Context mContext;
    private List<NewsListBean.DataBean> mList = new ArrayList<>();
    /**
     * datas must be non-null, since addAll reads it when copying into mList.
     */
    public NewsAdapter(Context context, int layoutId, List<NewsListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<NewsListBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, NewsListBean.DataBean data, int position) {

        holder.setText(R.id.tv_time, data.getCreate_time());
        holder.setText(R.id.tv_title, data.getTitle());
    }
}
