/*
 * Binds model category items into cells that show the item's blue image when it is checked and its
 * white image otherwise.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ModelRightCategory;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelCategoryAdapter extends CommonAdapter<ModelRightCategory.DataDTO.ListDTO> {
    private List<ModelRightCategory.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;

    public ModelCategoryAdapter(Context context, int layoutResId, List<ModelRightCategory.DataDTO.ListDTO> data) {
        super(context, layoutResId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }


    public void setData(List<ModelRightCategory.DataDTO.ListDTO> list) {
        mList = list;
        // Redraws every cell of the adapter.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ModelRightCategory.DataDTO.ListDTO item, int position) {
        // isCheck is read on every bind, so flipping it and notifying the adapter switches the
        // cell between the two images.
        if (item.isCheck) {
            GlideBUtil.loadImageViewTrans(mContext, item.blue_img, (ImageView) holder.getView(R.id.iv_model));
        } else {
            GlideBUtil.loadImageViewTrans(mContext, item.white_img, (ImageView) holder.getView(R.id.iv_model));
        }
    }
}
