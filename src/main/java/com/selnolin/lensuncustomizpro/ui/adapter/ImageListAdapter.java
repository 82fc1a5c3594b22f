/*
 * Shows a list of image URLs and loads each one into the row's image view through GlideBUtil. Taps
 * on an image are forwarded to an optional listener, along with the row position and the tapped
 * view.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends CommonAdapter<String> {
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    /**
     * This field is read when a tap happens, not when the row binds, so a listener set after
     * binding still gets taps; while it is null, taps do nothing.
     */
    public OnViewLickListener onViewLickListener;

    public void setOnViewLickListener(OnViewLickListener onViewLickListener) {
        this.onViewLickListener = onViewLickListener;
    }

    public ImageListAdapter(Context context, int layoutId, List<String> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<String> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, String imageUrl, int position) {
        GlideBUtil.loadImageView(mContext, imageUrl, (ImageView) holder.getView(R.id.iv_pic));
        final ImageView imageView = holder.getView(R.id.iv_pic);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewLickListener != null) {
                    onViewLickListener.onViewPicLick(position, imageView);
                }
            }
        });
    }

    /**
     * Implemented by the host to handle image taps; it receives the row position and the ImageView
     * that was tapped.
     */
    public interface OnViewLickListener {
        void onViewPicLick(int position, ImageView iv_pic);
    }
}
