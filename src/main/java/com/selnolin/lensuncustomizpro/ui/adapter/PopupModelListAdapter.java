/*
 * Binds each size entry to a row showing its name, and shows view1 only on the first row and view2
 * only on the row counted as last.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupModelListAdapter extends CommonAdapter<InfoBean.BindSizeListDTO> {

    private List<InfoBean.BindSizeListDTO> mList = new ArrayList<>();
    private Context mContext;

    public PopupModelListAdapter(Context context, int layoutResId, List<InfoBean.BindSizeListDTO> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<InfoBean.BindSizeListDTO> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, InfoBean.BindSizeListDTO item, int position) {
        holder.setText(R.id.tv_name, item.name);
        holder.setVisible(R.id.view1, position == 0);
        // "Last" is measured against mList, the copy made in the constructor or the list given to
        // setData, not the list the base adapter binds from; with 3 items in mList, view2 shows
        // only at position 2.
        holder.setVisible(R.id.view2, (position == mList.size() - 1));
    }

}
