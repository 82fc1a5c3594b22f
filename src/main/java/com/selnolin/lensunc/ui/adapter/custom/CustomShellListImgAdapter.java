/*
 * A RecyclerView adapter that lists saved images with a name and a delete icon. A tap on the row
 * reports onItemClick. A tap on the icon reports onDeleteClick, both with the bound position. The
 * first row never shows the icon and never reports a delete, so it stays in the list. Images
 * ending in ".plt" are drawn with square corners and all others with 5dp rounded corners.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomShellListImgAdapter extends RecyclerView.Adapter<CustomShellListImgAdapter.ViewHolder> {
    public List<CustomListImgBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    public OnViewClickListener onViewClickListener;
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    private Activity mContext;

    /**
     * The caller's list is kept by reference, so removing an item after onDeleteClick must be
     * followed by a notify call to update the rows.
     */
    public CustomShellListImgAdapter(Activity Activity, List<CustomListImgBean.DataBean.ListBean> mEntityList) {
        mContext = Activity;
        this.mEntityList = mEntityList;
    }

    @Override
    public CustomShellListImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_shell_list_img_item, parent, false);
        return new CustomShellListImgAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomShellListImgAdapter.ViewHolder holder, final int position) {

        holder.tv_name.setText(mEntityList.get(position).getName());
        // The image string must be non-null, because endsWith is called on it.
        String img = mEntityList.get(position).getImg();
        // Square corners for ".plt" images. The radius is set on every bind because holders are
        // reused between rows of both kinds.
        if (img.endsWith(".plt")) {
            holder.list_img.setCornerRadius(0.0F);
        } else {
            holder.list_img.setCornerRadius(ScreenUtils.dip2px(mContext, 5.0F));
        }
        GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.list_img);
        // Hiding the icon on the first row matches the guard in its click handler.
        holder.iv_delete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The whole row is the tap target for selection, while the delete icon has its own
        // handler.
        holder.itemView.setOnClickListener(view -> {
            if (onViewClickListener != null) {
                onViewClickListener.onItemClick(position);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    // Guards position 0 even if the icon was somehow visible, so the first entry
                    // can never be deleted.
                    if (position != 0) {
                        onViewClickListener.onDeleteClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Both methods receive the position captured when the row was bound.
     */
    public interface OnViewClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView list_bg;
        private RoundedImageView list_img;
        private ImageView iv_delete;
        private TextView tv_name;
        private RelativeLayout rl_img;

        public ViewHolder(View view) {
            super(view);

            list_bg = view.findViewById(R.id.lisst_bg);
            list_img = view.findViewById(R.id.list_img);
            tv_name = view.findViewById(R.id.tv_name);
            rl_img = view.findViewById(R.id.rl_img);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }
}
