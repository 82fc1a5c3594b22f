/*
 * Lists locally stored search keywords, putting one string per row into tv_name. CommonAdapter
 * binds the rows on demand from the list handed to the constructor, so that list drives what is
 * shown.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;

import com.selnolin.lensunc.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 本地搜索记录，每行一个关键字
 */
public class ModelLocalListAdapter extends CommonAdapter<String> {

    public ModelLocalListAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String data, int position) {
        holder.setText(R.id.tv_name, data);
    }
}
