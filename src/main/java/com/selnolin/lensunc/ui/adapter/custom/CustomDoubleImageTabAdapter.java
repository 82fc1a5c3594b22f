/*
 * Binds a row of image tabs, each with a name, a main image or a fallback background image, and an
 * add icon. Which tab is highlighted is read at bind time from the shared Consts fields rather
 * than stored here. Changing the highlight therefore needs those fields changed and the rows
 * rebound. Row taps and add-icon taps are forwarded with the row position to an optional listener.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.List;

public class CustomDoubleImageTabAdapter extends RecyclerView.Adapter<CustomDoubleImageTabAdapter.ViewHolder> {

    public List<CustomListImgBean.DataBean.ListBean> mEntityList;
    private Activity mContext;

    public OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public CustomDoubleImageTabAdapter(Activity mContext, List<CustomListImgBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private ImageView iv_delete;
        private LinearLayout rl_img;
        private RoundedImageView list_img;
        private ImageView list_img_bg;
        private ImageView iv_name_add;

        public ViewHolder(View view) {
            super(view);
            list_img_bg = view.findViewById(R.id.list_img_bg);
            list_img = view.findViewById(R.id.list_img);
            tv_name = view.findViewById(R.id.tv_name);
            iv_name_add = view.findViewById(R.id.iv_name_add);
            rl_img = view.findViewById(R.id.rl_img);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_double_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_name.setText(mEntityList.get(position).getName());

        // Images ending in .plt get square corners; any other value, including null, gets a 5 dp
        // radius.
        holder.list_img.setCornerRadius(mEntityList.get(position).getImg() != null && mEntityList.get(position).getImg().endsWith(".plt") ? 0f :
                ScreenUtils.dip2px(mContext, 5f));

        // Both images are requested on every bind, but the visibility lines below decide which one
        // the user sees.
        GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.list_img, 0.8f);
        GlideUtil.loadImageViewTrans(mContext, mEntityList.get(position).getImg2(), holder.list_img_bg);
        // Exactly one of the two views is visible: an empty or null img shows list_img_bg with
        // img2, otherwise list_img is shown.
        holder.list_img_bg.setVisibility(TextUtils.isEmpty(mEntityList.get(position).getImg()) ? View.VISIBLE : View.GONE);
        holder.list_img.setVisibility(!TextUtils.isEmpty(mEntityList.get(position).getImg()) ? View.VISIBLE : View.GONE);

        // The row is highlighted only when it matches mDoubleImageTabPositon and
        // isFirstSwitchDoubleImage is false. For example, position 2 with the index at 2 but the
        // flag true stays plain.
        if (Consts.mDoubleImageTabPositon == position && !Consts.isFirstSwitchDoubleImage) {
            holder.rl_img.setBackgroundResource(R.drawable.shape_double_image_bg_corner5);
            holder.iv_name_add.setVisibility(View.VISIBLE);
        } else {
            holder.rl_img.setBackgroundColor(Color.TRANSPARENT);
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether highlighted or not.
            holder.iv_name_add.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {
            if (onViewClickListener != null) {
                onViewClickListener.onItemClick(position);
            }
        });
        // The add icon is visible only on the highlighted row, so add clicks come from that row.
        holder.iv_name_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemAddClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so it must not be null.
        return mEntityList.size();
    }


    public interface OnViewClickListener {
        void onItemClick(int pos);
        void onItemAddClick(int pos);

    }
}
