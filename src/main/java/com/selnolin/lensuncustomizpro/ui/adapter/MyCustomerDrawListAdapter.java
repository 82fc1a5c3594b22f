/*
 * Shows images whose items are drawable resource ids; each bind sets the row's iv_image view from
 * the id at that position in the list passed to the constructor.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerDrawListAdapter extends CommonAdapter<Integer> {

    private Context mContext;
    private List<Integer> mList = new ArrayList<>();

    public MyCustomerDrawListAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<Integer> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, Integer data, int position) {

        // The Integer is unboxed into a resource id, so a null item throws a NullPointerException
        // during binding.
        holder.setImageResource(R.id.iv_image, data);
    }
}
