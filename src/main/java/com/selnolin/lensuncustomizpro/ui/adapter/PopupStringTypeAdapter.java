/*
 * Shows plain strings in a popup list, writing each string as it is into tv_name. The constructor
 * copies the strings into mList as well as handing them to the base adapter; setData replaces
 * mList only and triggers no refresh.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupStringTypeAdapter extends CommonAdapter<String> {

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public PopupStringTypeAdapter(Context context, int layoutResId, List<String> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<String> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, String device, int position) {
        holder.setText(R.id.tv_name, device);
    }

}
