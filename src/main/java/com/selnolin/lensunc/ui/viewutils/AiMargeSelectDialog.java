/*
 * Overlay view that shows AI fusion types in a two-column grid; the caller adds getView() to its
 * layout. setmList fills the shared list with visible entries and clears the adapter's selection.
 * Tapping an item marks it as selected and passes it to onItemLick without closing the overlay.
 * Only the close icon (through dismiss) hides it, and dismiss also calls the listener's hide.
 */
package com.selnolin.lensunc.ui.viewutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.ui.adapter.AiMargeDataAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 融图类型选择浮层（加在编辑页的容器里），点一项回调 onItemLick
 */
public class AiMargeSelectDialog {

    private final View mView;
    /**
     * This same list object is handed to the adapter, and setmList refills it in place instead of
     * replacing it.
     */
    private final List<AiFusionTypeBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private final AiMargeDataAdapter adapter;
    /**
     * May be null; every callback is guarded, so clicks and dismiss still work without a listener.
     */
    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void hide();

        void onItemLick(AiFusionTypeBean.DataDTO.ListDTO mAiFusionTypeBean);
    }

    public AiMargeSelectDialog(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_ai_marge_select, null);
        RecyclerView rclView = mView.findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new AiMargeDataAdapter(context, mList);
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the list, such as those from a holder no longer bound
                // to a row.
                if (position < 0 || position >= mList.size()) return;
                adapter.setSelectPosition(position);
                if (onViewClickListener != null) onViewClickListener.onItemLick(mList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The tips icon from the shared layout is always hidden in this overlay.
        mView.findViewById(R.id.iv_video_tips).setVisibility(View.GONE);
        mView.setOnClickListener(v -> {
        });
        mView.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * 只显示 is_show 为 1 的类型
     */
    public void setmList(List<AiFusionTypeBean.DataDTO.ListDTO> list) {
        mList.clear();
        if (list != null) {
            for (AiFusionTypeBean.DataDTO.ListDTO item : list) {
                // Entries whose is_show is anything but 1 are dropped; a null list leaves the grid
                // empty.
                if (item.is_show == 1) mList.add(item);
            }
        }
        // Position -1 means no item is highlighted after the data changes.
        adapter.setSelectPosition(-1);
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mView.setVisibility(View.GONE);
        // hide is called on every dismiss, whether or not the overlay was showing.
        if (onViewClickListener != null) onViewClickListener.hide();
    }
}
