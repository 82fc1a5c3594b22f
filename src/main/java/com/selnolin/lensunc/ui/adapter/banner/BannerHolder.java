/*
 * Holds the four image views of one banner page, looked up once when the page view is created so
 * AdapterBanner can set bitmaps and layout size without searching the view again.
 */
package com.selnolin.lensunc.ui.adapter.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public class BannerHolder extends RecyclerView.ViewHolder {
    public RoundedImageView imageView;
    public RoundedImageView phone_model;
    public RoundedImageView sheet_model;
    public ImageView backImg;

    public BannerHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.img_banner);
        phone_model = view.findViewById(R.id.phone_model);
        sheet_model = view.findViewById(R.id.sheet_model);
        backImg = view.findViewById(R.id.back_img);
    }

}
