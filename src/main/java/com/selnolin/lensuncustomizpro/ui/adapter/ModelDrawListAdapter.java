/*
 * Binds design entries into cells that hold an image and a styled name. When an entry has an image
 * URL, its bitmap is fetched first so the view can be sized to a fixed 120 dp height, with the
 * width taken from the aspect ratio; the image is then loaded into the resized view. Without a
 * URL, one of two GlideBUtil loaders is chosen from the saved language setting. The film name is
 * split on a dash into a red bold first line and a blue second line, with extra bolding of a
 * trailing M, L or S, and the edit icon shows only when the entry has a new file path.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ModelDrawListAdapter extends CommonAdapter<InfoBean> {
    private Context mContext;
    private List<InfoBean> mList = new ArrayList<>();

    public ModelDrawListAdapter(Context context, int layoutResId, List<InfoBean> data) {
        super(context, layoutResId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<InfoBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, InfoBean item, int position) {

        ImageView ivDraw = holder.getView(R.id.iv_draw);
        TextView tvDraw = holder.getView(R.id.tv_design);
        // Tags the view with the item being bound, so a bitmap that arrives late from an earlier
        // bind of this recycled view can be recognised.
        ivDraw.setTag(R.id.iv_draw, item);
        if (!TextUtils.isEmpty(item.getImg())) {
            // This first load only fetches the bitmap to measure it; the image the user sees is
            // set by the second load inside the callback.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(item.getImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Reference comparison: if the view has since been bound to another
                            // item, this bitmap's size is not applied.
                            if (ivDraw.getTag(R.id.iv_draw) != item) {
                                return;
                            }
                            //获取宽高比
                            float height = ScreenUtils.dip2px(mContext, 120);//设置的固定一行高度
                            float margin = ScreenUtils.dip2px(mContext, 10);//设置的固定topMargin 10DP
                            // The width follows the bitmap's ratio at the fixed height. For
                            // example, a 300 by 200 bitmap gives 1.5 times 120 dp, which is 180
                            // dp, and 4 dp more is added below.
                            float width = height * (resource.getWidth() * 1.0f / resource.getHeight());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDraw.getLayoutParams();
                            //设置宽为根据宽高比自适应
                            params.width = (int) width + ScreenUtils.dip2px(mContext, 4);
                            // The height gets 10 dp on top of the fixed 120 dp, and the top margin
                            // is set to 2 dp.
                            params.height = (int) height + ScreenUtils.dip2px(mContext, 10);
                            params.topMargin = ScreenUtils.dip2px(mContext, 2);
                            ivDraw.setLayoutParams(params);
                            // The image is loaded a second time, now into the resized view.
                            GlideBUtil.loadImageViewTrans(mContext, item.getImg(), ivDraw);
                            // Once the image is sized, the edit icon is moved to 10 dp from the
                            // top.
                            RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) holder.getView(R.id.iv_edit).getLayoutParams();
                            editParams.topMargin = (int) margin;
                            holder.getView(R.id.iv_edit).setLayoutParams(editParams);
                        }

                    });
        } else {
            // The language defaults to "2" when it is not set; "1" picks the first loader, and "2"
            // or any other value picks the second.
            String language = PreferencesUtils.getString(mContext, SpParam.LANGUAGE, "2");
            switch (language) {
                case "1":
                    GlideBUtil.loadImageViewTransDraw1(mContext, item.getImg(), ivDraw);
                    break;
                case "2":
                default:
                    GlideBUtil.loadImageViewTransDraw2(mContext, item.getImg(), ivDraw);
                    break;
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String temp;
        // A name that contains a dash is split; without a dash the whole name is shown unchanged.
        if (item.getFilm_name().contains("-")) {
            String[] strTg;
            strTg = item.getFilm_name().split("-");

            // split drops trailing empty strings, so "ABC-" gives one part and goes to the else
            // branch, while "-X" gives "" and "X" and stays here.
            if (strTg.length > 1) {
                // Only the first two parts are used, so in "A-B-C" the "C" is not shown.
                SpannableString spannableString = new SpannableString(strTg[0]);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ED291B")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spannableString1 = new SpannableString(strTg[1]);
                spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#899DCF")), 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (spannableString1.length() > 0 && (item.getFilm_name().endsWith("M") || item.getFilm_name().endsWith("L") || item.getFilm_name().endsWith("S"))) {
                    // Names ending in M, L or S also get the last character of the second part
                    // bolded, when that part is not empty ("A--M" splits into "A", "" and "M").
                    spannableString1.setSpan(new StyleSpan(Typeface.BOLD), spannableString1.length() - 1, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString).append("\n").append(spannableString1);
                } else {
                    spannableStringBuilder.append(spannableString).append("\n").append(spannableString1);
                }
            } else {
                // Reached only when every part after the first is empty, which means the name ends
                // with a dash. Dropping the last character turns "ABC-" into "ABC", shown gray and
                // bold.
                temp = item.getFilm_name().substring(0, item.getFilm_name().length() - 1);
                SpannableString spannableString = new SpannableString(temp);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6C6D70")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (item.getFilm_name().endsWith("M") || item.getFilm_name().endsWith("L") || item.getFilm_name().endsWith("S")) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                } else {
                    spannableStringBuilder.append(spannableString);
                }
            }

        } else {
            // With no dash, the name keeps the view's default color, and only a final M, L or S is
            // made bold; for example, in "ABS" just the "S" is bold.
            SpannableString spannableString = new SpannableString(item.getFilm_name());

            if (item.getFilm_name().endsWith("M") || item.getFilm_name().endsWith("L") || item.getFilm_name().endsWith("S")) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            } else {
                spannableStringBuilder.append(spannableString);
            }
        }
        tvDraw.setText(spannableStringBuilder);
        // Edit icon visibility is set on every bind, so a recycled cell does not keep the previous
        // entry's state.
        holder.setVisible(R.id.iv_edit, !TextUtils.isEmpty(item.getFile_new_path()));
    }
}
