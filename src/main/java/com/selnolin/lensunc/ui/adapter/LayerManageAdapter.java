/*
 * Lists ImageWrapper layers as thumbnails, marks the checked one with the larger blue background,
 * and reports delete and item taps by the layer's id rather than its position. Click handlers
 * capture their position at bind time. For that reason onMove swaps two entries and rebinds every
 * row so those positions are refreshed, and each click first checks its position against the
 * current list size.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collections;
import java.util.List;

public class LayerManageAdapter extends CommonAdapter<ImageWrapper> {
    private OnItemClickCallback mListener = null;

    public void setOnItemClickCallback(OnItemClickCallback listener) {
        mListener = listener;
    }

    public LayerManageAdapter(Context context, List<ImageWrapper> datas) {
        super(context, R.layout.item_layer_manage, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ImageWrapper s, int position) {
        View bgView = holder.getView(R.id.view_bg);
        RequestOptions options = new RequestOptions();
        ImageView image1 = holder.getView(R.id.image);
        options.priority(Priority.HIGH);
        Glide.with(mContext).load(s.imageUrl).apply(options).into(image1);
        // A checked layer gets bg_selected_layer_blue and every other layer gets the _small
        // variant.
        if (s.isChecked) {
            bgView.setBackgroundResource(R.drawable.bg_selected_layer_blue);
        } else {
            bgView.setBackgroundResource(R.drawable.bg_selected_layer_blue_small);
        }

        // 删除图层
        ImageView delete = holder.getView(R.id.delete);
        delete.setOnClickListener(view -> {
            // A row bound before items were removed may hold a position past the end; the click is
            // then ignored instead of throwing IndexOutOfBoundsException.
            if (position >= mDatas.size()) return;
            if (mListener != null) {
                // Sends the layer's id with the flag "delete", so the receiver can find the layer
                // even after positions have shifted.
                mListener.onItemClick(getDatas().get(position).id, "delete");
            }
        });

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if (position >= mDatas.size()) return;
            if (mListener != null) {
                mListener.onItemClick(getDatas().get(position).id, "item");
            }
        });
    }

    /**
     * Swaps only two entries, so a drag across several rows needs one call per step: onMove(0, 1)
     * on [A, B, C] gives [B, A, C].
     */
    public void onMove(int fromPosition, int toPosition) {
        Collections.swap(mDatas, fromPosition, toPosition);
        // notifyItemMoved animates the move, and the range change after it rebinds every row so
        // the click handlers capture their new positions.
        notifyItemMoved(fromPosition, toPosition);
        // 重新绑定全部条目，使点击事件使用新的位置
        notifyItemRangeChanged(0, mDatas.size());
    }

    /**
     * Reports a layer id string together with a flag of "delete" or "item".
     */
    public interface OnItemClickCallback {
        void onItemClick(String facetId, String flag);
    }

}
