/*
 * Shows a three-column grid of images that the user can pick from, with per-item selection used
 * when edit mode is on. Items are held in a list that the adapter owns, and that list is only ever
 * appended to or cleared. Selection lives on each item's own flag, and the helper methods set,
 * toggle and count those flags. Each bind sizes the image cell to a third of the screen width,
 * keeping the item's aspect ratio, and loads a reduced-size image with Glide.
 */
package com.selnolin.lensunc.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.DownloadHtmlBean;
import com.selnolin.lensunc.ui.activity.ChoosePictureActivity;
import com.selnolin.lensunc.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoosePictureAdapter extends RecyclerView.Adapter<ChoosePictureAdapter.ViewHolder> {

    private ChoosePictureActivity mContext;
    /**
     * Public and also returned by getData, so outside code can change the backing list without
     * notifying the adapter.
     */
    public List<DownloadHtmlBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    /**
     * When true, the selection indicator is shown on every item.
     */
    private boolean isEdit;
    private onItemClickCallback mListener;

    /**
     * Does not refresh the list, so the caller must notify the adapter for visible rows to show or
     * hide the indicator.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public interface onItemClickCallback {
        public void itemCallback(int position,String urlString);
    }

    public void setOnItemClickCallback(onItemClickCallback l) {
        mListener = l;
    }

    public ChoosePictureAdapter(ChoosePictureActivity context){
        this.mContext = context;
    }

    /**
     * Appends to the existing items; it does not replace them.
     */
    public void addData(List<DownloadHtmlBean.DataBean.ListBean> resp) {
        mEntityList.addAll(resp);
        notifyDataSetChanged();
    }

    public void checkAll() {
        for (int i = 0; i < mEntityList.size(); i++) {
            mEntityList.get(i).setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips only the given item's flag and redraws just that row; an index outside the list
     * throws.
     */
    public void setCheckPosition(int index) {
        mEntityList.get(index).setSelect(!mEntityList.get(index).isSelect());
        notifyItemChanged(index);
    }

    public void clearCheck() {
        for (int i = 0; i < mEntityList.size(); i++) {
            mEntityList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        int count = 0;
        for (int i = 0; i < mEntityList.size(); i++) {
            if (mEntityList.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    public int getAllCount() {
        return mEntityList.size();
    }

    /**
     * Empties the list without notifying the adapter, so the caller must refresh afterwards.
     */
    public void clearData() {
        mEntityList.clear();
    }

    public List<DownloadHtmlBean.DataBean.ListBean> getData() {
        return mEntityList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView recyclerView_img;
        ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
            recyclerView_img=(RoundedImageView)itemView.findViewById(R.id.recyclerView_img);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_picture, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DownloadHtmlBean.DataBean.ListBean entity = mEntityList.get(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recyclerView_img.getLayoutParams();
        // Three equal columns across the screen, minus 30dp of total spacing. For example, on a
        // 1080px screen at density 3: (1080 − 90) / 3 = 330px.
        params.width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext,30))/3;
        // The height keeps the image's aspect ratio: an 800×1200 item in a 330px cell gets 1200 /
        // 800 × 330 = 495px.
        params.height = (int) (entity.getHeight() * 1.0f / entity.getWidth() * params.width);
        holder.recyclerView_img.setLayoutParams(params);

        String path = entity.getImg();

        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.bgColor_divier);
        options.error(R.color.bgColor_divier);
        // Decoded images stay out of the memory cache and are reused only from disk. The decode is
        // requested at half the source size in RGB_565 to keep bitmaps small.
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.IMMEDIATE);
        options.format(DecodeFormat.PREFER_RGB_565);
        options.override(entity.getWidth() / 2, entity.getHeight() / 2);
        Glide.with(mContext)
                .load(path)
                .thumbnail(0.1f)
                .apply(options)
                .into(holder.recyclerView_img);

        holder.ivSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The home icon marks a selected item and home_w an unselected one.
        holder.ivSelect.setImageResource(entity.isSelect() ? R.mipmap.home : R.mipmap.home_w);

        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                // Passes the position captured at bind time together with the image URL.
                mListener.itemCallback(position, entity.getImg());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }
}
