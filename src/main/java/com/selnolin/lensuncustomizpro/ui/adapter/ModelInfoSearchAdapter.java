/*
 * Binds search-result items of ModelInfoListBean to rows of the given layout, one row per item.
 * The library base class keeps the list passed to the constructor and calls convert for each bound
 * position with that position's item. Each row shows the item's brand and name in two text views.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ModelInfoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelInfoSearchAdapter extends CommonAdapter<ModelInfoListBean.DataBean.ListBean> {

    private Context mContext;
    private List<ModelInfoListBean.DataBean.ListBean> mList = new ArrayList<>();

    /**
     * datas must not be null, because addAll reads it to fill mList.
     */
    public ModelInfoSearchAdapter(Context context, int layoutId,
                                  List<ModelInfoListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ModelInfoListBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, ModelInfoListBean.DataBean.ListBean data, int position) {

        holder.setText(R.id.tv_type_brand, data.getBrand());
        holder.setText(R.id.tv_type_info, data.getName());
    }
}
