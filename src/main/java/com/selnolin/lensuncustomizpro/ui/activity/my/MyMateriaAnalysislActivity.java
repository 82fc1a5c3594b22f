/*
 * Shows daily counts for a chosen date range, both as a list and as a smoothed line chart, built
 * from one server response. initView picks a reference "today" that is the later of the device
 * clock and a stored server time. It fills the two date fields with a default range and prepares
 * the calendars that bound the end-date picker. initData wires the clicks, builds the list adapter
 * and posts the range to the analysis endpoint. A successful response refills the list and a
 * reversed copy whose positions become the chart's x values, and then initChatView rebuilds the
 * axes and data. Picking a start or end date rewrites the matching text field and repeats the
 * request, because the request reads the range only from those two fields.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerviewb.builder.TimePickerBuilder;
import com.bigkoo.pickerviewb.listener.OnTimeSelectListener;
import com.bigkoo.pickerviewb.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.AnalysisBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.MyAnalysisAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * initData uses views bound in initView (ivBack, the date fields, the list), so initView must have
 * run before initData.
 */
public class MyMateriaAnalysislActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack,ivModel;
    private TextView tvTitle,tvTitleRight,tvStartDate,tvEndDate;
    private LineChart chart;
    private RecyclerView rclDataAnalysis;
    private MyAnalysisAdapter mAdapter;
    /**
     * Rows in server order; the adapter is given this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<AnalysisBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Set to true when a request starts and to false when a response arrives.
     */
    private boolean isLoading = true;
    /**
     * The same rows in reverse order; index i here is the chart's x value i, and the x-axis
     * formatter reads its date labels from this list.
     */
    private List<AnalysisBean.DataBean.ListBean> mList2 = new ArrayList<>();
    /**
     * One Entry per row, with x as the row index and y as its num; the dataset is built on this
     * very list.
     */
    private ArrayList<Entry> charValues = new ArrayList<>();
    /**
     * The stored server time is in seconds, so it is held here multiplied by 1000 to give
     * milliseconds.
     */
    private long serviceTime;
    /**
     * Reference "today" in milliseconds; every default date and picker range is derived from it.
     */
    private long currentTime;

    /**
     * Default start day, 29 days before currentTime; also the day the start picker first shows.
     */
    private Calendar nowca;
    /**
     * startca2 is the earliest day the end picker allows, one day after the start; nowca2 is the
     * day the end picker first shows.
     */
    private Calendar startca2, nowca2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_material_analysisl);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);

        chart = findViewById(R.id.chart1);

        rclDataAnalysis = findViewById(R.id.rcl_data_analysis);
        changeTitle(getResources().getString(R.string.model_data_analysis));

        findViewById(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the device wall clock to the computed reference time.
                SystemClock.setCurrentTimeMillis(currentTime);
            }
        });

        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an EVENT_TO_MODEL event on the default EventBus; this class does not
                // subscribe to it.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });

        currentTime = System.currentTimeMillis();
        // A missing key yields 0L, so serviceTime is 0 and the device clock is kept.
        serviceTime = (long) SpUtils.getData(mContext, "service_time", 0L) * 1000;
        // If the device clock is behind the last stored server time, the server time wins, so the
        // default range never ends before it.
        if (currentTime < serviceTime) {
            currentTime = serviceTime;
        }
        // 默认起始日期为29天前
        nowca = Calendar.getInstance();
        nowca.setTimeInMillis(currentTime);
        // Counting the end day itself, the default range spans 30 calendar days.
        nowca.add(Calendar.DATE,-29);

        // These yyyy-MM-dd strings are exactly what httpDataAnalysis sends as start_time and
        // end_time.
        tvStartDate.setText(convertTimestampDate(nowca.getTime().getTime()));
        tvEndDate.setText(convertTimestampDate(currentTime));

        startca2 = Calendar.getInstance();
        startca2.setTimeInMillis(currentTime);
        // One day after the default start (28 days back), so the end picker cannot offer the start
        // day or anything earlier.
        startca2.add(Calendar.DATE,-28);

        nowca2 = Calendar.getInstance();
        // The end picker first shows the reference day.
        nowca2.setTimeInMillis(currentTime);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone, with a new
     * formatter on each call.
     */
    public String convertTimestampDate(Long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);

        // The adapter must exist before the request, because doWork calls
        // mAdapter.notifyDataSetChanged().
        initRclAdapter();
        httpDataAnalysis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_start_date:
                initStartDatePicker();
                break;
            case R.id.tv_end_date:
                // An end date is refused with a toast while the start field is empty, because the
                // end picker's range is tied to the start.
                if (TextUtils.isEmpty(tvStartDate.getText().toString())) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.please_choose_start_date));
                    return;
                }
                initEndDatePicker();
                break;
        }
    }

    /**
     * Runs after every successful response and reapplies all axis settings, because the x range,
     * label count and y maximum depend on the current charValues.
     */
    private void initChatView() {
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                Log.i("Entry selected", e.toString());
                Log.i("LOW HIGH", "low: " + chart.getLowestVisibleX() + ", high: "
                        + chart.getHighestVisibleX());
                Log.i("MIN MAX", "xMin: " + chart.getXChartMin()
                        + ", xMax: " + chart.getXChartMax()
                        + ", yMin: " + chart.getYChartMin()
                        + ", yMax: " + chart.getYChartMax());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        chart.setDrawGridBackground(false);

        // enable dragging
        chart.setDragEnabled(true);
        // enable scaling
        chart.setScaleEnabled(true);

        chart.setPinchZoom(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setGridLineWidth(1);
        xAxis.setAxisLineColor(Color.TRANSPARENT);//设置x轴线颜色
        xAxis.setAxisLineWidth(1);//设置x轴线宽度
        // The x range is set to cover exactly the point indexes, e.g. 30 points give 0 to 29.
        xAxis.setAxisMaximum((float) charValues.size() - 1);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextColor(Color.parseColor("#9E9E9F"));//X坐标轴颜色
        xAxis.setTextSize(10);
        // Asks for about half as many labels as points, e.g. 30 points give 15; false means the
        // count is not forced.
        xAxis.setLabelCount(charValues.size() / 2, false);
        // Turns an x value into the day-of-month of the matching row in mList2, and gives an empty
        // label for indexes past the end of the list.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String id = value + "";
                if (id.length()==0) {
                    return "";
                } else {
                    // The float's text is cut at the decimal point, e.g. 7.0 becomes "7", which is
                    // then used as the index into mList2.
                    id = id.substring(0, id.indexOf("."));
                    String time = "";
                    if (Integer.parseInt(id) < mList2.size()) {
                        // Expects getDate in yyyy-MM-dd form and keeps the third part after
                        // splitting on '-', i.e. the two-digit day.
                        time = String.valueOf(mList2.get(Integer.parseInt(id)).getDate()).split("-")[2];
                    } else {
                        time = "";
                    }
                    return time;
                }
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is shown and scaled.
        rightAxis.setEnabled(false);
        leftAxis.setGridColor(Color.parseColor("#9E9E9F"));
        leftAxis.setGridLineWidth(2);

        // Collects the y values so their maximum can size the axis.
        List<Float> y = new ArrayList<>();
        for (Entry s : charValues) {
            y.add(s.getY());
        }

        // With no points the highest count is taken as 0. The top of the y axis is the highest count
        // plus 10, e.g. counts 3, 12 and 7 give a maximum of 22.
        leftAxis.setAxisMaximum((y.isEmpty() ? 0 : Collections.max(y)) + 10);
        // The axis starts at zero, and the fill formatter below fills down to this minimum.
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(Color.parseColor("#9E9E9F"));//Y坐标轴颜色
        leftAxis.setTextSize(14);
        // Cuts labels at the decimal point, so fractions are truncated rather than rounded, e.g.
        // 12.5 is shown as "12".
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String pass = value + "";
                if (pass.length()==0) {
                    return pass;
                } else {
                    return pass.substring(0, pass.indexOf("."));
                }
            }
        });

        // The line is redrawn with a 1.5-second horizontal animation on every refresh.
        chart.animateX(1500);

        chart.getLegend().setForm(Legend.LegendForm.LINE);
        setLineCharData();
    }

    /**
     * On the first call it creates and styles a dataset; later calls reuse dataset 0 and only swap
     * its values. Either way it then applies the value, circle and curve toggles and redraws.
     */
    private void setLineCharData() {
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            // Even when charValues is already the same list, setValues plus the three notify
            // calls, in this order (set, data, chart), make the chart recompute its bounds.
            set1.setValues(charValues);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(charValues, "");

            set1.setDrawIcons(false);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(3f);

            // draw points as solid circles
            set1.setDrawCircleHole(false);

            // customize legend entry
            set1.setFormLineWidth(0f);
            // A zero dash pattern, zero line width and zero form size leave no visible legend
            // marker for the unlabeled dataset.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{0f, 0f}, 0f));
            set1.setFormSize(0.f);
            // text size of values
            set1.setValueTextSize(9f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // Fills down to the left axis minimum, which initChatView sets to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
        // These toggles run on both paths: values hidden, circles hidden, cubic curve on.
        setChartValueText(false);
        setChartCircleVisible(false);
        setChartCubic(true);

        chart.invalidate();
    }

    // 是否显示线上面的值
    private void setChartValueText(boolean visible) {
        // Requires chart data to be set already and casts each dataset to LineDataSet; it is only
        // called after setData or a reuse of the existing data.
        List<ILineDataSet> sets = chart.getData().getDataSets();
        for (ILineDataSet set : sets) {
            LineDataSet setTmp = (LineDataSet) set;
            setTmp.setDrawValues(visible);
        }
    }

    // 是否显示圆点
    private void setChartCircleVisible(boolean visible) {
        // Both branches set the same value, so circles always end up as the visible argument,
        // whatever they were before.
        List<ILineDataSet> sets = chart.getData().getDataSets();
        for (ILineDataSet set : sets) {
            LineDataSet setTmp = (LineDataSet) set;
            if (setTmp.isDrawCirclesEnabled()) {
                setTmp.setDrawCircles(visible);
            } else {
                setTmp.setDrawCircles(visible);
            }
        }
    }

    // 是否设置三次样条
    private void setChartCubic(boolean cubic) {
        // true gives CUBIC_BEZIER smoothing and false gives straight LINEAR segments, for every
        // dataset.
        List<ILineDataSet> sets = chart.getData().getDataSets();
        for (ILineDataSet set : sets) {
            LineDataSet setTmp = (LineDataSet) set;
            if (cubic) {
                setTmp.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            } else {
                setTmp.setMode(LineDataSet.Mode.LINEAR);
            }
        }
    }

    /**
     * A vertical list with a drawable divider, bound to mList, which doWork refills in place.
     */
    private void initRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclDataAnalysis.setLayoutManager(layoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shap_divider3_background));
        rclDataAnalysis.addItemDecoration(mDividerItemDecoration);

        mAdapter = new MyAnalysisAdapter(mContext, R.layout.item_my_material_analysis, mList);
        rclDataAnalysis.setAdapter(mAdapter);
    }

    //===================================================================================================

    private TimePickerView timeStartPickerView;
    private TimePickerView timeEndPickerView;

    /**
     * POSTs the user id (empty if none is stored) and the two date fields. On success doWork
     * replaces the list rows, rebuilds the chart series and redraws the chart. doError does
     * nothing, so the previous list and chart stay shown after a failure.
     */
    private void httpDataAnalysis() {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.data_analysis, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("start_time", tvStartDate.getText().toString());
        mRequest.add("end_time", tvEndDate.getText().toString());
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AnalysisBean>(true, AnalysisBean.class) {
                    @Override
                    public void doWork(AnalysisBean analysisBean, String code) {
                        isLoading = false;
                        mList.clear();
                        mList.addAll(analysisBean.getData().getList());
                        mAdapter.notifyDataSetChanged();

                        charValues.clear();
                        mList2.clear();
                        mList2.addAll(analysisBean.getData().getList());
                        // Reversal sets the chart order, e.g. rows [A, B, C] become entries (0,
                        // C.num), (1, B.num), (2, A.num), while the list keeps the order A, B, C.
                        Collections.reverse(mList2);

                        for (int i = 0; i < mList2.size(); i++) {
                            charValues.add(new Entry(i, mList2.get(i).getNum()));
                        }

                        // The chart is configured only after charValues is filled, since the axis
                        // bounds are read from it.
                        initChatView();
                    }

                    @Override
                    public void doError(int errorCode, String errorMsg) {

                    }
                }, true, true);
    }

    /**
     * Lets the user choose from January 1 twenty years before the reference year to January 1
     * twenty years after. Calendar month 0 is January, and set(y, m, d) keeps the time of day.
     */
    private void initStartDatePicker() {
        if (timeStartPickerView == null) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTimeInMillis(currentTime);
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(currentTime);
            startDate.set(selectedDate.get(Calendar.YEAR) - 20, 0, 1);
            //结束时间
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(currentTime);
            endDate.set(selectedDate.get(Calendar.YEAR) + 20, 0, 1);
            //时间选择器
            timeStartPickerView = new TimePickerBuilder(MyMateriaAnalysislActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String createTime = sdf.format(date);

                    // The start must fall strictly before the current end, so choosing the end day
                    // itself is rejected with a toast and nothing changes.
                    if (!compareDate(createTime, tvEndDate.getText().toString())) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.please_choose_date_greater_than));
                        return;
                    }

                    tvStartDate.setText(createTime);

                    // The end picker's earliest day becomes the day after the chosen start, e.g.
                    // picking the 10th allows ends from the 11th.
                    startca2 = Calendar.getInstance();
                    startca2.setTime(new Date(date.getTime()));
                    startca2.add(Calendar.DATE, 1);
                    // Dropping the cached end picker makes the next open rebuild it with the new
                    // startca2 bound.
                    timeEndPickerView = null;

                    isLoading = true;
                    // Refetches with the new start and the unchanged end text.
                    httpDataAnalysis();
                }
            }).setTitleText("").setDate(nowca).setRangDate(startDate, endDate)//起始终止年月日设定
                    .setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .setItemVisibleCount(7)
                    .isDialog(true)//是否显示为对话框样式
                    .build();

            // In dialog mode the picker is laid out full width at the bottom of the screen and
            // slides in.
            Dialog mDialog = timeStartPickerView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timeStartPickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        timeStartPickerView.show();
    }

    /**
     * Parses both yyyy-MM-dd strings and returns true only if the first day is strictly before the
     * second. Equal days return false, and an unparsable string prints a stack trace and returns
     * false.
     */
    public boolean compareDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date streetBegin = format.parse(date1);
            Date streetEnd = format.parse(date2);
            boolean isDate = streetBegin.before(streetEnd);
            if (isDate) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The range runs from startca2 (the day after the start) to January 1 twenty years past the
     * reference year, and the picker first shows the reference day.
     */
    private void initEndDatePicker() {
        if (timeEndPickerView == null) {
            //结束时间
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(currentTime);
            endDate.set(endDate.get(Calendar.YEAR) + 20, 0, 1);
            //时间选择器
            timeEndPickerView = new TimePickerBuilder(MyMateriaAnalysislActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String createTime = sdf.format(date);

                    // No comparison with the start is made here; the picker's lower bound already
                    // keeps the end after the start.
                    tvEndDate.setText(createTime);

                    isLoading = true;
                    // Refetches with the current start and the new end.
                    httpDataAnalysis();
                }
            }).setTitleText("").setDate(nowca2).setRangDate(startca2, endDate)//起始终止年月日设定
                    .setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "")
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .setItemVisibleCount(7)
                    .isDialog(true)//是否显示为对话框样式
                    .build();

            // Same bottom, full-width dialog layout and slide animation as the start picker.
            Dialog mDialog = timeEndPickerView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timeEndPickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        timeEndPickerView.show();
    }
}
