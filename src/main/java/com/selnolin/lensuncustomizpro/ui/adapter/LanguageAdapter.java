/*
 * Shows a list of languages, one name per row, and lets callers replace all rows through setData.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.LanguageBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends CommonAdapter<LanguageBean> {
    private List<LanguageBean> mList = new ArrayList<>();
    private Context mContext;

    public LanguageAdapter(Context context, int layoutId, List<LanguageBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<LanguageBean> mList) {
        this.mList = mList;
        // The copy is taken before clearing because the caller may pass the very list the adapter
        // renders, and clearing that list first would leave nothing to add back. The caller still
        // has to notify the adapter afterwards.
        List<LanguageBean> copy = new ArrayList<>(mList);
        getDatas().clear();
        getDatas().addAll(copy);
    }

    @Override
    protected void convert(ViewHolder holder, LanguageBean country, int position) {
        holder.setText(R.id.tv_country, country.language);
    }
}
