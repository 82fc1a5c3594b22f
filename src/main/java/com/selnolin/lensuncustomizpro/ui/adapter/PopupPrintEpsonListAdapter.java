/*
 * Shows printers from the Epson driver in a popup list, one row per EpsPrinter, with its model
 * name in tv_name. The base adapter keeps the list passed to the constructor and calls convert
 * with the item at each position as rows are bound.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupPrintEpsonListAdapter extends CommonAdapter<EpsPrinter> {

    private List<EpsPrinter> mList = new ArrayList<>();
    private Context mContext;

    public PopupPrintEpsonListAdapter(Context context, int layoutResId, List<EpsPrinter> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<EpsPrinter> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, EpsPrinter device, int position) {
        holder.setText(R.id.tv_name, device.getModelName());
    }

}
