/*
 * A RecyclerView adapter that shows image tiles with a name under each. An item whose id is "-1"
 * shows an outlined empty tile. Every other item loads its image URL as a bitmap through Glide. In
 * sticker mode the tile height follows the bitmap's aspect ratio, and items of type 1 get a gray
 * backdrop. A tile tap calls the registered callback with the position and then asks the main
 * activity to switch to its DIY tab.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomListImgAdapter extends RecyclerView.Adapter<CustomListImgAdapter.ViewHolder> {
    public List<CustomListImgBean.DataBean.ListBean> mEntityList = new ArrayList<>();

    private Activity mContext;
    /**
     * Kept only so callers can read it back through getCategory. Binding does not depend on it.
     */
    private String mCategory = "";
    private boolean mIsSticker = false;

    private OnItemClickCallback mListener = null;

    public void setCategory(String category) {
        // Logs both the new and the previous value before overwriting.
        LogUtil.d("适配器设置Category=" + category + ",mCategory=" + mCategory);
        this.mCategory = category;
    }

    public void setShowType(boolean isSticker) {
        this.mIsSticker = isSticker;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setOnItemClickCallback(OnItemClickCallback listener) {
        this.mListener = listener;
    }

    public CustomListImgAdapter(Activity Activity, List<CustomListImgBean.DataBean.ListBean> mEntityList) {
        mContext = Activity;
        this.mEntityList = mEntityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_list_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The Glide target writes into this holder when the load finishes. Keeping the holder out
        // of recycling stops a late bitmap from landing on a row that now shows another item.
        holder.setIsRecyclable(false);
        holder.tv_name.setText(mEntityList.get(position).getName());

        // The same LayoutParams object is edited later inside the load callback, so the height
        // change reaches the view that is already holding it.
        final ViewGroup.LayoutParams imgLayoutParams = holder.list_img.getLayoutParams();

        // Only sticker mode tints the backdrop, gray for type 1 and transparent otherwise. Other
        // modes are always transparent.
        if (mIsSticker) {
            if (mEntityList.get(position).getType() == 1) {
                holder.list_bg.setImageResource(R.color.gray);
            } else {
                holder.list_bg.setImageResource(R.color.transparent);
            }
        } else {
            holder.list_bg.setImageResource(R.color.transparent);
        }

        // The id is compared as a string, so a null id throws here.
        if (mEntityList.get(position).getId().equals("-1")) {
            holder.list_img.setImageResource(R.color.transparent);
            holder.rl_img.setBackgroundResource(R.drawable.stroke_bg);
        } else {
            // Loads into a plain target rather than the view, so the callback can read the bitmap
            // size before showing it.
            Glide.with(mContext)
                    .asBitmap()
                    .load(mEntityList.get(position).getImg())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int dp50 = WUtils.dp2px(mContext, 50.0F);
                            int imgH = resource.getHeight();
                            int imgW = resource.getWidth();
                            // Scales a 50dp width to the bitmap's aspect ratio. For example, a
                            // bitmap 200 wide and 100 high with 50dp equal to 100px gives a height
                            // of 100 / 200 * 100 = 50px.
                            int scaleH = (int) (Float.parseFloat(imgH + "") / Float.parseFloat(imgW + "") * dp50);
                            // mIsSticker is read when the load finishes, so a setShowType call
                            // made in between decides the height.
                            imgLayoutParams.height = mIsSticker ? scaleH : ViewGroup.LayoutParams.MATCH_PARENT;
                            holder.list_img.setImageBitmap(resource);
                        }
                    });
            holder.rl_img.setBackgroundResource(R.color.transparent);
        }
        // Applied right away. At this point the height is still what it was before any pending
        // load callback runs.
        holder.list_img.setLayoutParams(imgLayoutParams);

        // The tab switch runs only when a callback is registered and the main activity reference
        // is set.
        holder.rl_img.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.setTabDiy();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public interface OnItemClickCallback {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView list_bg;
        private RoundedImageView list_img;
        private TextView tv_name;
        private RelativeLayout rl_img;

        public ViewHolder(View view) {
            super(view);

            list_bg = view.findViewById(R.id.lisst_bg);
            list_img = view.findViewById(R.id.list_img);
            tv_name = view.findViewById(R.id.tv_name);
            rl_img = view.findViewById(R.id.rl_img);
        }
    }
}
