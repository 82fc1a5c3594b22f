/*
 * Binds gallery image items into a grid, choosing for each item either its mask image or its plain
 * image and sizing the image view to fit. Both kinds of load go through Glide with one set of
 * downsampling options and hand the bitmap to a SimpleTarget, which sets it on the view. On the
 * mask path the target also resizes the view once the bitmap's real proportions are known. The
 * public type and imageType fields choose the width and height rules and are read on every bind,
 * so callers set them before notifying. Each target stays in imageViewMap until
 * notifyDataSetChangedAll clears the map.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.callback.OnItemClickCallback;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.WUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryListAdapter extends CommonAdapter<CustomListImgBean.DataBean.ListBean> {
    private OnItemClickCallback mListener;

    public void setOnItemClickCallback(OnItemClickCallback listener) {
        mListener = listener;
    }

    public GalleryListAdapter(Context context, List<CustomListImgBean.DataBean.ListBean> datas, int type) {
        super(context, R.layout.item_gallery_list, datas);
        this.type = type;
    }

    public int type;
    public int imageType;
    /**
     * Holds each target created in convert, keyed by position, item id and "type1" (mask) or
     * "type2" (plain); binding the same position and item again replaces the entry under that key.
     */
    public Map<String, SimpleTarget> imageViewMap = new HashMap<>();

    /**
     * Clears the stored targets before a full rebind, so afterwards the map holds only targets
     * from the binds that follow.
     */
    public void notifyDataSetChangedAll() {
        imageViewMap.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, CustomListImgBean.DataBean.ListBean s, int position) {
        // Keeps this holder out of the recycled pool, so its view is not handed to another item
        // while a target may still write to it.
        holder.setIsRecyclable(false);

        // 获取相应的控件
        ImageView image = holder.getView(R.id.image);
        RelativeLayout imageLayout=holder.getView(R.id.rl_img);

        LogUtil.d("加载imageType=" + imageType + ",s=" + s);
        // 加载图片
        if (imageType == 1 && s.getId().equals("-1")) {
            imageLayout.setBackgroundResource(R.drawable.stroke_bg);
        } else {
            imageLayout.setBackgroundResource(R.color.transparent);
        }
        // Options shared by both loads: a divider-colored placeholder and error image, no memory
        // cache but full disk caching, immediate priority, and RGB_565 decoding, which uses two
        // bytes per pixel instead of four.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        // Requests the image at half the item's reported size, e.g. a 1200x1800 item is decoded at
        // 600x900; thumbnail(0.1f) below first shows a tenth-size version while that loads.
        options.override(s.getWidth() / 2, s.getHeight() / 2);
        options.format(DecodeFormat.PREFER_RGB_565);
        if (!TextUtils.isEmpty(s.mask_img)) { // 有镂空图时加载镂空图，高度按图片比例调整
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            SimpleTarget simpleTarget=new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    image.setImageBitmap(resource);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    // The cell width is a third of (two thirds of the screen width minus 10dp); on
                    // a 1080px screen where 10dp is 30px that is (1080 / 4.5 * 3 - 30) / 3 = 230.
                    layoutParams1.width = (int) ((WUtils.getScreenWidth(mContext) / 4.5 * 3 - WUtils.dp2px(mContext, 10)) / 3);
                    // Height follows the decoded bitmap's proportions: a 400x600 bitmap in a
                    // 230px-wide cell gives 230 / 400 * 600 = 345.
                    layoutParams1.height = (int) ((float) layoutParams1.width * 1.0f / resource.getWidth() * resource.getHeight());
                    image.setLayoutParams(layoutParams1);
                }
            };
            imageViewMap.put(position + s.getId() + "type1", simpleTarget);
            Glide.with(mContext).asBitmap().load(s.mask_img).apply(options).thumbnail(0.1f).into(simpleTarget);
        } else {// 没有镂空图时加载普通图片
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 加载图片，尺寸为图片原长宽的一半
            if (TextUtils.isEmpty(s.getImg())) {
                image.setImageResource(R.color.transparent);
            } else {
                SimpleTarget simpleTarget=new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        image.setImageBitmap(resource);
                    }
                };
                imageViewMap.put(position + s.getId() + "type2", simpleTarget);
                Glide.with(mContext).asBitmap().load(s.getImg()).apply(options).thumbnail(0.1f).into(simpleTarget);
            }
            // 调整长宽
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Type 11 splits the full screen width minus 40dp into three, e.g. (1080 - 120) / 3 =
            // 320 when 40dp is 120px; every other type uses the same width rule as the mask path.
            if(type == 11){
                layoutParams.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 40)) / 3;
            }else{
                layoutParams.width = (int) ((WUtils.getScreenWidth(mContext) / 4.5 * 3 - WUtils.dp2px(mContext, 10)) / 3);
            }
            if (imageType == 0) { // 正方形的
                layoutParams.height = layoutParams.width;
            } else if (imageType == 1) { // 长宽比为1：1.7
                // E.g. a 230px width gives (int) 391.0 = 391.
                layoutParams.height = (int) ((double) layoutParams.width * 1.7);
            } else { // 按图片原比例
                // Integer arithmetic multiplies before it divides, so 230 * 1800 / 1200 = 345; an
                // item width of 0 throws ArithmeticException here.
                layoutParams.height = layoutParams.width * (s.getHeight()) / (s.getWidth());
            }
            image.setLayoutParams(layoutParams);
            LogUtil.d("获取图片长宽width=" + layoutParams.width + ",lp.height=" + layoutParams.height + ",s.width=" + s.getWidth() + ",s.height=" + s.getHeight());
        }

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(position, "");
            }
        });
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        Log.e("AAA", "onViewRecycled: " );
        ImageView image = holder.getView(R.id.image);
        Glide.with(mContext).clear(image);
    }

}
