/* Stand-in for NineGridView (com.lzy.ninegrid, not served by the registry): only the members this project calls, written for it. */
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

/**
 * A tap calls the OnViewClickListener when one is set; otherwise the big image is shown full
 * screen (tap to close).
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public interface OnViewClickListener {
        void nineClick(int position);
    }

    private OnViewClickListener onViewClickListener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (onViewClickListener != null) {
            onViewClickListener.nineClick(index);
            return;
        }
        // The library opens its own preview screen with the whole image list, where the user can
        // page from index; this stub shows only the tapped image, in a full-screen dialog that
        // cannot page.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setBackgroundColor(Color.BLACK);
        big.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(big, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        if (NineGridView.getImageLoader() != null) {
            NineGridView.getImageLoader().onDisplayImage(context, big, imageInfo.get(index).getBigImageUrl());
        }
        dialog.show();
    }
}
