/*
 * Shows each message title in a row, giving the first row a 20-pixel top margin and every other
 * row none.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.HomeMessageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends CommonAdapter<HomeMessageBean.DataBean> {
    private Context mContext;
    private List<HomeMessageBean.DataBean> mList = new ArrayList<HomeMessageBean.DataBean>();;

    public HomeMessageAdapter(Context context, int layoutId, List<HomeMessageBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeMessageBean.DataBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, HomeMessageBean.DataBean data, int position) {
        ((TextView) holder.getView(R.id.tv_news)).setText(data.getTitle());

        // Both branches replace the layout params, so a recycled first-row view loses its top
        // margin when it is rebound to a later position.
        if (position == 0) {
            // The copy constructor keeps only width and height from the old params, so every other
            // margin starts at 0; the setMargins values are in pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    holder.getConvertView().getLayoutParams());
            layoutParams.setMargins(0, 20, 0, 0);
            holder.getConvertView().setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    holder.getConvertView().getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            holder.getConvertView().setLayoutParams(layoutParams);
        }
    }

}
