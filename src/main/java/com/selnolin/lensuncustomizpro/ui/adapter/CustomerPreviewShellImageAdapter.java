/*
 * Shows each ShellImageResultBean as a numbered row with two images: the one at savePath goes in
 * iv_image and the one at phone_back_img goes in iv_image_back, both loaded as bitmaps by Glide.
 * Each image view is tagged with its item before loading, and the Glide callbacks drop any bitmap
 * whose view has since been bound to another item. The front image box is sized from the
 * FEILINWIDTH/FEILINHEIGHT ratio at a fixed height of 260 dp. The back image is sized as fractions
 * of that box.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensuncustomizpro.application.App;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CustomerPreviewShellImageAdapter extends CommonAdapter<ShellImageResultBean> {

    public Context context;

    public CustomerPreviewShellImageAdapter(Context context, int layoutId, List<ShellImageResultBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(final ViewHolder holder, final ShellImageResultBean data, final int position) {
        // Rows are numbered from 1.
        holder.setText(com.selnolin.lensuncustomizpro.R.id.tv_text, String.valueOf(position + 1));

        final ImageView imageView = (ImageView) holder.getView(com.selnolin.lensuncustomizpro.R.id.iv_image);
        final ImageView imageViewBack = (ImageView) holder.getView(com.selnolin.lensuncustomizpro.R.id.iv_image_back);

        // Both images are turned 270 degrees only when the list holds exactly one item.
        if (getItemCount() == 1) {
            imageView.setRotation(270);
            imageViewBack.setRotation(270);
        }

        // The tag ties each view to the item it is now bound to, and the callbacks compare it by
        // identity.
        imageView.setTag(data);
        imageViewBack.setTag(data);

        // Glide is given the application context, so the load is not tied to the lifecycle of the
        // activity showing the list.
        Glide.with(App.getInstance().getApplicationContext())
                .asBitmap()
                .load(data.savePath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A recycled view may now show another item, and writing this bitmap would
                        // put it in the wrong row.
                        if (imageView.getTag() != data) {
                            return;
                        }

                        float width = Consts.FEILINWIDTH;
                        float height = Consts.FEILINHEIGHT;
                        int displayWidth = ScreenUtils.dip2px(context, 260);

                        // The cast needs the parent of iv_image to be a FrameLayout.
                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                        // Height is fixed at 260 dp in pixels, and width keeps the
                        // FEILINWIDTH:FEILINHEIGHT ratio, divided in float before the int cast;
                        // with displayWidth 780 and a ratio of 0.5 the box is 390 by 780.
                        linearParams.width = (int) (width / height * displayWidth);
                        linearParams.height = displayWidth;
                        imageView.setLayoutParams(linearParams);

                        imageView.setImageBitmap(resource);
                    }
                });

        Glide.with(App.getInstance().getApplicationContext())
                .asBitmap()
                .load(data.phone_back_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (imageViewBack.getTag() != data) {
                            return;
                        }
                        float width = Consts.FEILINWIDTH;
                        float height = Consts.FEILINHEIGHT;
                        float displayWidth = ScreenUtils.dip2px(context, 260);
                        // displayHeight equals the width of the front image box: 780 px times a
                        // 0.5 ratio gives 390.
                        int displayHeight = (int) (width * displayWidth / height);

                        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) imageViewBack.getLayoutParams();
                        // The back image is scaled from the front box; with scaleParentWidth 0.8
                        // and scaleParentHeight 0.9, the 390 by 780 box gives 312 by 702.
                        linearParams.width = (int)(displayHeight * data.scaleParentWidth);
                        linearParams.height = (int)(displayWidth * data.scaleParentHeight);
                        imageViewBack.setLayoutParams(linearParams);

                        imageViewBack.setImageBitmap(resource);
                    }
                });
    }

}
