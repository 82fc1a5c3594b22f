/*
 * Shows tasks grouped into dated sections, each holding a nested vertical list of task entries.
 * Each outer row builds its own AiTaskItemChildAdapter for its group's entries. A click on an
 * entry is passed up through this adapter's listener together with the outer row's position, so
 * the caller gets both indexes.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiTaskDataBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AiTaskItemAdapter extends CommonAdapter<AiTaskDataBean.DataChild.ListChild> {
    private Context mContext;
    private onItemListener mListener;

    /**
     * Receives the outer group's position, the entry's position inside that group and a status
     * string passed on from the child adapter.
     */
    public interface onItemListener {
        void onClick(int parentPosition, int childPosition, String status);
    }

    public void setOnItemListener(onItemListener listener) {
        this.mListener = listener;
    }

    public AiTaskItemAdapter(Context context, List<AiTaskDataBean.DataChild.ListChild> data) {
        super(context, R.layout.ai_task_item_layout, data);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, AiTaskDataBean.DataChild.ListChild listChild, int position) {
        TextView timeTv = holder.getView(R.id.aiTaskItemTimeTv);
        RecyclerView childRecycler = holder.getView(R.id.aiTaskItemChildRecycler);
        timeTv.setText(listChild.getDate());
        List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = listChild.getList();
        if (list != null) {
            // A new child adapter is made on every bind, so the nested list always reflects the
            // group currently bound to this recycled row.
            AiTaskItemChildAdapter adapter = new AiTaskItemChildAdapter(mContext, list);
            adapter.setOnItemListener(new AiTaskItemChildAdapter.onItemListener() {
                @Override
                public void onClick(int childPosition, String status) {
                    if (mListener != null) {
                        // The group position is read when the click happens, not when the row was
                        // bound, so it stays correct after rows move.
                        mListener.onClick(holder.getAdapterPosition(), childPosition, status);
                    }
                }
            });
            // Clearing the item animator means nested list changes appear at once, with no
            // animation.
            childRecycler.setItemAnimator(null);
            childRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            childRecycler.setAdapter(adapter);
        } else {
            // A row recycled from a group that had entries would otherwise keep showing that
            // group's children.
            childRecycler.setAdapter(null);
        }
    }
}
