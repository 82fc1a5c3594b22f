/*
 * Lists PrinterItem search results in a popup through PopupPrintListAdapter, which reads a list
 * owned by this popup. Construction builds the RecyclerView, attaches the row-click handler and
 * sets the size from the width argument. Callers then supply data with setListData and an optional
 * listener for the tapped row. Because the adapter holds the internal list from the start,
 * setListData refills that list in place and notifies the adapter. A position passed to the
 * listener therefore indexes the list given in the last setListData call.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.bean.PrinterItem;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.ui.adapter.PopupPrintListAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 佳能打印机搜索结果下拉列表（宽度与输入框一致），点击某项关闭并回调位置
 */
public class PopupPrintListModel extends PopupWindow {

    /**
     * May stay null, in which case a tap only closes the popup.
     */
    private IPopuWindowListener popuWindowListener;
    /**
     * The adapter keeps this exact object, so it is refilled in place rather than replaced;
     * assigning a new list would leave the rows stale.
     */
    private final List<PrinterItem> mList = new ArrayList<>();
    private final PopupPrintListAdapter adapter;

    public interface IPopuWindowListener {
        void onItemClick(int position);
    }

    public void setPopuWindowListener(IPopuWindowListener popuWindowListener) {
        this.popuWindowListener = popuWindowListener;
    }

    public PopupPrintListModel(Context context, int width) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_listview, null);
        RecyclerView rclView = view.findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PopupPrintListAdapter(context, R.layout.item_popup_print_list, mList);
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The popup is dismissed first, so the callback always runs with the popup already
                // closed.
                dismiss();
                if (popuWindowListener != null) popuWindowListener.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        setContentView(view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touches and a non-null background together let an outside tap or the back
        // key dismiss the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 设置列表数据（复制一份，位置与传入列表一致）
     */
    public void setListData(List<PrinterItem> list) {
        // A null list clears all rows instead of keeping the previous ones; for example, two
        // printers followed by null shows an empty popup.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
