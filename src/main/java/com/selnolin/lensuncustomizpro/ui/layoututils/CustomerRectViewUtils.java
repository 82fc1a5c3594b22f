/*
 * Builds a panel where the user types a custom rectangle width and height in millimetres, checks
 * them against a chosen maximum size, and creates PLT cut data off the main thread. The
 * constructor inflates a portrait or landscape layout, wires text watchers that switch the cut
 * button on and off, and hides the panel. setSizeString must supply the maximum "WxH" string
 * before a cut can pass validation. A tap on ivCut validates, shows progress, builds the data with
 * RectConfig on an io thread and hands it to the listener on the main thread, while addHistory
 * keeps recent sizes in preferences.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.interf.CustomerPltListener;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.views.PointLengthFilter;
import com.selnolin.lensuncustomizpro.ui.views.drawplt.RectConfig;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CustomerRectViewUtils {
    /**
     * The cut button from the activity; initView installs its click listener, and setCutEnable
     * swaps its image along with its enabled state.
     */
    public ImageView ivCut;
    private View view;
    private ModelCutActivity context;
    /**
     * Used only to post the delayed re-enable of the cut button.
     */
    private Handler handlerCut;

    private EditText etWidth;
    private EditText etHeight;
    /**
     * Holds the maximum as "WxH", split on "x"; while it is empty the cut button stays disabled
     * and isCantoCut rejects a cut.
     */
    private String maxSizeString;
    private double widthMax;
    private double heightMax;


    public CustomerPltListener onClickViewListener;
    /**
     * Passed unchanged to RectConfig when the PLT data is built.
     */
    private int cutType;


    public void setOnClickViewListener(CustomerPltListener listener) {
        this.onClickViewListener = listener;
    }

    public CustomerRectViewUtils(ModelCutActivity context, ImageView ivCut, Handler handlerCut) {
        this.context = context;
        this.ivCut = ivCut;
        this.handlerCut = handlerCut;

        int layoutId = R.layout.layout_customer_rect;
        // The portrait branch is empty, so every orientation except landscape keeps the default
        // layout.
        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        } else if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutId = R.layout.layout_customer_rect_land;
        }
        // Inflated with no parent; the caller attaches it through getView.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        initView();
        initData();
    }

    public View getView() {
        return view;
    }

    public void initView() {
        etWidth = (EditText) view.findViewById(R.id.et_width);
        etHeight = (EditText) view.findViewById(R.id.et_height);
        etWidth.setHint(context.getResources().getString(R.string.custom_size_width) + "（mm）");
        etHeight.setHint(context.getResources().getString(R.string.custom_size_height) + "（mm）");
        // setFilters replaces any filters declared in the layout with a single PointLengthFilter.
        etWidth.setFilters(new InputFilter[]{new PointLengthFilter()});
        etHeight.setFilters(new InputFilter[]{new PointLengthFilter()});

        etWidth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button on every edit, so clearing either field disables cutting at
                // once.
                setIvCutEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setIvCutEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击切割按钮 执行切割前
                startRxjavaData();
            }
        });
    }

    public void initData() {
        // The panel starts hidden and must be shown by the caller.
        getView().setVisibility(View.GONE);
    }

    /**
     * For example, maxString "300x200" sets widthMax 300 and heightMax 200. An empty maxString
     * clears both fields but leaves the old maxima in place. setIvCutEnabled runs before the
     * fields are refilled, and the text watchers run it again when setText fires.
     */
    public void setSizeString(String maxString, String sizeString, int cutType) {
        this.cutType = cutType;
        this.maxSizeString = maxString;
        setIvCutEnabled();
        if (TextUtils.isEmpty(maxString)) {
            etWidth.setText("");
            etHeight.setText("");
        } else {
            String[] sizeMax = maxString.split("x");
            widthMax = Double.parseDouble(sizeMax[0]);
            heightMax = Double.parseDouble(sizeMax[1]);
        }

        if (!TextUtils.isEmpty(sizeString)) {
            String[] size = sizeString.split("x");
            // Each setText moves the cursor to the end of the new text, ready for editing.
            etWidth.setText(size[0]);
            etWidth.setSelection(etWidth.getText().toString().length());
            etHeight.setText(size[1]);
            etHeight.setSelection(etHeight.getText().toString().length());
        }
    }

    private void setIvCutEnabled() {
        // Only checks that values are present; the range against the maxima is checked later in
        // isCantoCut.
        if (TextUtils.isEmpty(maxSizeString) || TextUtils.isEmpty(etWidth.getText().toString()) || TextUtils.isEmpty(etHeight.getText().toString())) {
            setCutEnable(false);
        } else {
            setCutEnable(true);
        }
    }

    public double getWidth() {
        // An empty field counts as 0 rather than failing to parse.
        return TextUtils.isEmpty(etWidth.getText().toString()) ? 0 : Double.parseDouble(etWidth.getText().toString());
    }

    public double getHeight() {
        return TextUtils.isEmpty(etHeight.getText().toString()) ? 0 : Double.parseDouble(etHeight.getText().toString());
    }

    private void setCutEnable(boolean isEnable) {
        ivCut.setEnabled(isEnable);
        ivCut.setImageResource(isEnable ? R.mipmap.size_cutomer_cut : R.mipmap.size_customer_cut_no);
    }

    public void addHistory(int showType) {

        // The values are doubles, so inputs 12 and 5 are stored as "12.0x5.0". The history is kept
        // per showType under key "customer" plus showType.
        String sizeString = getWidth() + "x" + getHeight();
        List<String> listSize = SpUtils.getListString(context, "customer" + showType);
        // Removes an earlier copy of this size so that re-adding it moves it to the front.
        for (int i = 0; i < listSize.size(); i++) {
            if (listSize.get(i).equals(sizeString)) {
                listSize.remove(i);
            }
        }
        listSize.add(0, sizeString);
        // Trims entries after index 10. Since each call adds one entry, this keeps a history of
        // eleven sizes, newest first.
        for (int i = 0; i < listSize.size(); i++) {
            if (i > 10) {
                listSize.remove(i);
            }
        }
        SpUtils.saveListString(context, "customer" + showType, listSize);
    }

    /**
     * Written as a side effect of getPltDataList on the io thread, then read in onNext on the main
     * thread as the "L<width> W<height>" label.
     */
    private String inputSize;

    //获取PLT 的数据
    private String getPltDataList() {
        double inputWidth = getWidth();
        double inputHeight = getHeight();
        inputSize = String.format("L%s W%s", CommonUtil.subZeroAndDot(String.valueOf(inputWidth)), CommonUtil.subZeroAndDot(String.valueOf(inputHeight)));
        // RectConfig takes height before width, and rectlistMultiple takes the maximum height
        // before the maximum width.
        RectConfig plt = new RectConfig(inputHeight, inputWidth, cutType);
        return plt.rectlistMultiple(heightMax, widthMax);
    }

    /**
     * Checks in order: a maximum is chosen, both fields are filled, and neither value exceeds its
     * maximum. Each failure shows its own toast and returns false. For example, with a maximum of
     * 300x200, a width of 350 fails with the custom_size_max message.
     */
    public boolean isCantoCut() {
        if (TextUtils.isEmpty(maxSizeString)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_select));
            return false;
        } else if (TextUtils.isEmpty(etWidth.getText().toString()) || TextUtils.isEmpty(etHeight.getText().toString())) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_input));
            return false;
        } else if (Double.parseDouble(etWidth.getText().toString()) > widthMax || Double.parseDouble(etHeight.getText().toString()) > heightMax) {
            ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.custom_size_max), maxSizeString));
            return false;
        }
        return true;
    }

    //异步生成PLT数据
    public void startRxjavaData() {
        if (!isCantoCut()) {
            return;
        }
        // This class hides the progress only on an empty result or on an error.
        context.showCustomProgress();
        // Disables the button for 1500 ms to absorb repeated taps, then re-enables it whether or
        // not the work has finished.
        setCutEnable(false);
        handlerCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutEnable(true);
            }
        }, 1500);
        // Emits a single value and never completes. An exception thrown while building the data
        // reaches onError through Observable.create.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) {
                e.onNext(getPltDataList());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String plt) {
                        // Without a listener, the result is dropped before the empty check runs.
                        if (onClickViewListener != null) {
                            // An empty PLT string is treated like a failure: the progress is
                            // hidden and the content_empty toast is shown.
                            if (TextUtils.isEmpty(plt)) {
                                context.hideCustomProgress();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.content_empty));
                                return;
                            }

                            onClickViewListener.onPltClick(plt,inputSize);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in building the data gets the same handling as an empty
                        // result.
                        context.hideCustomProgress();
                        ToastUtil.showToast(context, context.getResources().getString(R.string.content_empty));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
