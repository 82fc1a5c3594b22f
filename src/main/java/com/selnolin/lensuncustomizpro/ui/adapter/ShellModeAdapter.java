/*
 * Shows shell design entries as rows with a name, a remotely loaded image and a border whose
 * visibility follows the item's isChecked flag. Each bind tags the image view with its item and
 * starts a Glide bitmap load. When the bitmap arrives, the image is drawn only if the tag still
 * points at that item. Every arrived load adds one to successCount, which is read and reset from
 * outside through its getter and setter.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ShellDiyModeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShellModeAdapter extends CommonAdapter<ShellDiyModeBean.DataDTO.ListDTO> {

    private List<ShellDiyModeBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Also counts loads whose row had since moved to another item; it only goes back down through
     * setSuccessCount.
     */
    private int successCount;// 记录加载成功次数

    public int getSuccessCount(){
        return successCount;
    }
    public void setSuccessCount(int successCount){
        this.successCount = successCount;
    }

    public ShellModeAdapter(Context context, int layoutResId, List<ShellDiyModeBean.DataDTO.ListDTO> datas) {
        super(context, layoutResId, datas);

        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(datas);
    }

    public void setData(List<ShellDiyModeBean.DataDTO.ListDTO> mList) {
        this.mList = mList;
    }

    int minHeight = 0;

    @Override
    protected void convert(final ViewHolder holder, final ShellDiyModeBean.DataDTO.ListDTO dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.name);
        final ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        imageView.setTag(R.id.iv_image, dataBean);

        Glide.with(mContext)
                .asBitmap()
                .load(dataBean.img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Identity check: if the row was rebound before this bitmap arrived, the
                        // image and border are left alone. The border is set only here, so until
                        // the image arrives the row keeps whatever border state it had.
                        if (imageView.getTag(R.id.iv_image) == dataBean) {
                            imageView.setImageBitmap(bitmap);
                            holder.getView(R.id.view_border).setVisibility(dataBean.isChecked ? View.VISIBLE : View.INVISIBLE);
                        }

                        successCount++;
                    }
                });

    }

}
