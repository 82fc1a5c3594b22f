/*
 * Shows color swatches built from color strings and reports the tapped position. The fully
 * transparent "#00000000" hides the tinted swatch and shows a second image in its place.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.callback.OnItemClickCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PickColorAdapter extends CommonAdapter<String> {
    private OnItemClickCallback mListener;

    public void setOnItemClickCallback(OnItemClickCallback listener) {
        mListener = listener;
    }

    public PickColorAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_pick_color, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // 获取相应的控件
        ImageView ivColor = holder.getView(R.id.iv_color);
        ImageView ivColor2 = holder.getView(R.id.iv_color2);
        // This value has zero alpha, so a tint would show nothing and the second image is used
        // instead.
        if (s.equals("#00000000")) {
            ivColor.setVisibility(View.GONE);
            ivColor2.setVisibility(View.VISIBLE);
        } else {
            ivColor.setVisibility(View.VISIBLE);
            ivColor2.setVisibility(View.GONE);
        }
        // The tint is applied even when the view is hidden; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        ivColor.setColorFilter(Color.parseColor(s));

        //点击事件
        holder.itemView.setOnClickListener(view -> {
            if(mListener != null) {
                // Reports the bind-time position with an empty flag.
                mListener.onItemClick(position, "");
            }
        });
    }
}
