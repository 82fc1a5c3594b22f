/*
 * Fills pattern cards through CommonAdapter's convert callback, and each card shows a design
 * image, its film name and a background that alternates by row parity. A magnify icon appears only
 * after a UV print image has loaded. Tapping that icon passes the row position and image URL to
 * the registered listener.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.ChoosePatternDetailsBean;
import com.selnolin.lensunc.utils.GlideUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatternAdapter extends CommonAdapter<ChoosePatternDetailsBean.DataBean.InfoBean> {

    private Context mContext;
    private List<ChoosePatternDetailsBean.DataBean.InfoBean> mList = new ArrayList<>();
    /**
     * Set through setOnViewClickListener or directly, since the field is public; it may stay null.
     */
    public OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public ChoosePatternAdapter(Context context, int layoutId, List<ChoosePatternDetailsBean.DataBean.InfoBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);

    }
    public void setData(List<ChoosePatternDetailsBean.DataBean.InfoBean> data){
        this.mList= data;
    }

    @Override
    protected void convert(ViewHolder holder, ChoosePatternDetailsBean.DataBean.InfoBean bean, int position) {
        ConstraintLayout llBackground = holder.getView(R.id.ll_background);
        ImageView ivDraw = holder.getView(R.id.iv_draw);
        TextView tvDesign = holder.getView(R.id.tv_design);
        ImageView ivBig = holder.getView(R.id.iv_big);
        // The UV print image is used when present; otherwise the plain image is shown. For
        // example, an empty uv_print_img with img set means img is loaded.
        String uv_print_img;
        if (!TextUtils.isEmpty(bean.getUv_print_img()))
            uv_print_img = bean.getUv_print_img();
        else
            uv_print_img = bean.getImg();
        // Hidden before every load so a recycled holder never keeps the icon from a previous row.
        ivBig.setVisibility(View.GONE);
        GlideUtil.loadImageViewTrans(mContext, uv_print_img, ivDraw, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself. ivBig stays hidden, as
                // set before the load.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Shown only when the loaded image came from uv_print_img, so a fallback img never
                // offers a preview.
                if (!TextUtils.isEmpty(bean.getUv_print_img()))
                    ivBig.setVisibility(View.VISIBLE);
                else
                    ivBig.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into ivDraw as usual.
                return false;
            }
        });
        tvDesign.setText(bean.getFilm_name());
        // Even positions get button_gray_radiu5 and odd ones get button_gray1_radiu5, giving
        // alternating stripes.
        if(position%2==0){
            llBackground.setBackgroundResource(R.drawable.button_gray_radiu5);
        }else {
            llBackground.setBackgroundResource(R.drawable.button_gray1_radiu5);
        }
        String imageUrl = uv_print_img;
        ivBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps on the icon do nothing.
                if (onViewClickListener != null)
                    onViewClickListener.imagePreviewClick(position, imageUrl);
            }
        });


    }


    public interface OnViewClickListener {

        /**
         * Receives the tapped position and the URL that was loaded for that card.
         */
        void imagePreviewClick(int pos, String url);

    }

}
