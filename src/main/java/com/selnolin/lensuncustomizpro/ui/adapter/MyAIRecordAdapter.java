/*
 * Lists AI record entries from MyAiRecordBean, writing each entry's create_time and times values
 * into the row's two text views as the base adapter binds each position.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MyAiRecordBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAIRecordAdapter extends CommonAdapter<MyAiRecordBean.DataBean.ListDTO> {

    private Context mContext;
    private List<MyAiRecordBean.DataBean.ListDTO> mList = new ArrayList<>();
    /**
     * Rows come from the list given to super; the copy into mList requires datas to be non-null.
     */
    public MyAIRecordAdapter(Context context, int layoutId, List<MyAiRecordBean.DataBean.ListDTO> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyAiRecordBean.DataBean.ListDTO> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MyAiRecordBean.DataBean.ListDTO data, int position) {


        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // values.
        holder.setText(R.id.tv_qrcode_time, data.getCreate_time());
        holder.setText(R.id.tv_qrcode_num, data.getTimes());

    }
}
