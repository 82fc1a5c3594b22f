/*
 * Lists QR code records with id, creation time and times, plus a complement icon that is visible
 * only for records whose is_add equals 1. The isHaveBuma flag, set through setHaveBuma, decides
 * how the icon is hidden on other rows, so it should be set before rows bind or be followed by a
 * rebind.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.view.View;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MyQrcodeRecordBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyQrcodeAdapter extends CommonAdapter<MyQrcodeRecordBean.DataBean> {

    /**
     * Defaults to false, so icons on non-added rows are removed from layout until
     * setHaveBuma(true) is called.
     */
    private boolean isHaveBuma;
    private Context mContext;
    private List<MyQrcodeRecordBean.DataBean> mList = new ArrayList<>();

    public MyQrcodeAdapter(Context context, int layoutId, List<MyQrcodeRecordBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyQrcodeRecordBean.DataBean> mList) {
        this.mList = mList;
    }

    public void setHaveBuma(boolean isHaveBuma) {
        this.isHaveBuma = isHaveBuma;
    }

    @Override
    protected void convert(ViewHolder holder, MyQrcodeRecordBean.DataBean data, int position) {

        holder.setText(R.id.tv_qrcode_id, data.getCode_id());
        holder.setText(R.id.tv_qrcode_time, data.getCreate_time());
        holder.setText(R.id.tv_qrcode_num, data.getTimes());

        // INVISIBLE keeps the icon's space while GONE frees it: a record with is_add 0 leaves a
        // blank gap when the flag is true, and no gap when it is false.
        if (isHaveBuma) {
            holder.getView(R.id.iv_complement).setVisibility(data.getIs_add() == 1? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.getView(R.id.iv_complement).setVisibility(data.getIs_add() == 1? View.VISIBLE : View.GONE);
        }

    }
}
