/*
 * Lists preset text colours followed by one extra "more" cell. Each colour row reports its colour
 * through IColorListAction.onColorSelected, and the extra cell reports onMoreSelected. The row
 * type follows only from the position compared with the size of the colour list.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;

import java.util.List;

/**
 * 文字颜色列表：前面是预设颜色，最后一项是"更多"（打开取色板）
 */
public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: one of the preset colours, or the trailing "more" cell.
     */
    private static final int TYPE_COLOR = 1;
    private static final int TYPE_MORE = 2;

    private final Context mContext;
    private final List<Integer> colorsData;
    /**
     * May be null, in which case taps do nothing.
     */
    private final IColorListAction mCallback;

    /**
     * Callback for taps on the list: a chosen preset colour, or a request for more colours.
     */
    public interface IColorListAction {
        void onColorSelected(final int position, final int color);

        void onMoreSelected(final int position);
    }

    public ColorListAdapter(Context context, List<Integer> colors, IColorListAction action) {
        this.mContext = context;
        this.colorsData = colors;
        this.mCallback = action;
    }

    @Override
    public int getItemCount() {
        // One extra row for "more": 8 colours give 9 rows, and position 8 is the "more" cell.
        return colorsData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last colour is "more"; all lower positions are colours.
        return position == colorsData.size() ? TYPE_MORE : TYPE_COLOR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_MORE) {
            return new MoreViewHolder(inflater.inflate(R.layout.view_color_more_panel, parent, false));
        }
        return new ColorViewHolder(inflater.inflate(R.layout.view_color_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ColorViewHolder) {
            // The colour is read at bind time, but the position is read when the row is tapped, so
            // it stays correct if rows move.
            final int color = colorsData.get(position);
            ((ColorViewHolder) holder).colorPanelView.setBackgroundColor(color);
            holder.itemView.setOnClickListener(v -> {
                if (mCallback != null) mCallback.onColorSelected(holder.getAdapterPosition(), color);
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mCallback != null) mCallback.onMoreSelected(holder.getAdapterPosition());
            });
        }
    }

    /**
     * Shows one preset colour as the background of colorPanelView.
     */
    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPanelView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorPanelView = itemView.findViewById(R.id.color_panel_view);
        }
    }

    /**
     * Holds the trailing "more" cell.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreView;

        MoreViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.color_panel_more);
        }
    }
}
