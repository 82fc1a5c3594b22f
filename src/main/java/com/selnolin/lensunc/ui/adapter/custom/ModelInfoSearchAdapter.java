/*
 * Shows each model search result as one row with its brand in tv_type_brand and its model name in
 * tv_type_info. It uses the same list bean type as the model list, and CommonAdapter binds rows on
 * demand from the list passed to the constructor.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.ModelInfoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 型号搜索结果：品牌 + 型号名
 */
public class ModelInfoSearchAdapter extends CommonAdapter<ModelInfoListBean.DataBean.ListBean> {

    public ModelInfoSearchAdapter(Context context, int layoutId, List<ModelInfoListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ModelInfoListBean.DataBean.ListBean data, int position) {
        holder.setText(R.id.tv_type_brand, data.getBrand());
        holder.setText(R.id.tv_type_info, data.getName());
    }
}
