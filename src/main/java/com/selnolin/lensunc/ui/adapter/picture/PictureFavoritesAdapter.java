/*
 * Shows a user's favorite pictures as a list of rounded images, each laid out at the width stored
 * with its entry. setData swaps in a new list reference and redraws everything, while addData
 * appends to whichever list is currently held and then redraws.
 */
package com.selnolin.lensunc.ui.adapter.picture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.picture.PictureFavoritesBean;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.List;

public class PictureFavoritesAdapter extends RecyclerView.Adapter<PictureFavoritesAdapter.ViewHolder> {

    private Activity mContext;
    public List<PictureFavoritesBean.DataBean.ListBean> mEntityList;
    private RoundAngleImageView imgPicture;

    public PictureFavoritesAdapter(Activity mContext, List<PictureFavoritesBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    public void setData(List<PictureFavoritesBean.DataBean.ListBean> mEntityList) {
        this.mEntityList = mEntityList;
        notifyDataSetChanged();
    }

    /**
     * addAll runs on the held list object itself, so the list passed to the constructor or setData
     * is changed in place, and it must not be null.
     */
    public void addData(List<PictureFavoritesBean.DataBean.ListBean> mEntityList) {
        this.mEntityList.addAll(mEntityList);
        notifyDataSetChanged();
    }

    @Override
    public PictureFavoritesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_picture_favorites_list, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureFavoritesAdapter.ViewHolder holder, int position) {
        // Width comes straight from the entry's stored width, used as pixels, while height wraps
        // the loaded image.
        ViewGroup.LayoutParams params = holder.imgPicture.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = mEntityList.get(position).getWidth();
        holder.imgPicture.setLayoutParams(params);
        GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.imgPicture);
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundAngleImageView imgPicture;

        public ViewHolder(View itemView) {
            super(itemView);

            imgPicture = itemView.findViewById(R.id.img_picture);

        }
    }

}
