/*
 * Lists print type entries in a popup, binding each entry's name to tv_name. The list given to the
 * constructor feeds the base adapter, which calls convert once per row. setData replaces only
 * mList, a separate copy, and does not notify the adapter.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PrintBBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupPrintTypeAdapter extends CommonAdapter<PrintBBean> {

    private List<PrintBBean> mList = new ArrayList<>();
    private Context mContext;

    public PopupPrintTypeAdapter(Context context, int layoutResId, List<PrintBBean> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<PrintBBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, PrintBBean device, int position) {
        holder.setText(R.id.tv_name, device.name);
    }

}
