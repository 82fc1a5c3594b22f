/*
 * Lists material entries with name, size and count, and reports taps on each row's add button to
 * an outside listener. The host sets an OnViewClickListener; convert attaches a fresh click
 * handler on every bind that forwards the bound position to scanViewClick. With no listener set,
 * taps do nothing.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.view.View;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MyMaterialListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyMaterialAdapter extends CommonAdapter<MyMaterialListBean.DataBean.ListBean> {

    public void setOnViewClickListener(MyMaterialAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    /**
     * Public and nullable; while it is null, clicks on the add button are ignored by the check
     * inside the handler.
     */
    public MyMaterialAdapter.OnViewClickListener onViewClickListener;

    private Context mContext;
    private List<MyMaterialListBean.DataBean.ListBean> mList = new ArrayList<>();

    public MyMaterialAdapter(Context context, int layoutId, List<MyMaterialListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyMaterialListBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MyMaterialListBean.DataBean.ListBean data, int position) {

        holder.setText(R.id.tv_material, data.getMaterial_name());
        holder.setText(R.id.tv_size, data.getSize_name());
        holder.setText(R.id.tv_count, data.getNum());

        // The handler captures the position from this bind, so if items are inserted or removed
        // without a rebind, the callback reports the old index.
        holder.setOnClickListener(R.id.iv_add_material, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.scanViewClick(position);
                }
            }
        });
    }

    /**
     * Implemented by the host; scanViewClick receives the adapter position of the row whose add
     * button was tapped.
     */
    public interface OnViewClickListener {
        void scanViewClick(int position);
    }

}
