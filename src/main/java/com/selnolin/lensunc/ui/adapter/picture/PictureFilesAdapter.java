/*
 * Shows picture files in a list where each real file has a checkbox for selection, next to two
 * synthetic tiles with ids 11111 and 22222 that open the crop activity instead. addDataGallery or
 * addData builds those tiles from app mipmap resources, and onBindViewHolder recognizes them
 * purely by id to hide the checkbox and attach the launcher. Selection lives in each entry's
 * checked flag, toggled by the checkbox and redrawn through notifyItemChanged. Both adding methods
 * change the held list in place.
 */
package com.selnolin.lensunc.ui.adapter.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.picture.PictureFilesBean;
import com.selnolin.lensunc.ui.activity.me.PicUcropActivity;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.List;

public class PictureFilesAdapter extends RecyclerView.Adapter<PictureFilesAdapter.ViewHolder> {

    private Activity mContext;
    public List<PictureFilesBean.DataBean.ListBean> mEntityList;

    public PictureFilesAdapter(Activity mContext, List<PictureFilesBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    public void setData(List<PictureFilesBean.DataBean.ListBean> mEntityList) {
        this.mEntityList = mEntityList;
        notifyDataSetChanged();
    }

    /**
     * Inserting both at index 0 reverses their order: bean goes in first, then bean2 is put in
     * front of it, so the list starts with the add tile (11111) followed by the picture tile
     * (22222).
     */
    public void addDataGallery() {
        PictureFilesBean.DataBean.ListBean bean = new PictureFilesBean.DataBean.ListBean();
        bean.setImg("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.picture);
        bean.setHeight(500);
        // Width 557*2 = 1114 is used directly as the tile's layout width in pixels at bind time;
        // the height of 500 is never read by this adapter.
        bean.setWidth(557*2);
        bean.setId(22222);
        mEntityList.add(0, bean);

        PictureFilesBean.DataBean.ListBean bean2 = new PictureFilesBean.DataBean.ListBean();
        bean2.setImg("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.add);
        bean2.setHeight(500);
        bean2.setWidth(557*2);
        bean2.setId(11111);
        mEntityList.add(0, bean2);

        notifyDataSetChanged();
    }

    /**
     * Appends the add tile, then the picture tile, then the new entries, giving the same tile
     * order as addDataGallery; each call adds another pair of tiles.
     */
    public void addData(List<PictureFilesBean.DataBean.ListBean> mEntityList) {
        PictureFilesBean.DataBean.ListBean bean = new PictureFilesBean.DataBean.ListBean();
        bean.setImg("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.add);
        bean.setHeight(500);
        bean.setWidth(557*2);
        bean.setId(11111);
        this.mEntityList.add(bean);

        PictureFilesBean.DataBean.ListBean bean2 = new PictureFilesBean.DataBean.ListBean();
        bean2.setImg("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.picture);
        bean2.setHeight(500);
        bean2.setWidth(557*2);
        bean2.setId(22222);
        this.mEntityList.add(bean2);

        this.mEntityList.addAll(mEntityList);
        notifyDataSetChanged();
    }

    @Override
    public PictureFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_picture_files_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureFilesAdapter.ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.imgPicture.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = mEntityList.get(position).getWidth();
        holder.imgPicture.setLayoutParams(params);

        // Holders are recycled, so both branches set visibility and the image click listener
        // explicitly; without clearing it in the else branch, a file entry bound to a holder that
        // last showed a synthetic tile would still open the crop screen.
        if (mEntityList.get(position).getId() == 11111 || mEntityList.get(position).getId() == 22222) {
            holder.imgSelector.setVisibility(View.GONE);
            holder.imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both synthetic tiles launch the same crop activity with imgType "0" and type
                    // 1; the id only decides that a tile is synthetic.
                    Intent intent = new Intent(mContext, PicUcropActivity.class);
                    intent.putExtra("imgType", "0");
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.imgSelector.setVisibility(View.VISIBLE);
            holder.imgPicture.setOnClickListener(null);
        }

        // The listener captures this bind's position; flipping the entry's flag and calling
        // notifyItemChanged rebinds the row, which then sets the checkbox from the flag below.
        holder.imgSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEntityList.get(position).setChecked(!mEntityList.get(position).isChecked());
                notifyItemChanged(position);
            }
        });
        // The checkbox is set from the data on each bind, since a recycled CheckBox would
        // otherwise show its previous entry's state.
        if (mEntityList.get(position).isChecked()) {
            holder.imgSelector.setChecked(true);
        } else {
            holder.imgSelector.setChecked(false);
        }
        GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.imgPicture);
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox imgSelector;
        private RoundAngleImageView imgPicture;

        public ViewHolder(View itemView) {
            super(itemView);

            imgPicture = itemView.findViewById(R.id.img_picture);
            imgSelector = itemView.findViewById(R.id.selector_files);

        }
    }

}
