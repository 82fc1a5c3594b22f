/*
 * Shows per-date counts from AnalysisBean, one row per list entry, with the date in one text view
 * and the count in the other.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.AnalysisBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyAnalysisAdapter extends CommonAdapter<AnalysisBean.DataBean.ListBean> {

    private Context mContext;
    private List<AnalysisBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * datas must not be null, since addAll iterates it.
     */
    public MyAnalysisAdapter(Context context, int layoutId, List<AnalysisBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<AnalysisBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, AnalysisBean.DataBean.ListBean data, int position) {

        holder.setText(R.id.tv_analysis_date, data.getDate());
        // String concatenation turns the count into text for setText, so a count of 12 shows as
        // "12".
        holder.setText(R.id.tv_analysis_number, data.getNum() + "");
    }
}
