/*
 * Binds each ink type entry to a row by writing its name into tv_name and tinting that text with
 * one colour held by the adapter and shared by all rows; convert reads the colour afresh on every
 * bind.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.InkTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupInkAdapter extends CommonAdapter<InkTypeBean> {

    private List<InkTypeBean> mList = new ArrayList<>();
    private Context mContext;
    private int color = -1;

    public PopupInkAdapter(Context context, int layoutResId, List<InkTypeBean> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    /**
     * Only stores the value and does not refresh, so rows already on screen keep their old colour
     * until they are bound again.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setData(List<InkTypeBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, InkTypeBean inkType, int position) {
        holder.setText(R.id.tv_name, inkType.name);
        holder.setTextColor(R.id.tv_name, color);
    }

}
