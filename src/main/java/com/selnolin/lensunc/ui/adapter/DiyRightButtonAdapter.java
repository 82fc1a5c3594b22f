/*
 * Shows a list of icon buttons, each built from an image resource and a type string. Tapping an
 * icon hands that item's type string to the registered listener, which decides what to do with it.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.DiyRightButtonBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DiyRightButtonAdapter extends CommonAdapter<DiyRightButtonBean> {
    private Context mContext;
    private onItemListener mListener;

    public interface onItemListener {
        void onClick(String type);
    }

    public void setOnItemListener(onItemListener listener) {
        this.mListener = listener;
    }

    public DiyRightButtonAdapter(Context context, List<DiyRightButtonBean> data) {
        super(context, R.layout.diy_right_button_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, DiyRightButtonBean diyRightButtonBean, int position) {
        // The type is captured for this bind, so each click listener reports the item it was
        // attached to.
        String type = diyRightButtonBean.getType();
        int imgId = diyRightButtonBean.getImgId();
        ImageView diyRightButtonItemIv = holder.getView(R.id.diyRightButtonItemIv);
        diyRightButtonItemIv.setImageResource(imgId);
        diyRightButtonItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (mListener != null) {
                    mListener.onClick(type);
                }
            }
        });
    }
}
