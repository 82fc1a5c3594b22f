/*
 * Shows mask images in views whose width fits each image's proportions. The first time an item of
 * unknown size is bound, the bitmap is downloaded and a width is computed for a 100dp height. That
 * width is applied, the image is loaded into the view through GlideUtil, and the size is saved in
 * the item, so later binds size the view straight from the stored values. The item is kept as a
 * tag on the image view, so a download that finishes late does not resize a view that now shows
 * another item.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.UVMaskBean;
import com.selnolin.lensunc.utils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class UVMaskAdapter extends CommonAdapter<UVMaskBean.DataDTO.ListDTO> {

    public UVMaskAdapter(Context context, List<UVMaskBean.DataDTO.ListDTO> datas) {
        super(context, R.layout.item_uv_mask, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UVMaskBean.DataDTO.ListDTO listDTO, int position) {
        // view_line1 shows only on the first row and view_line2 only on the last; with a single
        // item both show.
        holder.setVisible(R.id.view_line1, position == 0);
        holder.setVisible(R.id.view_line2, position == getItemCount() - 1);
        // The tag is set on every bind before any load starts, so the callback below can compare
        // against the current item.
        holder.getView(R.id.image).setTag(R.id.image, listDTO);
        // Both sizes must be positive; zero or a negative value means the size is not known yet
        // and takes the download path.
        if (listDTO.width > 0 && listDTO.height > 0) {
            GlideUtil.loadImageViewTrans(mContext, listDTO.mask_img, (ImageView) holder.getView(R.id.image));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.image).getLayoutParams();
            layoutParams.width = listDTO.width;
            layoutParams.height = listDTO.height;
            holder.getView(R.id.image).setLayoutParams(layoutParams);
        } else {
            Glide.with(mContext).asBitmap().load(listDTO.mask_img).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Identity comparison: if the holder was rebound to another item while the
                    // bitmap loaded, the result is dropped.
                    if (holder.getView(R.id.image).getTag(R.id.image) != listDTO) {
                        return;
                    }
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.getView(R.id.image).getLayoutParams();
                    // Width is bitmap width / bitmap height × 100dp: a 300x200 bitmap with 100dp =
                    // 300px gives 1.5 × 300 = 450px.
                    layoutParams1.width = (int) (((float) resource.getWidth()) * 1.0f / (resource.getHeight()) * ((ScreenUtils.dip2px(mContext, 100))));
                    holder.getView(R.id.image).setLayoutParams(layoutParams1);
                    // 尺寸调整后再加载显示图片
                    GlideUtil.loadImageViewTrans(mContext, listDTO.mask_img, (ImageView) holder.getView(R.id.image));

                    // 保存图片尺寸，下次直接使用此尺寸
                    listDTO.width = layoutParams1.width;
                    // The stored height is the view's current layout height, which this callback
                    // leaves unchanged, so the next bind takes the first branch only if that value
                    // is positive.
                    listDTO.height = layoutParams1.height;
                }
            });
        }
    }
}
