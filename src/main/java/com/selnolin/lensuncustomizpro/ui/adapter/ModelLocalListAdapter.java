/*
 * Shows plain strings one per row, writing each string into the row's tv_name text view when the
 * base adapter binds that position.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelLocalListAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    /**
     * The list handed to super sets the row count and the item for each bind; datas must be
     * non-null because addAll iterates it.
     */
    public ModelLocalListAdapter(Context context, int layoutId,
                                 List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<String> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, String data, int position) {

        holder.setText(R.id.tv_name, data);
    }
}
