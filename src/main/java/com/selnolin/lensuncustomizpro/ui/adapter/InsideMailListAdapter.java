/*
 * Lists inbox messages, showing each one's title, creation time, HTML-rendered content and a grid
 * of attached images with an optional leading video tile. A row's background color reflects its
 * status. The grid is hidden when there are no images and no video URL. Tapping a grid tile plays
 * that tile's video in VideoPlayActivity, or shows a toast when the tile has no video.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.InsideMailBean;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InsideMailListAdapter extends CommonAdapter<InsideMailBean.DataDTO> {
    private List<InsideMailBean.DataDTO> mList = new ArrayList<>();
    private Context mContext;

    public InsideMailListAdapter(Context context, int layoutId, List<InsideMailBean.DataDTO> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    @Override
    protected void convert(ViewHolder holder, InsideMailBean.DataDTO dto, int position) {
        // Status 1 uses the background color, and any other status uses white.
        holder.itemView.setBackgroundColor(dto.getStatus() == 1 ? mContext.getResources().getColor(R.color.background)
                : mContext.getResources().getColor(R.color.white));
        holder.setText(R.id.tv_name, dto.getTitle());
        holder.setText(R.id.tv_time, dto.getCreate_time());
        TextView tvContent = holder.getView(R.id.tv_content);
        // The content is parsed as HTML so its tags are rendered rather than shown as text, and
        // the view is hidden when the raw content is empty.
        tvContent.setText(Html.fromHtml(dto.getContent()));
        holder.setVisible(R.id.tv_content, !TextUtils.isEmpty(dto.getContent()));
        NineGridView nineGrid = holder.getView(R.id.nineGrid);
        // The grid shows when there is at least one image or a non-empty video URL; the image
        // list's size is read here, so that list must not be null.
        if (dto.getImg_url().size() > 0 || !TextUtils.isEmpty(dto.video_url)) {
            nineGrid.setVisibility(View.VISIBLE);
            // video_img is passed as previewUrl, and video_url as the parameter named videoLink.
            initNineGridView(nineGrid, dto.getImg_url(), dto.video_img, dto.video_url);
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the tiles. If videoLink is non-empty, a video tile comes first, using previewUrl as
     * both its thumbnail and big image. Then one tile is added per image URL, and a null list adds
     * none.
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

        // A new grid adapter is built on every bind, replacing whatever tiles the recycled view
        // showed before.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridView.setAdapter(adapter);
        adapter.setOnViewClickListener(new NineGridViewClickAdapter.OnViewClickListener() {
            @Override
            public void nineClick(int position) {
                Log.e("aaa", "nineClick: " + position);

                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // position indexes imageInfo, where the video tile sits at 0 when present. For
                // example, a video plus two images gives three tiles: tapping 0 plays the video,
                // and tapping 1 or 2 shows the toast because image tiles carry no video URL.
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
