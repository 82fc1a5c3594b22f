package com.selnolin.lensunc.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction{

    private LinearLayout ll_copy, ll_reset, ll_adjust, ll_seekBar, ll_preview;
    private LinearLayout ll_plt_horizontal;

    //调节LinearLayout里面的数据
    private TextView tvBrightness, tvSaturation, tvContrast;
    private SeekBar saturationSeekBar = null;
    private SeekBar brightnessSeekBar = null;
    private SeekBar contrastSeekBar = null;

    private ImageView ivSelectImage, diyHelp, diyHelpOld, ivChangeModel, ll_seekBarClose;
    private LinearLayout  ivDownload;
    private LinearLayout ivQrCode;
    private LinearLayout uodo_btn;
    private LinearLayout redo_btn;
    private PicsGestureLayout mainImage;
    private LinearLayout llUploadText, llUploadPhoto, ll_flip_horizontal, ll_flip_vertical, ll_video_tips;
    private LinearLayout ll_qrplt_layout;
    private RelativeLayout ll_scan_upload_image;

    private TextView tv_change_text_color;
    private TextView tv_confirm;
    private TextView tv_cancel;

    private boolean isDoubleImageFragment;
    private Bitmap mainBitmap;
    private int selectType;
    private NestedScrollView rightTabScrollView;
    public String category;

    public String getCategory() {
        return category;
    }

    /**
     * Every view used here must already be bound, or a NullPointerException is thrown.
     */
    @Override
    public void initListener() {
        ivSelectImage.setOnClickListener(this);
        ivChangeModel.setOnClickListener(this);
        diyHelp.setOnClickListener(this);
        diyHelpOld.setOnClickListener(this);
        llUploadText.setOnClickListener(this);
        llUploadPhoto.setOnClickListener(this);
        ll_flip_horizontal.setOnClickListener(this);
        ll_flip_vertical.setOnClickListener(this);
        ll_plt_horizontal.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
        uodo_btn.setOnClickListener(this);
        redo_btn.setOnClickListener(this);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_change_text_color.setOnClickListener(this);

        ll_preview.setOnClickListener(this);
        ll_reset.setOnClickListener(this);
        ll_copy.setOnClickListener(this);//复制
        ll_adjust.setOnClickListener(this);
        ll_seekBar.setOnClickListener(this);
        ll_seekBarClose.setOnClickListener(this);

        /**
         * 亮度
         */
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Without a loaded bitmap neither the label nor the image changes, so the label
                // can lag behind the bar.
                if (mainBitmap == null)return;//调节
                // The 1.0f forces float division; the int cast truncates before doubling, so the
                // label moves in steps of 2. Progress 0 shows 0, progress 1 still shows 0, and
                // progress 255 shows 100.
                tvBrightness.setText(String.valueOf((int)((progress+255)*1.0f / 510 * 100) * 2 - 100));
                mainImage.changeBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /**
         * 饱和度
         */
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainBitmap == null)return;//调节
                tvSaturation.setText(progress - 100 + "");
                // The float cast avoids integer division. Progress 100 gives f = 1 and offset 0
                // with label 0; progress 0 gives f = 0 and offset 128; progress 200 gives f = 2
                // and offset -128.
                float f = (float) progress / 100;
                mainImage.changeSaturation(f, -128 * f + 128);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /**
         * 对比度
         */
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mainBitmap == null)return;//调节
                tvContrast.setText(progress + "");
                // The label shows the raw progress, while the factor is progress / 100, so 100
                // maps to 1.0.
                mainImage.changeContrast(1.0f * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void initData() {
        // A double-image fragment reuses a cached device model when one exists; a single-image
        // fragment always fetches draw info.
        if (isDoubleImageFragment) {
            ll_video_tips.setVisibility(View.VISIBLE);
            diyHelpOld.setVisibility(View.GONE);
            if (Consts.mdeviceModel != null){
                updateSelectModelPlt(Consts.mdeviceModel);
            }else {
                get_draw_info();
            }
        } else {
            ll_video_tips.setVisibility(View.GONE);
            diyHelpOld.setVisibility(View.VISIBLE);
            get_draw_info();

        }
        // This cast requires the scroll view's parent to be a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = ( LinearLayout.LayoutParams)rightTabScrollView.getLayoutParams();
        // Type 3 shows the scan upload and QR palette rows, so the scroll area is 265dp instead of
        // 225dp.
        if (selectType == 3){
            ll_scan_upload_image.setVisibility(View.VISIBLE);
            ll_qrplt_layout.setVisibility(View.VISIBLE);
            layoutParams.height = ScreenUtils.dip2px(mContext, 265);
        }else {
            ll_scan_upload_image.setVisibility(View.GONE);
            ll_qrplt_layout.setVisibility(View.GONE);
            layoutParams.height = ScreenUtils.dip2px(mContext, 225);
        }
        // The height change takes effect only once the params are set back on the view.
        rightTabScrollView.setLayoutParams(layoutParams);
    }

}
