/*
 * Shows machine print types as rows with an image and a name. For each row, convert asks
 * GlideBUtil to load the item's img address into iv_machine_type and sets tv_machine_name to the
 * item's name. The mContext used here is the base adapter's field, since this class declares none.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PrintTypeBean;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PrintTypeListAdapter extends CommonAdapter<PrintTypeBean.DataDTO.ListDTO> {

    public PrintTypeListAdapter(Context context, int layoutResId, List<PrintTypeBean.DataDTO.ListDTO> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PrintTypeBean.DataDTO.ListDTO listDTO, int position) {
        GlideBUtil.loadImageView(mContext, listDTO.img, (ImageView) holder.getView(R.id.iv_machine_type));

        holder.setText(R.id.tv_machine_name, listDTO.name);
    }

}
