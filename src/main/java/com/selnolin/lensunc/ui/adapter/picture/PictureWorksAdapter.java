/*
 * Shows the user's works in three columns, each image scaled to a third of the screen width less
 * 10dp and to a height that keeps its aspect ratio. Tapping a cell flips the bean's checked flag
 * and redraws only that cell, which shows or hides the selection mark.
 */
package com.selnolin.lensunc.ui.adapter.picture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.picture.PictureWorksBean;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.WUtils;

import java.util.List;

/**
 * 我的作品：三列图片，点击切换选中标记
 */
public class PictureWorksAdapter extends RecyclerView.Adapter<PictureWorksAdapter.ViewHolder> {

    private final Activity mContext;
    /**
     * Public and shared with the caller; the checked flags toggled on taps live on these beans.
     */
    public List<PictureWorksBean.DataBean.ListBean> mEntityList;

    public PictureWorksAdapter(Activity context, List<PictureWorksBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_picture_works_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PictureWorksBean.DataBean.ListBean bean = mEntityList.get(position);
        ViewGroup.LayoutParams params = holder.imgPicture.getLayoutParams();
        // For example, on a 1080 px screen at density 3, 10dp is 30 px, so each column is (1080 -
        // 30) / 3 = 350 px wide.
        int width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 3;
        params.width = width;
        // The width is multiplied before dividing so integer division loses less; an 800x1200
        // image at width 350 gets 350 * 1200 / 800 = 525 px. If either dimension is 0 or less, the
        // cell falls back to a square.
        params.height = bean.getWidth() > 0 && bean.getHeight() > 0 ? width * bean.getHeight() / bean.getWidth() : width;
        holder.imgPicture.setLayoutParams(params);
        GlideUtil.loadImageView(mContext, bean.getImg(), holder.imgPicture);
        holder.selectorWorks.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            bean.setChecked(!bean.isChecked());
            // The position is read when the tap happens, not taken from bind time, because the row
            // may have moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList == null ? 0 : mEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView imgPicture;
        ImageView selectorWorks;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.img_picture);
            selectorWorks = itemView.findViewById(R.id.selector_works);
        }
    }
}
