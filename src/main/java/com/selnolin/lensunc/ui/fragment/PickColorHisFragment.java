/*
 * A colour-picker screen that keeps one current colour in step across a colour wheel, a brightness
 * slider, a hex text box and a hexagon preview. Picking on the wheel rewrites the hex text and the
 * preview. The confirm button parses the hex text and moves the wheel selector to the matching
 * point, and after the first layout the hex text seeds all three. Back and save are passed on to
 * the host's OnViewPickerListener, with save handing over currentColor; both do nothing while no
 * listener is set.
 */
package com.selnolin.lensunc.ui.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.ui.views.HexagonView;
import com.selnolin.lensunc.utils.LogUtil;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.PointMapper;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class PickColorHisFragment extends BaseFragment {

    /**
     * Starts at 0 and is set only by a successful parse or a wheel selection, so a save before
     * either of these passes 0.
     */
    private int currentColor;//当前最新颜色值
    private LinearLayout ll_root;
    private HexagonView hexagonView;
    public OnViewPickerListener onViewPickerListener;
    private ColorPickerView colorPickerView;
    private BrightnessSlideBar brightnessSlide;
    private EditText et_color;
    private ImageView iv_color_sure;
    private ImageView ivBack,ivSave;
    public boolean isResume = true;

    public void setOnViewPickerListener(OnViewPickerListener onViewPickerListener) {
        this.onViewPickerListener = onViewPickerListener;
    }

    public static PickColorHisFragment newInstance() {
        Bundle args = new Bundle();
        PickColorHisFragment fragment = new PickColorHisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_color_his;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ivBack = view.findViewById(R.id.iv_back);
        ivSave = view.findViewById(R.id.iv_save);
        hexagonView = view.findViewById(R.id.hexagonView);
        colorPickerView = view.findViewById(R.id.colorPickerView);
        brightnessSlide = view.findViewById(R.id.brightnessSlide);
        et_color = view.findViewById(R.id.et_color);
        iv_color_sure = view.findViewById(R.id.iv_color_sure);
        ll_root = view.findViewById(R.id.ll_root);
        // Default hex value; the one-time layout listener in initColorPicker turns it into the
        // starting colour.
        et_color.setText("839cd0");
        //十六进制编辑框的确定按钮
        iv_color_sure.setOnClickListener(v -> {
            try {
                // parseColor throws on text it cannot parse, such as "12345"; the catch below then
                // leaves the colour, the preview and the wheel unchanged.
                currentColor = Color.parseColor("#" + et_color.getText().toString());
                hexagonView.setFillColor(currentColor);

                float[] color = new float[3];
                Color.colorToHSV(currentColor, color);

                // Uses measured sizes, so before layout both are 0 and the radius and target
                // collapse to the origin.
                float centerX = colorPickerView.getMeasuredWidth() * 0.5f;
                float centerY = colorPickerView.getMeasuredHeight() * 0.5f;

                //饱和度决定到色轮中心的距离
                float radius = color[1] * Math.min(centerX, centerY);

                //色相对应色轮上的角度，注意没有小数
                int targetX, targetY;
                // The angle 90 − hue places hue 0 straight above the centre and hue 90 to its
                // right; saturation 1 reaches the rim and saturation 0 the centre, while the value
                // component color[2] plays no part in the position.
                targetX = (int) (centerX + radius * Math.cos(Math.toRadians(90 - color[0])));
                targetY = (int) (centerY - radius * Math.sin(Math.toRadians(90 - color[0])));
                //把位置修正到色盘上对应的点
                Point point = PointMapper.getColorPoint(colorPickerView, new Point(targetX, targetY));

                //设置色轮的触摸位置
                colorPickerView.setSelectorPoint(point.x, point.y);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("圆形选择器  " + e.getLocalizedMessage());
            }
        });

        ivBack.setOnClickListener(view1 -> {
            if(this.onViewPickerListener != null){
                this.onViewPickerListener.finish();
            }
        });

        ivSave.setOnClickListener(view1 -> {
            if(this.onViewPickerListener != null){
                this.onViewPickerListener.selectColor(currentColor);
            }
        });

        initColorPicker();
    }

    private void initColorPicker() {

        colorPickerView.setPaletteDrawable(ContextCompat.getDrawable(mContext, R.mipmap.control_color_wheel2));
        //设置颜色监听
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                currentColor = envelope.getColor();
                // Masking drops alpha and %06X zero-pads to six digits, e.g. 0xFF839CD0 becomes
                // "839CD0"; because of this the confirm button re-parses the same colour.
                String hex = String.format("%06X", currentColor & 0xFFFFFF);/*不需要透明度*/
                et_color.setText(hex);/*更新编辑框显示的颜色值*/
                hexagonView.setFillColor(currentColor);/*更新六边形显示的颜色值*/
            }
        });
        colorPickerView.attachBrightnessSlider(brightnessSlide);

        AlphaSlideBar alphaSlideBar = new AlphaSlideBar(mContext);
        colorPickerView.attachAlphaSlider(alphaSlideBar);
        colorPickerView.setLifecycleOwner(this);
        colorPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the seeding run once; otherwise every later
                // layout pass would reset the wheel to whatever the text says.
                colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Seeds the colour from the hex text: the default set in initView, or restored
                // text, which may not parse and then leaves the colour unchanged.
                try {
                    currentColor = Color.parseColor("#" + et_color.getText().toString());
                    hexagonView.setFillColor(currentColor);
                    colorPickerView.selectByHsvColor2(currentColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * finish is called on back, and selectColor on save with the ARGB colour int.
     */
    public interface OnViewPickerListener{
        void finish();
        void selectColor(int color);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {

    }


}
