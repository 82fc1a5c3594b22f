/*
 * Binds each model entry to a row showing its name and four placeholder bars whose widths come
 * from random layout weights. Rows are rendered by CommonAdapter from the list given to the
 * constructor; mList only records the last list passed in through the constructor or setData and
 * is not read while binding.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.widget.LinearLayout;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.ModelInfoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Random;

/**
 * 型号列表：型号名 + 四个随机权重的占位条
 */
public class ModelInfoAdapter extends CommonAdapter<ModelInfoListBean.DataBean.ListBean> {

    private List<ModelInfoListBean.DataBean.ListBean> mList;

    public ModelInfoAdapter(Context context, int layoutResId, List<ModelInfoListBean.DataBean.ListBean> data) {
        super(context, layoutResId, data);
        mList = data;
    }

    /**
     * 列表数据由调用方的 list 驱动（构造时传入的同一个 list），这里只记下引用
     */
    public void setData(List<ModelInfoListBean.DataBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, ModelInfoListBean.DataBean.ListBean item, int position) {
        holder.setText(R.id.tv_type_info, item.getName());

        // A new Random on every bind means the bar widths change each time a row is rebound, for
        // example while scrolling or after a notify. nextInt(n) yields 0 to n-1, so view_left0
        // gets a weight of 0, 2.4, 4.8 or 7.2. With a width of 0 and a weight of 0, a bar takes no
        // space at all.
        Random random = new Random();
        holder.getView(R.id.view_left0).setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.4f * random.nextInt(4)));
        holder.getView(R.id.view_left1).setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.7f * random.nextInt(3)));
        holder.getView(R.id.view_left2).setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f * random.nextInt(4)));
        holder.getView(R.id.view_left3).setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f * random.nextInt(5)));
    }
}
