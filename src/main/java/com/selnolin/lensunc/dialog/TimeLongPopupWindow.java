/*
 * Shows a pop-up list of strings and reports which row was tapped. The constructor inflates the
 * layout, and initView wires a vertical RecyclerView to an adapter that is built once on the
 * listString field. setListData refills that same list in place and marks one row as selected. A
 * row tap first dismisses the window and then passes the row index to the listener registered
 * through setPopuWindowListener.
 */
package com.selnolin.lensunc.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.adapter.PopupWindowTypeAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 时长 pop
 */
public class TimeLongPopupWindow extends PopupWindow {


    private RecyclerView recyclerView;
    /**
     * The adapter is built on this exact list instance, so setListData must clear and refill it in
     * place rather than assign a new list.
     */
    private List<String> listString = new ArrayList<>();
    private PopupWindowTypeAdapter popupModelListAdapter;
    private IPopuWindowListener mOnClickListener;
    private Activity mContext;


    public TimeLongPopupWindow(Activity context) {
        super(context);
        this.mContext = context;


        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_window_listview, null);
        initView(inflate);
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);

        // A non-null background lets setOutsideTouchable and the back key dismiss the popup on
        // older Android versions, so removing it can leave the popup stuck open.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setPopuWindowListener(IPopuWindowListener listener) {
        this.mOnClickListener = listener;
    }



    private void initView(View mContentView) {
        recyclerView = mContentView.findViewById(R.id.rcl_view);

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(mContext);
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManage);
        // With nested scrolling off, the list does not pass scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.getDrawable(R.drawable.shap_divider_pop_background));
        recyclerView.addItemDecoration(decoration);
        popupModelListAdapter = new PopupWindowTypeAdapter(mContext, R.layout.item_popup_window_type, listString);
        recyclerView.setAdapter(popupModelListAdapter);
        popupModelListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The popup closes before the callback runs, so the listener sees it already
                // dismissed. With no listener set, a tap only closes the popup.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they fall through to the
                // normal handling.
                return false;
            }
        });

    }

    public interface IPopuWindowListener {
        void onItemClick(int position);
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter until
     * this is called again. The adapter receives the selected index along with the data.
     */
    public void setListData(List<String> list, int selected) {
        listString.clear();
        listString.addAll(list);
        popupModelListAdapter.setData(listString, selected);
        popupModelListAdapter.notifyDataSetChanged();
    }


    /**
     * Moves the selected mark to the given row and redraws every row, leaving the data untouched.
     */
    public void notifyDataSetChanged(int position) {
        popupModelListAdapter.setDefaultType(position);
        popupModelListAdapter.notifyDataSetChanged();
    }


}
