/*
 * Lists files, one row each, showing only the file's name without its directory path. The files
 * passed to the constructor are what the base adapter binds; they are also copied into mList,
 * which setData replaces without notifying the adapter.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchFileListAdapter extends CommonAdapter<File> {

    private List<File> mList = new ArrayList<>();
    private Context mContext;

    public SearchFileListAdapter(Context context, int layoutResId, List<File> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<File> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, File file, int position) {
        holder.setText(R.id.tv_name, file.getName());
    }

}
