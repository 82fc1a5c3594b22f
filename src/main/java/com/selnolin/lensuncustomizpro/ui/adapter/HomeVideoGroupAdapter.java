/*
 * Renders a list of named video groups, where each row shows the group name and, when the group is
 * flagged expanded, a nested vertical list of its videos. Each bind of an expanded row builds a
 * fresh HomeVideoChildAdapter over that group's video list. Tapping a child opens
 * VideoPlayActivity with the video's URL, or shows a toast when the URL is empty. The expanded
 * flag is only read here, so toggling it and refreshing the row happen outside this class.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.HomeVideoBean;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoGroupAdapter extends CommonAdapter<HomeVideoBean.DataBean.ListBean> {
    private List<HomeVideoBean.DataBean.ListBean> mList = new ArrayList<>();
    private Context mContext;

    public HomeVideoGroupAdapter(Context context, int layoutId, List<HomeVideoBean.DataBean.ListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<HomeVideoBean.DataBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, HomeVideoBean.DataBean.ListBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getName());
        // The next line turns off change animations so the nested list does not cross-fade when
        // notified; its cast requires the nested list's item animator to be a SimpleItemAnimator,
        // which the default one is.
        RecyclerView rclView = holder.getView(R.id.rcl_view);
        ((SimpleItemAnimator) rclView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Expanded rows use the anniu11_b background and show the child list, while collapsed rows
        // use anniu10_b and hide it with GONE so it takes no space.
        if (bean.isExpand()) {
            holder.setBackgroundRes(R.id.tv_name, R.drawable.anniu11_b);
            rclView.setVisibility(View.VISIBLE);

            final List<HomeVideoBean.DataBean.ListBean.VideoListBean> listBeanList = bean.getVideo_list();
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            HomeVideoChildAdapter childAdapter = new HomeVideoChildAdapter(mContext,
                    R.layout.item_home_video_child, listBeanList);
            rclView.setLayoutManager(manager);
            // With nested scrolling off, the inner list does not scroll on its own and moves with
            // the outer list instead.
            rclView.setNestedScrollingEnabled(false);
            rclView.setAdapter(childAdapter);
            rclView.setAnimation(null);
            childAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    // pos indexes the same list that was handed to the child adapter, so it points
                    // at the tapped video as long as that list is not changed.
                    String videoUrl = listBeanList.get(pos).getVideo();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        intent.putExtra("videoUrl", videoUrl);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_empty));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        } else {
            holder.setBackgroundRes(R.id.tv_name, R.drawable.anniu10_b);
            rclView.setVisibility(View.GONE);
        }
    }
}
