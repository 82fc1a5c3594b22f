/*
 * Binds each reply to a row with author, time, content and a picture grid that is shown only when
 * the reply has pictures; initNineGridView builds the grid's click adapter from the picture URLs.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.FeedbackReplyListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackReplyAdapter extends CommonAdapter<FeedbackReplyListBean.DataBean.ListBean> {
    private Context mContext;
    /**
     * Copy of the constructor's list; setData replaces it by reference.
     */
    private List<FeedbackReplyListBean.DataBean.ListBean> mList = new ArrayList<FeedbackReplyListBean.DataBean.ListBean>();;

    public FeedbackReplyAdapter(Context context, int layoutId, List<FeedbackReplyListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<FeedbackReplyListBean.DataBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, FeedbackReplyListBean.DataBean.ListBean data, int position) {

        holder.setText(R.id.tv_reply_name, data.getUser_name());
        holder.setText(R.id.tv_reply_time, data.getCreate_time());
        holder.setText(R.id.tv_reply_content, data.getContent());

        NineGridView nineGridViewChild = holder.getView(R.id.nineGrid_child);
        // Null and empty picture lists both hide the grid. Visibility is set on every bind, so a
        // recycled row doesn't keep a grid from another reply.
        if (data.getReply_pic() != null && data.getReply_pic().size() > 0) {
            nineGridViewChild.setVisibility(View.VISIBLE);
            initNineGridView(nineGridViewChild, data.getReply_pic());
        } else
            nineGridViewChild.setVisibility(View.GONE);

    }

    /**
     * Builds one ImageInfo per URL, using the same URL for thumbnail and large image, and wraps
     * them in a NineGridViewClickAdapter; null input gives an empty grid.
     */
    private void initNineGridView(NineGridView nineGridView, List<String> data) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();

        if (data!= null) {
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
