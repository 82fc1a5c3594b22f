/*
 * Builds a two-column feed of customer posts. Each card is sized from the screen width, and its
 * main picture's height follows that picture's proportions; the card then shows the picture, the
 * text, the nickname, the avatar and the like count. A tap on the like area passes the position to
 * the OnLikeListener, if one is set. A tap on the card opens CustomersShowDetailActivity with the
 * whole post bean as an extra. The constructor keeps the caller's list, so the caller's changes
 * show once the adapter is notified.
 */
package com.selnolin.lensunc.ui.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.home.CustomersShowBean;
import com.selnolin.lensunc.ui.activity.home.CustomersShowDetailActivity;
import com.selnolin.lensunc.ui.views.CircleImageView;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CustomersShowAdapter extends RecyclerView.Adapter<CustomersShowAdapter.ViewHolder> {

    private Activity mContext;
    public List<CustomersShowBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    public Request<String> mRequest;
    public CustomersShowAdapter (Activity context, List<CustomersShowBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    private OnLikeListener mListener;
    public void setOnLikeListener (OnLikeListener listener) {
        mListener = listener;
    }

    public interface OnLikeListener {
        void like(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_customers_show_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.imgCustomersShow.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imgCustomersShow.setLayoutParams(layoutParams);
        try {
            // Card width is (screen width − 10 dp) / 2 − 7 dp. With 1080 px, 30 px for 10 dp and
            // 21 px for 7 dp, that is 1050 / 2 − 21 = 504, and a 600×900 picture then gets a
            // height of 504 × 900 / 600 = 756.
            holder.llCustomersShowItem.getLayoutParams().width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 2 - WUtils.dp2px(mContext, 7);
            holder.imgCustomersShow.getLayoutParams().height = ((WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 2 - WUtils.dp2px(mContext, 7)) * mEntityList.get(position).getHeight() / mEntityList.get(position).getWidth();
        } catch (Exception e) {
            e.printStackTrace();
            holder.llCustomersShowItem.getLayoutParams().width = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 2 - WUtils.dp2px(mContext, 7);
            holder.imgCustomersShow.getLayoutParams().height = (WUtils.getScreenWidth(mContext) - WUtils.dp2px(mContext, 10)) / 2 - WUtils.dp2px(mContext, 7);
        }
        GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.imgCustomersShow);
        holder.customersShowContext.setText(mEntityList.get(position).getContent());
        holder.tvUsername.setText(mEntityList.get(position).getNick_name());
        Glide.with(mContext)
                .load(mEntityList.get(position).getLogo())
                .into(holder.imgHeader);
        // The count is converted to text first, because an int passed straight to setText would be
        // read as a string resource id.
        holder.tvGiveLikeNum.setText(String.valueOf(mEntityList.get(position).getClick_num()));
        // Captures the bind-time position and does nothing while no OnLikeListener is set.
        holder.containerLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                mListener.like(position);
            }
        });
        // Only an is_click of exactly 0 shows the empty icon; 1 and every other value show the
        // filled one.
        if (mEntityList.get(position).getIs_click() == 1) {
            holder.imgGiveLike.setImageResource(R.mipmap.give_like);
        } else if (mEntityList.get(position).getIs_click() == 0) {
            holder.imgGiveLike.setImageResource(R.mipmap.no_give_like);
        } else {
            holder.imgGiveLike.setImageResource(R.mipmap.give_like);
        }
        holder.llCustomersShowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomersShowDetailActivity.class);
                // The whole bean is passed under the key customersShow, so the detail activity
                // must read it back with the same key.
                intent.putExtra("customersShow", mEntityList.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView imgCustomersShow;
        private TextView customersShowContext;
        private CircleImageView imgHeader;
        private TextView tvUsername;
        private ImageView imgGiveLike;
        private RelativeLayout llGiveLike;
        private TextView tvGiveLikeNum;
        private LinearLayout llCustomersShowItem;
        private RelativeLayout containerLike;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCustomersShow = (RoundedImageView) itemView.findViewById(R.id.img_customers_show);
            customersShowContext = (TextView) itemView.findViewById(R.id.customers_show_context);
            imgHeader = (CircleImageView) itemView.findViewById(R.id.img_header);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            imgGiveLike = (ImageView) itemView.findViewById(R.id.img_give_like);
            llGiveLike = (RelativeLayout) itemView.findViewById(R.id.ll_give_like);
            tvGiveLikeNum = (TextView) itemView.findViewById(R.id.tv_give_like_num);
            llCustomersShowItem = (LinearLayout) itemView.findViewById(R.id.ll_customers_show_item);
            containerLike = (RelativeLayout) itemView.findViewById(R.id.container_like);
        }
    }
}
