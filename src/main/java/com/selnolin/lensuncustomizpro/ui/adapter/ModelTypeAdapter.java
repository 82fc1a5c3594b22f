/*
 * Renders selectable model-type entries as buttons: each row shows the entry's name, and its
 * isCheck flag picks between two text-color and background pairs. The selection state lives on the
 * data items, so whoever flips isCheck must have the adapter rebind the row, for example through a
 * notify call, before the change shows.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.ModelTypeListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelTypeAdapter extends CommonAdapter<ModelTypeListBean.DataBean.ListBean> {

    private Context mContext;
    private List<ModelTypeListBean.DataBean.ListBean> mList = new ArrayList<>();

    public ModelTypeAdapter(Context context, int layoutId,
                            List<ModelTypeListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;

        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ModelTypeListBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, ModelTypeListBean.DataBean.ListBean data, int position) {

        LinearLayout ll_type_bg = holder.getView(R.id.ll_type_bg);
        holder.setText(R.id.tv_model, data.getName());

        // Both branches set the color and the background, because recycled row views keep their
        // last styling; dropping either assignment would leave a checked look on an unchecked
        // item.
        if (data.isCheck()) {
            holder.setTextColor(R.id.tv_model, App.getInstance().getTopResources().getColor(R.color.white));
            ll_type_bg.setBackgroundResource(R.drawable.anniu3_b);
        } else {
            holder.setTextColor(R.id.tv_model, App.getInstance().getTopResources().getColor(R.color.theme));
            ll_type_bg.setBackgroundResource(R.drawable.anniu2_b);
        }
    }
}
