/*
 * Binds info entries into rows that show the entry's name and give four views random LinearLayout
 * weights on every bind, so their widths vary between binds.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ModelInfoListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ModelInfoAdapter extends CommonAdapter<ModelInfoListBean.DataBean.ListBean> {
    private Context mContext;
    private List<ModelInfoListBean.DataBean.ListBean> mList = new ArrayList<>();

    public ModelInfoAdapter(Context context, int layoutResId, List<ModelInfoListBean.DataBean.ListBean> data) {
        super(context, layoutResId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);

    }

    public void setData(List<ModelInfoListBean.DataBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, ModelInfoListBean.DataBean.ListBean item, int position) {
        holder.setText(R.id.tv_type_info, item.getName());

        // The draws run from 0 to 3, 0 to 2, 0 to 3 and 0 to 4 and are scaled by 2.4, 2.7, 1.5 and
        // 3.2. The largest possible draws, 3, 2, 3 and 4, give weights 7.2, 5.4, 4.5 and 12.8, and
        // any draw of 0 gives that view zero width.
        int num0 = new Random().nextInt(4);
        int num1 = new Random().nextInt(3);
        int num2 = new Random().nextInt(4);
        int num3 = new Random().nextInt(5);

        // New params are set on every bind, replacing whatever layout params these views had
        // before, including their margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.4f * num0);
        holder.getView(R.id.view_left0).setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.7f * num1);
        holder.getView(R.id.view_left1).setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f * num2);
        holder.getView(R.id.view_left2).setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f * num3);
        holder.getView(R.id.view_left3).setLayoutParams(params3);

    }


}
