/*
 * Shows printer items in a popup list, one row each, labelled with the printer name taken from the
 * item's wrapped device object. The base adapter passes each item to convert as a row is bound.
 * The constructor also keeps its own copy of the items in mList, and setData swaps that copy for
 * another list.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PrinterItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupPrintListAdapter extends CommonAdapter<PrinterItem> {

    private List<PrinterItem> mList = new ArrayList<>();
    private Context mContext;

    public PopupPrintListAdapter(Context context, int layoutResId, List<PrinterItem> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<PrinterItem> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, PrinterItem device, int position) {
        holder.setText(R.id.tv_name, device.device.getPrinterName());
    }

}
