/*
 * Shows a single-choice list of strings: the row at selectPosition gets the main background with
 * white text, and every other row is white with text_3 text.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;

import com.selnolin.lensunc.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SheetDataAdapter extends CommonAdapter<String> {
    private Context mContext;

    /**
     * -1 means no row is selected, because no bound position equals it.
     */
    public int selectPosition = -1;

    public SheetDataAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_sheet_data_list, datas);
        mContext = context;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Every row is rebound so the row that was selected before is redrawn as unselected.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_content, s);
        // Both branches set the background and the text color, so each row matches the current
        // selection whatever its last bind was.
        if (selectPosition == position) {
            holder.setBackgroundColor(R.id.ll_root, mContext.getResources().getColor(R.color.main));
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setBackgroundColor(R.id.ll_root, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.text_3));
        }

    }
}
