/*
 * A CommonAdapter subclass that shows model type names as buttons. A checked item gets white text
 * on one background, and an unchecked item gets the main colour on another. Changing the highlight
 * means setting the items' check flags and refreshing.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.widget.LinearLayout;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.bean.custom.ModelTypeListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelTypeAdapter extends CommonAdapter<ModelTypeListBean.DataBean.ListBean> {
    private List<ModelTypeListBean.DataBean.ListBean> mList = new ArrayList<>();
    private Context mContext;


    public ModelTypeAdapter(Context context, int layoutId, List<ModelTypeListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        // Copies the items into a separate list rather than keeping the caller's reference.
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ModelTypeListBean.DataBean.ListBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, ModelTypeListBean.DataBean.ListBean s, int position) {
        LinearLayout llTypeBg = holder.getView(R.id.ll_type_bg);
        holder.setText(R.id.tv_model, s.getName());
        // Colours come from the application instance's top resources rather than the holder's
        // context.
        if (s.isCheck()) {
            holder.setTextColor(R.id.tv_model, MyApp.getInstance().getTopResources().getColor(R.color.white));
            llTypeBg.setBackgroundResource(R.drawable.anniu3);
        } else {
            holder.setTextColor(R.id.tv_model, MyApp.getInstance().getTopResources().getColor(R.color.main));
            llTypeBg.setBackgroundResource(R.drawable.anniu2);
        }
    }

}
