/*
 * Shows the connectName of each ConnectTypeBean in the tv_country view of its row.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ConnectTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseConnectionModeAdapter extends CommonAdapter<ConnectTypeBean> {
    private Context mContext;
    /**
     * Starts as a copy of the constructor's list; setData replaces the reference with the caller's
     * list without copying it.
     */
    private List<ConnectTypeBean> mList = new ArrayList<ConnectTypeBean>();

    public ChooseConnectionModeAdapter(Context context, int layoutId, List<ConnectTypeBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }
    public void setData(List<ConnectTypeBean> datas){
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ConnectTypeBean data, int position) {
        holder.setText(R.id.tv_country, data.connectName);
    }

}
