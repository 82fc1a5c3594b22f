/*
 * Shows the title of each video entry in the tv_content view of its row.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.HomeVideoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoChildAdapter extends CommonAdapter<HomeVideoBean.DataBean.ListBean.VideoListBean> {
    private Context mContext;
    /**
     * Starts as a copy of the constructor's list; setData replaces the reference with the caller's
     * list without copying it.
     */
    private List<HomeVideoBean.DataBean.ListBean.VideoListBean> mList = new ArrayList<HomeVideoBean.DataBean.ListBean.VideoListBean>();;

    public HomeVideoChildAdapter(Context context, int layoutId, List<HomeVideoBean.DataBean.ListBean.VideoListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeVideoBean.DataBean.ListBean.VideoListBean> datas) {
        this.mList = datas;
    }

    /**
     * Only the title is set on each bind; the rest of the row stays as the layout inflated it.
     */
    @Override
    protected void convert(ViewHolder holder, HomeVideoBean.DataBean.ListBean.VideoListBean data, int position) {
        ((TextView) holder.getView(R.id.tv_content)).setText(data.getTitle());
    }

}
