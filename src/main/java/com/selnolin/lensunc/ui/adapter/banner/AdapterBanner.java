/*
 * Shows one banner page per URL in the list, with the same background image, sheet bitmap and
 * phone bitmap layered on every page. The constructor sizes the background once from the screen
 * width and the given image ratio. onBindView applies that size to each page before loading the
 * page's own image by position.
 */
package com.selnolin.lensunc.ui.adapter.banner;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.WUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterBanner extends BannerAdapter<String, BannerHolder> {
    private List<String> mData;
    private Bitmap mBitmap;
    private Bitmap mSheetMap;
    private String backImg;
    private int imgWidth;
    private int imgHeight;

    public AdapterBanner(List<String> data, Bitmap bitmap, Bitmap sheetMap, String backStr,int imageWidth, int imageHeight) {
        super(data);
        // A null list becomes empty here for the by-position lookup in onBindView, while the
        // superclass still receives the value exactly as passed.
        mData = data == null ? new ArrayList<>() : data;
        mBitmap = bitmap;
        backImg = backStr;
        this.mSheetMap = sheetMap;
        // The height target is 4/7 of the screen width, and the width follows the image's aspect
        // ratio. On a 1080 px screen with a 3:4 image, screenWidth is 617 and jinWidth is
        // 617*0.75, cast down to 462.
        int screenWidth = WUtils.getScreenWidth(MyApp.getInstance().getApplicationContext())*4/7;
        int jinWidth = (int) (screenWidth*(Float.parseFloat(""+imageWidth)/Float.parseFloat(""+imageHeight)));
        // Each side falls back on its own: a width of 1 or less gives 200 dp and a height of 1 or
        // less gives 120 dp, so one side can be derived while the other is fixed.
        imgWidth = imageWidth<=1?WUtils.dp2px(MyApp.getInstance().getApplicationContext(),200):jinWidth;
        imgHeight = imageHeight<=1?WUtils.dp2px(MyApp.getInstance().getApplicationContext(),120):screenWidth;
        LogUtil.d("预览页面imgWidth="+imgWidth+",imgHeight="+imgHeight+",screenWidth="+
                WUtils.getScreenWidth(MyApp.getInstance().getApplicationContext()));
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        RelativeLayout inflate = (RelativeLayout) BannerUtils.getView(parent, R.layout.item_banner);
        return new BannerHolder(inflate);
    }

    @Override
    public void onBindView(BannerHolder holder, String data, int position, int size) {
        ViewGroup.LayoutParams params = holder.backImg.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        holder.backImg.setLayoutParams(params);

        Glide.with(MyApp.getInstance().getApplicationContext())
                .asBitmap()
                .load(backImg)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.backImg.setImageBitmap(resource);
                    }
                });

        if (mSheetMap!=null){
            holder.sheet_model.setImageBitmap(mSheetMap);
        }else {
            holder.sheet_model.setImageResource(R.color.white);
        }

        Glide.with(MyApp.getInstance().getApplicationContext()).load(mData.get(position)).into(holder.imageView);
        holder.phone_model.setImageBitmap(mBitmap);
    }
}
