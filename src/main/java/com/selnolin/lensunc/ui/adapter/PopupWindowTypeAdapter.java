/*
 * Shows type names in a list and colors the name whose position equals mDefaultType #8295C5, and
 * every other name #666666. Neither setter notifies the adapter, so the caller must call a notify
 * method after setData or setDefaultType for the change to appear.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.selnolin.lensunc.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowTypeAdapter extends CommonAdapter<String> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    private int mDefaultType;

    public void setData(List<String> list, int defaultType) {
        this.mList = list;
        // mDatas is the list CommonAdapter binds and counts from, so assigning it is what makes
        // the new names appear; from here on that list is shared with the caller.
        this.mDatas = list;
        this.mDefaultType = defaultType;
    }

    public void setDefaultType(int type) {
        this.mDefaultType = type;
    }

    public PopupWindowTypeAdapter(Context context, int layoutId, List<String>
            list) {
        super(context, layoutId, list);
        mContext = context;
        // Field initializers run after super returns, so mList is a new list at this point and
        // receives a copy of the constructor's items.
        this.mList.clear();
        this.mList.addAll(list);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_name, s);
        // A mDefaultType outside the list range, such as -1, highlights nothing.
        holder.setTextColor(R.id.tv_name, Color.parseColor(mDefaultType == position ? "#8295C5" : "#666666"));
    }
}
