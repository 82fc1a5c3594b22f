/*
 * Builds the diameter-entry panel for a circular cut and turns the entered diameter into a cut
 * string. The constructor inflates a layout and wires the diameter field and the cut button it is
 * given. setSizeString stores a "widthxheight" limit and the cut type, and a cut can only pass
 * once a limit is set. A tap on the button validates the input, builds the string through
 * ArcConfig on the io scheduler, and passes it with a short size label to the registered
 * CustomerPltListener on the main thread.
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
import com.selnolin.lensuncustomizpro.ui.views.drawplt.ArcConfig;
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

/**
 * 圆形
 */
public class CustomerArcViewsUtils {
    private View view;
    private ModelCutActivity context;

    private EditText etDiameter;
    public ImageView ivCut;

    /**
     * Bounds parsed from maxSizeString by setSizeString; they stay 0 until a non-empty limit
     * arrives.
     */
    private double widthMax;
    private double heightMax;

    private int cutType;
    /**
     * Limit in "widthxheight" form, e.g. "60x40"; empty means no size chosen, which keeps the cut
     * button disabled and makes isCantoCut refuse.
     */
    private String maxSizeString;
    /**
     * Written by getPltDataList on the io thread before the string is emitted, so onNext reads the
     * label of the run it is handling.
     */
    private String inputSize;

    /**
     * Used only to re-enable the cut button after a delay in startRxjavaData.
     */
    private Handler handlerCut;
    public CustomerPltListener onClickViewListener;

    public void setOnClickViewListener(CustomerPltListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
    }

    public CustomerArcViewsUtils(ModelCutActivity context, ImageView ivCut, Handler handlerCut) {
        this.ivCut = ivCut;
        this.context = context;
        this.handlerCut = handlerCut;

        int layoutId = R.layout.layout_customer_arc;
        // The landscape layout is chosen only when the requested orientation is exactly landscape;
        // any other non-portrait value keeps the default layout.
        if (context.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutId = R.layout.layout_customer_arc_land;
            }
        }
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        initView();
        initData();
    }

    public View getView() {
        return this.view;
    }

    public void initView() {
        this.etDiameter = (EditText) this.view.findViewById(R.id.et_diameter);

        this.etDiameter.setHint(this.context.getResources().getString(R.string.custom_size_diameter) + "（mm）");
        this.etDiameter.setFilters(new InputFilter[]{new PointLengthFilter()});

        this.etDiameter.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit so the button follows whether both a limit and a
                // diameter are present.
                setIvCutEnabled();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        this.ivCut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startRxjavaData();
            }
        });
    }

    public void initData() {
        // The panel starts gone, and this class never makes it visible itself.
        getView().setVisibility(View.GONE);
    }

    public void setSizeString(String string, String sizeString, int cutType) {
        this.cutType = cutType;
        this.maxSizeString = string;
        // Runs before the field is touched; the setText calls below fire the text watcher, which
        // repeats this check with the new text.
        setIvCutEnabled();

        if (!TextUtils.isEmpty(maxSizeString)) {
            // The limit must contain an "x": "60x40" gives widthMax 60 and heightMax 40.
            String[] maxSizes = maxSizeString.split("x");

            widthMax = Double.parseDouble(maxSizes[0]);
            heightMax = Double.parseDouble(maxSizes[1]);
        } else {
            // With no limit, the old diameter is cleared, and through the watcher this also
            // disables the button.
            this.etDiameter.setText("");
        }



        if (!TextUtils.isEmpty(sizeString)) {

            this.etDiameter.setText(sizeString);
            // Puts the cursor after the restored text.
            this.etDiameter.setSelection(this.etDiameter.getText().toString().length());

        }
    }

    private void setIvCutEnabled() {
        if (TextUtils.isEmpty(maxSizeString) || TextUtils.isEmpty(this.etDiameter.getText().toString())) {
            setCutEnable(false);
        } else {
            setCutEnable(true);
        }
    }

    public double getDiameter() {
        // An empty field reads as 0 instead of being parsed.
        return TextUtils.isEmpty(this.etDiameter.getText().toString()) ? 0 : Double.parseDouble(this.etDiameter.getText().toString());
    }

    private void setCutEnable(boolean enable) {
        this.ivCut.setEnabled(enable);
        this.ivCut.setImageResource(enable ? R.mipmap.size_cutomer_cut : R.mipmap.size_customer_cut_no);
    }

    /**
     * Stores the diameter at the front of the per-type history under the key "customer" plus type.
     * The value is String.valueOf of a double, so 25 is stored as "25.0".
     */
    public void addHistory(int type) {
        String sizeString = String.valueOf(getDiameter());
        List<String> listString = SpUtils.getListString(this.context, "customer" + type);
        // A matching older entry is removed so that re-using a diameter moves it to the front
        // instead of listing it twice.
        for (int i = 0; i < listString.size(); i++) {
            if (listString.get(i).equals(sizeString)) {
                listString.remove(i);
            }
        }
        listString.add(0, sizeString);
        for (int i = 0; i < listString.size(); i++) {
            if (i > 10) {
                listString.remove(i);
            }
        }
        SpUtils.saveListString(this.context, "customer" + type, listString);
    }

    private String getPltDataList() {
        double diameter = getDiameter();
        // Sets inputSize as a side effect: "D" followed by the diameter passed through
        // CommonUtil.subZeroAndDot.
        inputSize = String.format("D%s", CommonUtil.subZeroAndDot(String.valueOf(diameter)));
        ArcConfig arcConfig = new ArcConfig(diameter, cutType);
        // The height limit is passed before the width limit.
        return arcConfig.arclistMultiple(heightMax, widthMax);
    }

    public boolean isCantoCut() {
        if (TextUtils.isEmpty(maxSizeString)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_select));
            return false;
        } else if (TextUtils.isEmpty(this.etDiameter.getText().toString())) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_input));
            return false;
        } else {
            // A circle has to fit both sides, so the diameter is compared with the smaller bound.
            // With "60x40", 40 passes and 45 is refused, and the message quotes 40.0.
            if (Double.parseDouble(this.etDiameter.getText().toString()) > Math.min(widthMax,heightMax)) {
                ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.custom_size_max), String.valueOf(Math.min(widthMax,heightMax))));
                return false;
            } else {
                return true;
            }
        }
    }



    public void startRxjavaData(){
        if(!isCantoCut())return;

        context.showCustomProgress();
        // The button is off for 1.5 seconds so that a quick second tap cannot start another run.
        // The delayed task switches it back on whether or not the run has finished.
        setCutEnable(false);
        handlerCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutEnable(true);
            }
        },1500);
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                    // Runs on Schedulers.io(); an exception thrown here is passed to onError by
                    // Observable.create.
                    String plt = getPltDataList();


                    emitter.onNext(plt);


            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {


                        // The result reaches the caller only through the listener, and an empty
                        // string is handled like a failure.
                        if (onClickViewListener != null) {
                            if (TextUtils.isEmpty(value)){
                                CustomerArcViewsUtils.this.context.hideCustomProgress();
                                ToastUtil.showToast(CustomerArcViewsUtils.this.context, CustomerArcViewsUtils.this.context.getResources().getString(R.string.content_empty));
                                return;
                            }
                            onClickViewListener.onPltClick(value, inputSize);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the progress shown in startRxjavaData and shows the same
                        // empty-content message as for an empty result.
                        CustomerArcViewsUtils.this.context.hideCustomProgress();
                        ToastUtil.showToast(CustomerArcViewsUtils.this.context, CustomerArcViewsUtils.this.context.getResources().getString(R.string.content_empty));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
