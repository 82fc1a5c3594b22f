/*
 * Lists printable QR code records from MyQrcodeRecordPrintBean, filling four text views per row
 * with the record's code id, creation time, times and type. Binding is driven by the list given to
 * the constructor, which the base adapter indexes by position.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MyQrcodeRecordPrintBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyQrcodePrintAdapter extends CommonAdapter<MyQrcodeRecordPrintBean.DataBean.ListDTO> {

    private Context mContext;
    private List<MyQrcodeRecordPrintBean.DataBean.ListDTO> mList = new ArrayList<>();
    /**
     * datas must not be null because addAll iterates it; mList holds a separate copy of its items.
     */
    public MyQrcodePrintAdapter(Context context, int layoutId, List<MyQrcodeRecordPrintBean.DataBean.ListDTO> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyQrcodeRecordPrintBean.DataBean.ListDTO> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MyQrcodeRecordPrintBean.DataBean.ListDTO data, int position) {

        holder.setText(R.id.tv_qrcode_id, data.getCode_id());
        holder.setText(R.id.tv_qrcode_time, data.getCreate_time());
        holder.setText(R.id.tv_qrcode_num, data.getTimes());
        holder.setText(R.id.tv_qrcode_type, data.getType());

    }
}
