/*
 * Lists the replies in a message thread, showing each replier's name, time and text, plus a grid
 * of attached pictures with an optional leading video tile. Tile building and tap handling work as
 * in InsideMailListAdapter. The video tile comes first, and a tap opens the player only when the
 * tapped tile carries a video.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.InsideMailReplyBean;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InsideMailReplyAdapter extends CommonAdapter<InsideMailReplyBean.DataDTO.ListDTO> {
    private List<InsideMailReplyBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;

    public InsideMailReplyAdapter(Context context, int layoutId, List<InsideMailReplyBean.DataDTO.ListDTO> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<InsideMailReplyBean.DataDTO.ListDTO> mList) {
        this.mList = mList;
        // mDatas is the list the base adapter renders, so assigning it here changes which rows are
        // shown. The given list is used directly rather than copied, and nothing here notifies the
        // adapter, so the caller must refresh the view.
        this.mDatas = mList;
    }

    @Override
    protected void convert(ViewHolder holder, InsideMailReplyBean.DataDTO.ListDTO dto, int position) {
        holder.setText(R.id.tv_reply_name, dto.user_name);
        holder.setText(R.id.tv_reply_time, dto.create_time);
        holder.setText(R.id.tv_reply_content, dto.content);

        NineGridView nineGrid = holder.getView(R.id.nineGrid);
        // leave_pic must be non-null because its size is read; a non-empty video string alone is
        // enough to show the grid.
        if (dto.leave_pic.size() > 0 || !TextUtils.isEmpty(dto.video)) {
            nineGrid.setVisibility(View.VISIBLE);
            // video_img is passed as previewUrl, and video as the parameter named videoLink.
            initNineGridView(nineGrid, dto.leave_pic, dto.video_img, dto.video);
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the grid tiles: first one video tile when videoLink is non-empty, using previewUrl as
     * its image, then one tile per picture URL. A null list adds no pictures.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> datas, String previewUrl, String videoLink) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        if (!TextUtils.isEmpty(videoLink)) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(previewUrl);
            info.setBigImageUrl(previewUrl);
            info.setVideoUrl(videoLink);
            imageInfo.add(info);
        }
        if (datas != null) {
            for (String url : datas) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
        }

        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(adapter);
        adapter.setOnViewClickListener(new NineGridViewClickAdapter.OnViewClickListener() {
            @Override
            public void nineClick(int position) {
                Log.e("aaa", "nineClick: " + position);

                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // Picture tiles have no video URL, so tapping one shows the toast; only the
                // leading video tile opens the player.
                String videoUrl = imageInfo.get(position).getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    intent.putExtra("videoUrl", videoUrl);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_empty));
                }
            }
        });
    }
}
