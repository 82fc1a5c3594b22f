/*
 * Shows option rows sized so that three fit across the screen. Each row has a preview image, a
 * label looked up in stringMap by the item's type, a themed border on the current position and a
 * preview button. setCurrentPosition and notifyDataSetChanged(boolean) change the adapter's state
 * and then rebind every row. Items without a bitmap get a placeholder in a square box. Items with
 * a bitmap get a box shaped like the bitmap, plus a second image taken from the shared
 * ConsHttpUtils singleton. Preview taps reach the registered OnViewClickListener with the row
 * position.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PrintUvOilSelectBean;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class UvPrintOilSelectAdapter  extends CommonAdapter<PrintUvOilSelectBean>{

    private Context mContext;
    /**
     * Public, so it can also be set directly, without the rebind that setCurrentPosition performs.
     */
    public int currentPosition = 0;
    Map<Integer,String> stringMap;
    private boolean isNewGlossy;
    public UvPrintOilSelectAdapter(Context context, int layoutResId, List<PrintUvOilSelectBean> datas, Map<Integer,String> stringMap,boolean isNewGlossy) {
        super(context, layoutResId, datas);
        this.mContext = context;
        this.stringMap = stringMap;
        this.isNewGlossy = isNewGlossy;
    }



    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean isNewGlossy){
        this.isNewGlossy = isNewGlossy;
        notifyDataSetChanged();
    }



    @Override
    protected void convert(final ViewHolder holder, final PrintUvOilSelectBean bean, final int position) {
        FrameLayout cl_bg_layout= holder.getView(R.id.cl_bg_layout);
        LinearLayout.LayoutParams llp1=(LinearLayout.LayoutParams) cl_bg_layout.getLayoutParams();
        // Outer width is a third of the screen minus 20dp and 24dp: on a 1080-pixel screen, with
        // dip2px scaling by density 3, this is 360 − 60 − 72 = 228 pixels.
        llp1.width= ScreenUtils.getScreenWidth(mContext)/3-ScreenUtils.dip2px(mContext,20)-ScreenUtils.dip2px(mContext,24);
        cl_bg_layout.setLayoutParams(llp1);

        if(bean.bitmap==null){
             ConstraintLayout cl_bg=holder.getView(R.id.cl_bg);
            FrameLayout.LayoutParams llp=(FrameLayout.LayoutParams) cl_bg.getLayoutParams();
            // The inner box is another 20dp narrower (168 pixels in the same example). It is
            // square because there is no bitmap to take a ratio from.
            llp.width= ScreenUtils.getScreenWidth(mContext)/3-ScreenUtils.dip2px(mContext,20)-ScreenUtils.dip2px(mContext,24)-ScreenUtils.dip2px(mContext,20);
            llp.height = llp.width;
            cl_bg.setLayoutParams(llp);


            ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.mipmap.uv_print_oil_type_no);
        holder.setText(R.id.tv_name, stringMap.get(bean.type));

        holder.setBackgroundRes(R.id.cl_bg_layout, currentPosition==position? R.drawable.bg_them_bord_corner5:R.drawable.bg_trans_bord_corner5);
        holder.setOnClickListener(R.id.iv_big, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewClickListener!=null){onViewClickListener.previewClick(position);}
            }
        });
            // Ends placeholder items here, which is why the label, border and click handler are
            // also set inside this branch.
            return;
        }

        int width = bean.bitmap.getWidth();
        int height = bean.bitmap.getHeight();
        ConstraintLayout cl_bg=holder.getView(R.id.cl_bg);
        FrameLayout.LayoutParams llp=(FrameLayout.LayoutParams) cl_bg.getLayoutParams();
        llp.width= ScreenUtils.getScreenWidth(mContext)/3-ScreenUtils.dip2px(mContext,20)-ScreenUtils.dip2px(mContext,24)-ScreenUtils.dip2px(mContext,20);
        // Keeps the bitmap's aspect ratio: a 400×600 bitmap in a 168-pixel-wide box gets a height
        // of 1.5 × 168 = 252 pixels.
        llp.height = (int)((height*1.0f/width)*llp.width);
        cl_bg.setLayoutParams(llp);
        // When is_product_print is 1, the item's bitmap is the foreground and the first banner
        // entry's modelPlt loads as the background. Otherwise the bitmap becomes the background,
        // and modelPlt may load into the foreground.
        if(ConsHttpUtils.getInstance().is_product_print==1){
            Glide.with(mContext)
                    .asDrawable()
                    .load(ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            ((ImageView) holder.getView(R.id.iv_image)).setBackground(resource);
                        }
                    });
            ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(bean.bitmap);
        }else {
            ((ImageView) holder.getView(R.id.iv_image)).setBackground(FileBUtil.bitmapToDrawble(mContext,bean.bitmap));
            // Clears any Glide request still aimed at this recycled view and empties its image, so
            // that an earlier load cannot fill it after a rebind.
            Glide.with(mContext).clear((View) holder.getView(R.id.iv_image));
            ((ImageView) holder.getView(R.id.iv_image)).setImageDrawable(null);
            // modelPlt loads on top only when the banner list is non-empty, its first entry's
            // modelPlt is non-empty and isNewGlossy is false. Otherwise only the bitmap background
            // shows.
            if (ConsHttpUtils.getInstance().printImageBannerBeanList.size()>0){
                if (!TextUtils.isEmpty(ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt)){
                    if (!isNewGlossy){
                        GlideBUtil.loadImageView(mContext,ConsHttpUtils.getInstance().printImageBannerBeanList.get(0).modelPlt, (ImageView) holder.getView(R.id.iv_image));
                    }
                }
            }
        }
        holder.setText(R.id.tv_name, stringMap.get(bean.type));

        holder.setBackgroundRes(R.id.cl_bg_layout, currentPosition==position? R.drawable.bg_them_bord_corner5:R.drawable.bg_trans_bord_corner5);
        holder.setOnClickListener(R.id.iv_big, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewClickListener!=null){onViewClickListener.previewClick(position);}
            }
        });
    }

    /**
     * When this listener is null, taps on iv_big do nothing.
     */
    public OnViewClickListener onViewClickListener;
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    public  interface OnViewClickListener {
        void previewClick(int position);
    }
}
