/*
 * Builds the entry panel for a rounded rectangle and turns the width, height and corner radius
 * into a cut string through RectangleConfig. The constructor inflates a layout and wires three
 * numeric fields and the cut button it is given. setSizeString supplies the "widthxheight" limit
 * and the cut type, and it can restore earlier input in the format addHistory saves. A tap on the
 * button validates against the limit, builds the string on the io scheduler, and passes it with an
 * "L W R" label to the registered CustomerPltListener on the main thread.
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
import com.selnolin.lensuncustomizpro.ui.views.drawplt.RectangleConfig;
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
 * 圆角矩形
 */
public class CustomerRectArcViewUtils {
    private View view;
    private ModelCutActivity context;

    private EditText etWidth;
    private EditText etHeight;
    private EditText etCorner;
    public ImageView ivCut;

    /**
     * Bounds parsed from maxSizeString; they stay 0 until setSizeString receives a non-empty
     * limit.
     */
    private double widthMax;
    private double heightMax;

    private int cutType;
    /**
     * Limit in "widthxheight" form, e.g. "60x40"; empty keeps the button disabled and makes
     * isCantoCut refuse.
     */
    private String maxSizeString;
    /**
     * Written by getPltDataList before emission and read in onNext, so the label matches the
     * string of the same run.
     */
    private String inputSize;

    /**
     * Used only to re-enable the cut button after a delay.
     */
    private Handler handlerCut;

    public CustomerPltListener onClickViewListener;

    public void setOnClickViewListener(CustomerPltListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
    }

    public CustomerRectArcViewUtils(ModelCutActivity context, ImageView ivCut, Handler handlerCut) {
        this.context = context;
        this.ivCut = ivCut;
        this.handlerCut = handlerCut;

        int layoutId = R.layout.layout_customer_rect_arc;
        // The landscape layout is chosen only for exactly landscape; other non-portrait
        // orientations keep the default layout.
        if (context.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutId = R.layout.layout_customer_rect_arc_land;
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
        this.etWidth = (EditText) this.view.findViewById(R.id.et_width);
        this.etHeight = (EditText) this.view.findViewById(R.id.et_height);
        this.etCorner = (EditText) this.view.findViewById(R.id.et_corner);

        this.etWidth.setHint(this.context.getResources().getString(R.string.custom_size_width) + "（mm）");
        this.etHeight.setHint(this.context.getResources().getString(R.string.custom_size_height) + "（mm）");
        this.etCorner.setHint(this.context.getResources().getString(R.string.custom_size_r) + "（mm）");
        this.etWidth.setFilters(new InputFilter[]{new PointLengthFilter()});
        this.etHeight.setFilters(new InputFilter[]{new PointLengthFilter()});
        this.etCorner.setFilters(new InputFilter[]{new PointLengthFilter()});

        // All three watchers run the same check, so the button turns on only when the limit,
        // width, height and corner are all filled.
        this.etWidth.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setIvCutEnabled();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        this.etHeight.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setIvCutEnabled();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        this.etCorner.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // The panel starts gone, and this class never shows it itself.
        getView().setVisibility(View.GONE);
    }

    public void setSizeString(String string, String sizeString, int cutType) {
        this.cutType = cutType;
        this.maxSizeString = string;
        // Runs before any field is set; each setText below fires a watcher that repeats this check
        // with the new text.
        setIvCutEnabled();
        if (!TextUtils.isEmpty(maxSizeString)) {
            // The limit must contain an "x": "60x40" gives widthMax 60 and heightMax 40.
            String[] maxSize = maxSizeString.split("x");

            widthMax = Double.parseDouble(maxSize[0]);
            heightMax = Double.parseDouble(maxSize[1]);
        }  else {
            // Clearing the fields with no limit also keeps the button disabled through the
            // watchers.
            this.etWidth.setText("");
            this.etHeight.setText("");
            this.etCorner.setText("");
        }

        if (!TextUtils.isEmpty(sizeString)) {
            // Reads the format written by addHistory. "30.0x20.0 R:5.0" splits on "x" into "30.0"
            // and "20.0 R:5.0", and the second part splits on " R:" into height "20.0" and corner
            // "5.0". The input must contain both separators.
            String[] sizeStrings = sizeString.split("x");
            this.etWidth.setText(sizeStrings[0]);
            this.etWidth.setSelection(this.etWidth.getText().toString().length());

            String[] sizeStrings2 = sizeStrings[1].split(" R:");
            this.etHeight.setText(sizeStrings2[0]);
            this.etHeight.setSelection(this.etHeight.getText().toString().length());

            this.etCorner.setText(sizeStrings2[1]);
            this.etCorner.setSelection(this.etCorner.getText().toString().length());
        }
    }

    /**
     * This check only tests for presence; the limits are enforced later in isCantoCut.
     */
    private void setIvCutEnabled() {
        if (TextUtils.isEmpty(maxSizeString) || TextUtils.isEmpty(this.etWidth.getText().toString())
                || TextUtils.isEmpty(this.etHeight.getText().toString())
                || TextUtils.isEmpty(this.etCorner.getText().toString())) {
            setCutEnable(false);
        } else {
            setCutEnable(true);
        }
    }

    /**
     * Like the height and corner getters, an empty field reads as 0 instead of being parsed.
     */
    public double getWidth() {
        return TextUtils.isEmpty(this.etWidth.getText().toString()) ? 0 : Double.parseDouble(this.etWidth.getText().toString());
    }

    public double getHeight() {
        return TextUtils.isEmpty(this.etHeight.getText().toString()) ? 0 : Double.parseDouble(this.etHeight.getText().toString());
    }

    public double getCornerRadius() {
        return TextUtils.isEmpty(this.etCorner.getText().toString()) ? 0 : Double.parseDouble(this.etCorner.getText().toString());
    }

    private void setCutEnable(boolean enable) {
        this.ivCut.setEnabled(enable);
        this.ivCut.setImageResource(enable ? R.mipmap.size_cutomer_cut : R.mipmap.size_customer_cut_no);
    }

    public void addHistory(int type) {
        // Must match what setSizeString parses: width, "x", height, " R:", corner, each written as
        // a double string, e.g. "30.0x20.0 R:5.0".
        String string = getWidth() + "x" + getHeight() + " R:" + getCornerRadius();
        List<String> listString = SpUtils.getListString(context, "customer" + type);
        for (int i = 0; i < listString.size(); i++) {
            // A matching older entry is removed so that re-used dimensions move to the front
            // instead of being listed twice.
            if (listString.get(i).equals(string)) {
                listString.remove(i);
            }
        }
        // The newest entry always goes to index 0 of the saved list.
        listString.add(0, string);
        for (int i = 0; i < listString.size(); i++) {
            if (i > 10) {
                listString.remove(i);
            }
        }
        SpUtils.saveListString(this.context, "customer" + type, listString);
    }

    private String getPltDataList() {
        double verticalBarLength = getHeight();
        double horizontalStriplength = getWidth();
        double corner = getCornerRadius();
        // Width becomes the L value and height the W value, each passed through
        // CommonUtil.subZeroAndDot. Width 30, height 20 and corner 5 produce an "L… W… R…" label
        // in that order.
        inputSize = String.format("L%s W%s R%s",
                CommonUtil.subZeroAndDot(String.valueOf(horizontalStriplength)),
                CommonUtil.subZeroAndDot(String.valueOf(verticalBarLength)),
                CommonUtil.subZeroAndDot(String.valueOf(corner)));
        // RectangleConfig takes height before width, and blistMultiple takes the height limit
        // before the width limit. This order is the reverse of the label above and has to be kept.
        RectangleConfig rectangleConfig = new RectangleConfig(verticalBarLength, horizontalStriplength, corner, cutType);
        return rectangleConfig.blistMultiple(heightMax, widthMax);
    }

    public boolean isCantoCut() {
        if (TextUtils.isEmpty(maxSizeString)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_select));
            return false;
        } else if (TextUtils.isEmpty(this.etWidth.getText().toString()) || TextUtils.isEmpty(this.etHeight.getText().toString()) || TextUtils.isEmpty(this.etCorner.getText().toString())) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.custom_size_plese_input));
            return false;
        } else if (Double.parseDouble(this.etWidth.getText().toString()) > widthMax
                || Double.parseDouble(this.etHeight.getText().toString()) > heightMax
                || Double.parseDouble(this.etCorner.getText().toString()) > Math.min(widthMax,heightMax)) {
            ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.custom_size_max), maxSizeString));
            return false;
        } else {
            return true;
        }
    }

    public void startRxjavaData(){
        if(!isCantoCut())return;

        context.showCustomProgress();
        // The button is off for 1.5 seconds to block a quick second tap; it comes back on whether
        // or not the run has finished.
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

                // Runs on Schedulers.io(); an exception thrown here reaches onError through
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


                        // Only the listener receives the result, and an empty string is handled
                        // like a failure.
                        if (onClickViewListener != null) {
                          if (TextUtils.isEmpty(value)){
                              CustomerRectArcViewUtils.this.context.hideCustomProgress();
                              ToastUtil.showToast(CustomerRectArcViewUtils.this.context, CustomerRectArcViewUtils.this.context.getResources().getString(R.string.content_empty));
                              return;
                          }
                            onClickViewListener.onPltClick(value, inputSize);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the progress shown in startRxjavaData and shows the same
                        // empty-content message as for an empty result.
                        CustomerRectArcViewUtils.this.context.hideCustomProgress();
                        ToastUtil.showToast(CustomerRectArcViewUtils.this.context, CustomerRectArcViewUtils.this.context.getResources().getString(R.string.content_empty));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
