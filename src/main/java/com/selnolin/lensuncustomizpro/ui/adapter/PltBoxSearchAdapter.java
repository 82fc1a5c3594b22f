/*
 * Shows a list of strings by writing each one into the tv_name view of the given layout through
 * CommonAdapter.convert; the constructor also copies the initial list into mList, which binding
 * does not read.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PltBoxSearchAdapter extends CommonAdapter<String> {

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public PltBoxSearchAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    @Override
    protected void convert(ViewHolder holder, String entity, int position) {
        holder.setText(R.id.tv_name, entity);
    }
}
