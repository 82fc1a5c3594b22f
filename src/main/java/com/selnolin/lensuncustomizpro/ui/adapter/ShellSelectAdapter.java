/*
 * Shows shell type entries as full-width images whose row height follows each picture's aspect
 * ratio. Each bind tags iv_image with its item and starts a Glide bitmap load. When the bitmap
 * arrives, the callback resizes and fills the view only if the tag still names the same item.
 * successCount grows by one per arrived bitmap and is read or reset from outside through its
 * getter and setter.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ShellDiyTypeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShellSelectAdapter extends CommonAdapter<ShellDiyTypeBean.DataDTO.ListDTO> {

    private List<ShellDiyTypeBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    private int successCount;// 记录加载成功次数

    public int getSuccessCount(){
        return successCount;
    }
    public void setSuccessCount(int successCount){
        this.successCount = successCount;
    }

    public ShellSelectAdapter(Context context, int layoutResId, List<ShellDiyTypeBean.DataDTO.ListDTO> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<ShellDiyTypeBean.DataDTO.ListDTO> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(final  ViewHolder holder, ShellDiyTypeBean.DataDTO.ListDTO dataBean, int position) {
        // The tag lets the load callback tell whether this recycled row has since been bound to
        // another item.
        holder.getView(R.id.iv_image).setTag(R.id.iv_image, dataBean);
        Glide.with(mContext)
                .asBitmap()
                .load(dataBean.img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                         ImageView imageView= holder.getView(R.id.iv_image);
                        // A load for an item this row no longer shows is only counted.
                        if (imageView.getTag(R.id.iv_image) != dataBean) {
                            successCount++;
                            return;
                        }
                        // The cast needs iv_image to be the row's root view inside the
                        // RecyclerView, since only direct children carry
                        // RecyclerView.LayoutParams.
                        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams)imageView.getLayoutParams();
                        // Height is the bitmap's height-to-width ratio times the screen width: a
                        // 1000×500 bitmap on a 1080-pixel-wide screen gives 0.5 × 1080 = 540
                        // pixels.
                        int height = (int)((bitmap.getHeight() * 1.0f / bitmap.getWidth())* ScreenUtils.getScreenWidth(mContext));
                       layoutParams.height=height;
                       imageView.setLayoutParams(layoutParams);
                       imageView .setImageBitmap(bitmap);
                       successCount++;
                    }
                });

    }

}
