/*
 * Offers PrintBBean choices in a popup list drawn by PopupPrintTypeAdapter from a list held by the
 * popup. The constructor inflates the list view, wires row taps and lets the window size itself to
 * its content in both directions. Callers load rows through setListData and register a listener
 * that receives the tapped index. The adapter holds the internal list from construction, so
 * updates go through setListData, which replaces the contents in place and refreshes the rows. An
 * index given to the listener matches the list last passed in.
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

import com.selnolin.lensuncustomizpro.bean.PrintBBean;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.ui.adapter.PopupPrintTypeAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印机类型选择下拉列表，点击某项关闭并回调位置
 */
public class PopupPrintTypeModel extends PopupWindow {

    /**
     * Can be null; taps then only dismiss the popup.
     */
    private IPopuWindowListener popuWindowListener;
    /**
     * Bound to the adapter once at construction, so it is cleared and refilled rather than
     * reassigned.
     */
    private final List<PrintBBean> mList = new ArrayList<>();
    private final PopupPrintTypeAdapter adapter;

    public interface IPopuWindowListener {
        void onItemClick(int position);
    }

    public void setPopuWindowListener(IPopuWindowListener popuWindowListener) {
        this.popuWindowListener = popuWindowListener;
    }

    public PopupPrintTypeModel(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_listview, null);
        RecyclerView rclView = view.findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PopupPrintTypeAdapter(context, R.layout.item_popup_print_type, mList);
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dismissing before the callback means the listener never has to close the popup.
                dismiss();
                if (popuWindowListener != null) popuWindowListener.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses fall through unhandled.
                return false;
            }
        });
        setContentView(view);
        // Unlike the printer-list popups, no width is passed in; the window is as wide as its
        // widest row.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside-touch dismissal and the white background together let a tap outside or
        // the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * 设置列表数据（复制一份，位置与传入列表一致）
     */
    public void setListData(List<PrintBBean> list) {
        // Passing null shows an empty list; for example, four types followed by null leaves no
        // rows.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
