/*
 * Lays out a three-column image grid in which each cell's height follows the picture's
 * proportions, loads each picture through Glide and marks it as collected or not. The type set
 * through setType decides where the mark and the navigation arguments come from. With type 1 every
 * item shows as collected and passes its own source id and category. Otherwise is_collect, the id
 * and the category from setCategory are used. Taps on the mark or its container reach
 * itemClickListener, and a tap on the picture opens it through the hosting MainActivity.
 */
package com.selnolin.lensunc.ui.adapter.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.gallery.GalleryImgBean;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.fragment.CustomFragment_ImageViewTouch;
import com.selnolin.lensunc.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryImgAdapter extends RecyclerView.Adapter<GalleryImgAdapter.ViewHolder> {

    private Activity mContext;
    public List<GalleryImgBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    private int type;
    /**
     * Passed as the category for every item when type is not 1; stays empty until setCategory is
     * called.
     */
    private String mCategory = "";
    public GalleryImgAdapter(Activity context, List<GalleryImgBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;

    public void setType (int type) {
        this.type = type;
    }

    public void setCategory (String category) {
        this.mCategory = category;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_gallery_item  , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Width is (screen width − 10 dp) / 3, and the height scales it by height/width in
            // integer maths: with 1080 px and 30 px for 10 dp, an 800×1200 image gives width 350
            // and height 350 × 1200 / 800 = 525.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 3;
            layoutParams.height = ((WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 3) * mEntityList.get(position).getHeight() / mEntityList.get(position).getWidth();
            holder.itemView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 3;
            layoutParams.height = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 3;
            holder.itemView.setLayoutParams(layoutParams);
            e.printStackTrace();
        }
        final GalleryImgBean.DataBean.ListBean myCollect = mEntityList.get(position);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        // Decodes at half the stated size in RGB_565, e.g. 400×600 for an 800×1200 picture. The
        // memory cache is skipped, so each bind goes through the disk cache.
        options.override(myCollect.getWidth() / 2, myCollect.getHeight() / 2);
        options.format(DecodeFormat.PREFER_RGB_565);
        Glide.with(mContext)
                .load(myCollect.getImg())
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.galleryImg);
        if (type == 1) {
            holder.gallerySelectorGiveLike.setImageResource(R.mipmap.collect);
        } else {
            if (mEntityList.get(position).getIs_collect() == 1) {
                holder.gallerySelectorGiveLike.setImageResource(R.mipmap.collect);
            } else {
                holder.gallerySelectorGiveLike.setImageResource(R.mipmap.no_collect);
            }
        }
        // Uses the position captured at bind time, so setOnItemClickListener must have been called
        // before the container can be tapped.
        holder.containerLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.galleryImg.setOnClickListener(v -> {
            // The static listType is set before the call so that it is already in place when
            // toThridFragment runs; the cast requires the adapter's activity to be a MainActivity.
            CustomFragment_ImageViewTouch.listType = 2;
            ((MainActivity) mContext).toThridFragment(
                    mEntityList.get(position).getImg(),
                    type == 1 ? mEntityList.get(position).getSource_id() + "" : mEntityList.get(position).getId() + "",
                    mEntityList.get(position).getName(),
                    type == 1 ? mEntityList.get(position).getCategory() : mCategory,
                    type == 1 ? true : false);
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private  RoundedImageView galleryImg;
        private ImageView gallerySelectorGiveLike;
        private LinearLayout containerLike;

        public ViewHolder(View itemView) {
            super(itemView);
            galleryImg = (RoundedImageView) itemView.findViewById(R.id.gallery_img);
            gallerySelectorGiveLike = (ImageView) itemView.findViewById(R.id.gallery_selector_give_like);
            containerLike = (LinearLayout) itemView.findViewById(R.id.container_like);
            // Only the mark image is wired here, and it reports the holder's position at tap time,
            // whereas the container's listener reports the bound position.
            gallerySelectorGiveLike.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
