/*
 * Shows PLT point groups as cards in a RecyclerView, each drawn by a DrawPLTEditView with a
 * checked or unchecked icon taken from the group's isChecked flag. The drawing's maximum height
 * depends on the activity's requested orientation, and getSelectPositionList reports which groups
 * are checked.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.ui.views.DrawPLTEditView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PltEditListAdapter extends CommonAdapter<PLTPointGroup> {

    private Activity mContext;
    private int fileType;

    public PltEditListAdapter(Activity context, int layoutId, List<PLTPointGroup> datas, int fileType) {
        super(context, layoutId, datas);
        mContext = context;
        this.fileType = fileType;
    }

    /**
     * Returns the indices of the checked groups in ascending list order, or an empty list when
     * none are checked.
     */
    public List<Integer> getSelectPositionList() {
        List<Integer> selectIndexList = new ArrayList<>();
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).isChecked) {
                selectIndexList.add(i);
            }
        }
        return selectIndexList;
    }

    @Override
    protected void convert(ViewHolder holder, PLTPointGroup entity, final int pos) {
        // 在這裡通過判斷是否爲方向切換了，是的話就根據方向設置

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = pos == getDatas().size() - 1 ? ScreenUtils.dip2px(mContext, 8) : 0;

        DrawPLTEditView entityPlt = holder.getView(R.id.plt_draw);

        // A requested orientation that is neither portrait nor landscape, such as unspecified,
        // makes no height call here, so the view keeps whatever maximum height it had.
        if (mContext.getRequestedOrientation() ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            entityPlt.setPltMaxHeight(ScreenUtils.dip2px(holder.itemView.getContext(), 124));
        } else if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            entityPlt.setPltMaxHeight(ScreenUtils.dip2px(holder.itemView.getContext(), 100));
        }

        // Passes the file type, the whole list and the position rather than just this entity.
        entityPlt.setIndex(fileType, getDatas(), pos);

        if (getDatas().get(pos).isChecked) {
            holder.setImageResource(R.id.iv_checked, R.mipmap.plt_edit_checked);
        } else {
            holder.setImageResource(R.id.iv_checked, R.mipmap.plt_edit_check_no);
        }
    }
}
