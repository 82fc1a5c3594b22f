/*
 * Shows a bottom sheet that lists strings and reports the tapped index. The constructor keeps the
 * list reference; onCreate docks the window to the bottom at full width, hides the confirm button,
 * wires cancel to dismiss and builds an inline adapter that makes one centered TextView per item.
 * A tap dismisses the sheet and then passes the row's adapter position to the listener, if one is
 * set.
 */
package com.selnolin.lensunc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;

import java.util.List;

/**
 * 底部列表选择弹窗（布局 dialog_sheet_select），点一项回调 itemClick 并关闭
 */
public class CustomDialog extends Dialog {

    /**
     * The list reference itself is stored, not copied, so the adapter reads whatever it holds when
     * rows bind; a null list gives zero rows.
     */
    private final List<String> mList;
    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void itemClick(int position);
    }

    public CustomDialog(Context context, int themeResId, List<String> list) {
        super(context, themeResId);
        this.mList = list;
    }

    /**
     * Returns this so calls chain, e.g. new CustomDialog(ctx, theme,
     * items).setOnViewClickListener(l).show().
     */
    public CustomDialog setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheet_select);
        Window window = getWindow();
        // getWindow may return null, and in that case the gravity and size changes are skipped.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Only cancel gets a handler; the confirm button is hidden, since tapping a row already
        // makes the choice.
        findViewById(R.id.tv_sure).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        RecyclerView rclView = findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new LinearLayoutManager(getContext()));
        rclView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                // Converts 14dp to pixels for the current density; at density 3.0 that is 42px on
                // every side.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER);
                // Sets the size in sp so it follows the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mList.get(position));
                holder.itemView.setOnClickListener(v -> {
                    dismiss();
                    // Reads the position at tap time rather than the bound one, so the index
                    // matches the row's current place in the adapter; it can be
                    // RecyclerView.NO_POSITION (-1) if the row is no longer there.
                    if (onViewClickListener != null) onViewClickListener.itemClick(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                // Guards against a null list by reporting no rows.
                return mList == null ? 0 : mList.size();
            }
        });
    }
}
