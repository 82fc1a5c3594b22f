/*
 * Manages a photo grid in which the caller's path list is shown as photo tiles, each with a delete
 * button, followed by one add tile while there are fewer photos than maxCount. The adapter keeps
 * the caller's list object rather than a copy. Deletions made here therefore change the caller's
 * list, and paths the caller adds appear after a notify call. Taps on the add tile go to an
 * OnViewClickListener, which has to be set before the add tile is bound.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;

import java.util.List;

public class ImageRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "Adapter";

    private Activity context;
    private List<String> pathList;

    private final int ITEM_FOOTER = 0;
    private final int ITEM_CONTENT = 1;
    public static final int NUM_ITEM = 6;
    /**
     * Upper limit on photos; once the list reaches this size the add tile goes away. The default
     * is 9.
     */
    int maxCount = 9;//总共最多图片
    private LayoutInflater mLayoutInflater;

    public ImageRclAdapter(Activity context, List<String> pathList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Item count and view types both depend on this value, so a change appears only after the list
     * is refreshed.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.item_photo_add, parent, false);
            FootViewHolder footViewHolder = new FootViewHolder(view);
            return footViewHolder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_photo_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Photo tiles use the inner ViewHolder, and every other holder is the add tile.
        if (holder instanceof ViewHolder) {
            GlideBUtil.loadImageView(context, pathList.get(position), ((ViewHolder) holder).iv_photo);
            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the path and redrawing the whole list also brings the add tile back
                    // when the count drops below maxCount.
                    pathList.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // The click handler is attached only if a listener already exists when the add tile
            // binds, so setOnViewClickListener must be called before that.
            if (onViewClickListener != null) {
                ((FootViewHolder) holder).mImageAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onAddViewClick(v);
                    }
                });
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With maxCount 9, three paths give four items: positions 0 to 2 are photos and position 3
        // is the add tile. Nine paths give nine photos and no add tile, and zero paths give a
        // single add tile.
        if (pathList.size() < maxCount) {
            if (pathList.size() == 0) {
                return ITEM_FOOTER;
            }
            if (position == pathList.size()) {
                return ITEM_FOOTER;
            }
        }
        return ITEM_CONTENT;
    }

    @Override
    public int getItemCount() {
        // The extra slot holds the add tile while the list is below the limit.
        if (pathList.size() < maxCount) {
            return pathList.size() + 1;
        } else {
            return pathList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo, iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageAdd;

        public FootViewHolder(View itemView) {
            super(itemView);
            mImageAdd = (ImageView) itemView.findViewById(R.id.imageviewadd);
        }
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {

        void onAddViewClick(View view);
    }
}
