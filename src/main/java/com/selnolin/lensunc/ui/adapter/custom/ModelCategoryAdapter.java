/*
 * A CommonAdapter subclass that shows one image per device category. On each bind it loads the
 * item's blue image when the item is selected and its white image otherwise. To move the
 * highlight, the caller flips isSelected on the items and refreshes the adapter.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.DeviceClassList;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelCategoryAdapter extends CommonAdapter<DeviceClassList.DataDTO.ListDTO> {
    private List<DeviceClassList.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    private HashMap<Integer, ImageView> imgMap = new HashMap<Integer, ImageView>();


    public ModelCategoryAdapter(Context context, int layoutId, List<DeviceClassList.DataDTO.ListDTO> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        // Copies the items into a separate list, so later changes to the caller's list do not
        // reach mList.
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<DeviceClassList.DataDTO.ListDTO> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, DeviceClassList.DataDTO.ListDTO s, int position) {
        s.getId();
        String blueImage = s.getBlue_img();
        String whiteImage = s.getWhite_img();
        boolean isSelected = s.isSelected();
        ImageView ivCategoryImage = holder.getView(R.id.ll_category_image);
        // Shows solid black if the chosen image fails to load.
        RequestOptions options = new RequestOptions()
                .error(R.color.black);
        // Selection is read from the item itself, so the same bind code draws both states.
        if (isSelected) {
            Glide.with(mContext)
                    .load(blueImage)
                    .apply(options)
                    .into(ivCategoryImage);
        } else {
            Glide.with(mContext)
                    .load(whiteImage)
                    .apply(options)
                    .into(ivCategoryImage);
        }
    }
}
