/*
 * Shows a list of images where each item is a string; every bind hands that string, the adapter's
 * context and the row's iv_image view to GlideBUtil.loadImageViewTrans.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderImageListAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    /**
     * datas must not be null because addAll iterates it; the context kept here is reused on every
     * later bind.
     */
    public OrderImageListAdapter(Context context, int layoutId, List<String> datas) {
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

        // The context passed here is the one saved in the constructor, so each bind relies on that
        // context still being valid.
        GlideBUtil.loadImageViewTrans(mContext, data, (ImageView) holder.getView(R.id.iv_image));
    }
}
