/*
 * Lays out scene pictures three to a row and loads each one through GlideUtil. Each cell is a
 * third of the screen width less a margin, and its height follows the picture's proportions. A tap
 * on a picture sets the shared static listType to 2 and asks the hosting MainActivity to open that
 * scene with its id, name and category.
 */
package com.selnolin.lensunc.ui.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.home.HomeImgBean;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.fragment.CustomFragment_ImageViewTouch;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeImgAdapter extends RecyclerView.Adapter<HomeImgAdapter.ViewHolder> {

    private Activity mContext;
    public List<HomeImgBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    public HomeImgAdapter(Activity context, List<HomeImgBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Example: with getScreenWidth at 1080 and dp2px(10) at 30, each cell is 350 px wide, and
        // a 1000×1500 scene makes it 350 × 1500 / 1000 = 525 px tall; an exception here, such as a
        // zero width, gives a 350 px square instead.
        try {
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

        GlideUtil.loadImageView(mContext, mEntityList.get(position).getScene(), holder.recyclerView_img);
        holder.recyclerView_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the call so that it is in place when toThridFragment runs. The last
                // argument is always false here, and the cast requires the activity to be a
                // MainActivity.
                CustomFragment_ImageViewTouch.listType = 2;
                ((MainActivity) mContext).toThridFragment(
                        mEntityList.get(position).getScene(),
                        mEntityList.get(position).getId() + "",
                        mEntityList.get(position).getName(),
                        mEntityList.get(position).getCategory(),
                        false);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView recyclerView_img;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView_img = (RoundedImageView) itemView.findViewById(R.id.recyclerView_img);
        }
    }
}
