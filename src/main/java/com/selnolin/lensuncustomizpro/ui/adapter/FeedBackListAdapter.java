/*
 * Binds each feedback entry to a row with author, time, content and an optional picture grid, plus
 * the first reply when one exists. The status and count fields switch a marker dot and the
 * tv_reply_more view on or off. initNineGridView turns a list of picture URLs into a clickable
 * NineGridView adapter. Every optional view is shown or hidden on each bind, so recycled rows
 * don't keep another entry's state.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.FeedBackListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends CommonAdapter<FeedBackListBean.DataBean.ListBean> {
    private Context mContext;
    private List<FeedBackListBean.DataBean.ListBean> mList = new ArrayList<FeedBackListBean.DataBean.ListBean>();

    public FeedBackListAdapter(Context context, int layoutId, List<FeedBackListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<FeedBackListBean.DataBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, FeedBackListBean.DataBean.ListBean data, int position) {

        holder.setText(R.id.tv_name, data.getUser_name());
        holder.setText(R.id.tv_time, data.getCreate_time());
        holder.setText(R.id.tv_content, data.getContent());

        NineGridView nineGridView = holder.getView(R.id.nineGrid);
        // getFeed_pic must not be null here, since its size is read without a check; an empty list
        // hides the grid.
        if (data.getFeed_pic().size() > 0) {
            nineGridView.setVisibility(View.VISIBLE);
            initNineGridView(nineGridView, data.getFeed_pic());
        } else
            nineGridView.setVisibility(View.GONE);

        // The dot shows only for status 1, and tv_reply_more shows only when count is above 1.
        holder.setVisible(R.id.view_circle, data.getStatus() == 1);
        holder.setVisible(R.id.tv_reply_more, data.getCount() > 1);

        // getReply_info must also be non-null. Only its first element is shown; with none, the
        // whole reply block is hidden and its texts are left unchanged.
        holder.setVisible(R.id.ll_reply,data.getReply_info().size()>0);
        if (data.getReply_info().size()>0) {
            FeedBackListBean.DataBean.ListBean.ReplyInfoBean replyInfo = data.getReply_info().get(0);
            holder.setText(R.id.tv_reply_name, replyInfo.getUser_name());
            holder.setText(R.id.tv_reply_time, replyInfo.getCreate_time());
            holder.setText(R.id.tv_reply_content, replyInfo.getContent());

            NineGridView nineGridViewChild = holder.getView(R.id.nineGrid_child);
            // Reply pictures may be null as well as empty, and either way the child grid is
            // hidden.
            if (replyInfo.getReply_pic() != null && replyInfo.getReply_pic().size() > 0) {
                nineGridViewChild.setVisibility(View.VISIBLE);
                initNineGridView(nineGridViewChild, replyInfo.getReply_pic());
            } else
                nineGridViewChild.setVisibility(View.GONE);
        }
    }

    /**
     * Each URL serves as both the thumbnail and the large image; a null list yields an adapter
     * with no images.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> data) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();

        if (data != null) {
            for (String photo : data) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(photo);
                info.setBigImageUrl(photo);
                imageInfo.add(info);
            }
        }
        nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

}
