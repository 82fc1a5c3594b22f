/*
 * Lists the replies under one comment, collapsed to the first two replies plus a "more" row when
 * there are more than two. Two lists are kept: mData holds the collapsed view and mOriginData
 * holds the full list. The expand flag picks which list supplies the count, the view types and the
 * bound data. A reply with type "1" is drawn as a normal reply, and any other type is drawn as the
 * more/fold row, which toggles expand when tapped.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.CommentListBean;

import java.util.ArrayList;
import java.util.List;

public class CommentChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CommentListBean.DataBean.ListBean.ReplyListBean> mData;
    /**
     * The full reply list; when there are more than two replies it is the caller's own list, with
     * a marker row added at the end.
     */
    private List<CommentListBean.DataBean.ListBean.ReplyListBean> mOriginData = new ArrayList<>();
    /**
     * True shows mOriginData in full; false shows the collapsed mData.
     */
    private boolean expand = false;

    public CommentChildAdapter(Context context, List<CommentListBean.DataBean.ListBean.ReplyListBean> list) {
        super();
        this.mData = new ArrayList<>();
        mContext = context;
        // For example, 5 replies gives a collapsed mData of 3 rows (two replies and a marker) and
        // an mOriginData of 6 rows.
        if (list.size() > 2) {
            mOriginData = list;
            mData.add(list.get(0));
            mData.add(list.get(1));
            CommentListBean.DataBean.ListBean.ReplyListBean bean = new CommentListBean.DataBean.ListBean.ReplyListBean();
            // A type other than "1" makes this row render as the more/fold row.
            bean.setType("2");
            // The marker is added only when the last row is a reply, so repeated calls on a list
            // that already ends with a marker do not add a second one.
            if (mData.get(mData.size() - 1).getType().equals("1")) {//回复
                mData.add(bean);//加入更多view
            }
            if (mOriginData.get(mOriginData.size() - 1).getType().equals("1")) {//回复
                mOriginData.add(bean);//加入更多view
            }
            expand = false;
        } else {
            // Two or fewer replies start expanded and get no marker row, so no more/fold row ever
            // appears.
            expand = true;
            mOriginData = list;
            mData = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == childType.NORMAL.ordinal()) {
            viewHolder = new CommentChildHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_child_reply, parent, false));
        } else {
            viewHolder = new MoreHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_child_more, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListBean.DataBean.ListBean.ReplyListBean bean = expand ? mOriginData.get(position) : mData.get(position);
        if (getItemViewType(position) == childType.NORMAL.ordinal()) {
            CommentChildHolder h = (CommentChildHolder) holder;
            String nickname = bean.getNick_name();
            String mNickName = "";
            // An empty nickname shows the anonymous label with no colon; a present one gets ":"
            // appended.
            if (TextUtils.isEmpty(nickname)) {
                mNickName = mContext.getString(R.string.anonymous);
            } else {
                mNickName = nickname + ":";
            }
            h.name.setText(mNickName);
            h.content.setText(bean.getContent());
        } else {
            MoreHolder h = (MoreHolder) holder;
            // Collapsed, the row shows the total count. When the list has more than two rows, one
            // is subtracted for the marker, so 6 rows shows "5".
            h.more.setText(expand ? mContext.getString(R.string.fold) : mContext.getString(R.string.total) + " "+(mOriginData.size() > 2 ? mOriginData.size() - 1 : mOriginData.size()) + " " + mContext.getString(R.string.reply_count));
            h.more.setOnClickListener(v -> {
                // Toggling switches between the two lists, and the full refresh makes the item
                // count and view types change with it.
                expand = !expand;
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (expand) {
            // Both lists use the same rule: type "1" is a normal reply, and anything else is the
            // more row.
            return mOriginData.get(position).getType().equals("1") ? childType.NORMAL.ordinal() : childType.MORE.ordinal();
        } else {
            return mData.get(position).getType().equals("1") ? childType.NORMAL.ordinal() : childType.MORE.ordinal();
        }
    }

    enum childType {
        NORMAL, MORE
    }

    @Override
    public int getItemCount() {
        if (expand) {
            return mOriginData.size();
        } else if (mOriginData.size() > 2) {
            return mData.size();
        } else {
            return mOriginData.size();
        }
    }

    static class CommentChildHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView content;

        public CommentChildHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }
    }

    static class MoreHolder extends RecyclerView.ViewHolder {
        private TextView more;

        public MoreHolder(View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.tv_more);
        }
    }


}
