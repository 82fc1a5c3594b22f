/*
 * Builds and drives a slide-in order search panel with free-text search, a flow of preset
 * date-range tags and a custom start/end date row. The constructor inflates the layout with no
 * parent, so the caller must add getView() to its own hierarchy; show and hide only toggle that
 * root's visibility. Tag taps, the search icon and the confirm button each validate their input,
 * usually hide the panel, and report through OnViewClickListener: selectType carries a tag id (or
 * 0 for no range, 7 with two dates for a custom range), searchContent carries the typed text. Both
 * date pickers write "yyyy/MM/dd" text into the start and end fields, the same pattern compareDate
 * parses.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerviewb.builder.TimePickerBuilder;
import com.bigkoo.pickerviewb.listener.OnTimeSelectListener;
import com.bigkoo.pickerviewb.view.TimePickerView;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.TagSelectBean;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderSearchViewUtils {

    /**
     * Receiver of every result this panel produces; each call site checks it for null, so it may
     * be left unset.
     */
    public OnViewClickListener onViewClickListener;
    private View view;
    private Activity mContext;
    private View viewBg;
    private ImageView ivClose;
    private ImageView ivSearch;
    private ImageView ivCloseBottom;
    private EditText etContent;
    private ImageView ivStartLeft;
    private TextView tvStartTime;
    private ImageView ivStartRight;
    private ImageView ivEndLeft;
    private TextView tvEndTime;
    private ImageView ivEndRight;
    private TextView tvSure;
    private TimePickerView timeStartPickerView;
    private TimePickerView timeEndPickerView;
    private TagFlowLayout tagFlowlayout;
    /**
     * Built once in initDateTagFlowLayout and set on tagFlowlayout; the tag click handler reads
     * items back through the layout's adapter.
     */
    public TagAdapter tagAdapter;

    /**
     * Backing list for the tag adapter; initDateTagFlowLayout appends ten entries on each call, so
     * calling it twice would show every tag twice.
     */
    public List<TagSelectBean> tagSelectBeanList = new ArrayList<>();
    /**
     * Row holding the custom start/end date controls; shown only while the tag with id 7 is
     * selected, and hidden again on every tag tap.
     */
    private LinearLayout llCustomerLayout;


    /**
     * initView must run first because it assigns every view field and builds the tag flow;
     * initData relies on nothing yet.
     */
    public OrderSearchViewUtils(Activity mContext,
                                OnViewClickListener onViewClickListener) {
        this.mContext = mContext;
        this.onViewClickListener = onViewClickListener;
        this.view = LayoutInflater.from(mContext).inflate(R.layout.layout_order_search, null);
        initView();
        initData();
    }

    private void initView() {
        viewBg = view.findViewById(R.id.view_bg);
        etContent = view.findViewById(R.id.et_content);
        ivSearch = view.findViewById(R.id.iv_search);
        tagFlowlayout = view.findViewById(R.id.tag_flowlayout);
        llCustomerLayout = view.findViewById(R.id.ll_customer_layout);
        ivStartLeft = view.findViewById(R.id.iv_start_left);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        ivStartRight = view.findViewById(R.id.iv_start_right);
        ivEndLeft = view.findViewById(R.id.iv_end_left);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        ivEndRight = view.findViewById(R.id.iv_end_right);
        tvSure = view.findViewById(R.id.tv_sure);
        ivClose = view.findViewById(R.id.iv_close);
        ivCloseBottom = view.findViewById(R.id.iv_close_bottom);

        // 关闭
        ivCloseBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // 清空内容
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.setText("");
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the clear icon visible only while the field has text, re-evaluated on
                // every edit.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 改变开始时间
        ivStartLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_start_date));
                    return;
                }

                // Replaces the shown text with whatever DateUtils.getSpecifiedDayBefore returns
                // for it; the result is not checked against the end date here, only on confirm.
                tvStartTime.setText(DateUtils.getSpecifiedDayBefore(tvStartTime.getText().toString()));
            }
        });
        ivStartRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_start_date));
                    return;
                }

                tvStartTime.setText(DateUtils.getSpecifiedDayAfter(tvStartTime.getText().toString()));
            }
        });

        // 改变结束时间
        ivEndLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_end_date));
                    return;
                }
                tvEndTime.setText(DateUtils.getSpecifiedDayBefore(tvEndTime.getText().toString()));
            }
        });
        ivEndRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_end_date));
                    return;
                }
                tvEndTime.setText(DateUtils.getSpecifiedDayAfter(tvEndTime.getText().toString()));
            }
        });

        // 选择开始时间
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initStartDatePicker();
            }
        });

        // 选择结束时间
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end date can only be picked once a start date exists.
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_start_date));
                    return;
                }

                initEndDatePicker();
            }
        });

        // 确定按钮
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_start_date));
                    return;
                }

                if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_end_date));
                    return;
                }

                // compareDate uses a strict before, so picking the same day for start and end is
                // rejected here.
                if (!compareDate(tvStartTime.getText().toString(), tvEndTime.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.please_choose_date_greater_than));
                    return;
                }

                // The panel hides before the listener runs, so the listener sees it already gone.
                hide();
                if (null != onViewClickListener) {
                    // Type 7 is the same id as the custom tag, letting the listener handle custom
                    // ranges with the dates attached.
                    onViewClickListener.selectType(7, tvStartTime.getText().toString(), tvEndTime.getText().toString());
                }
            }
        });

        // 搜索按钮
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query shows a prompt and does nothing else.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.b_input_hide));
                    return;
                }
                // Passing no positions empties the tag selection, so a text search is not combined
                // with a date tag.
                tagFlowlayout.getAdapter().setSelectedList();

                if (null != onViewClickListener) {
                    onViewClickListener.searchContent(etContent.getText().toString());
                }
            }
        });

        // Runs last so tagFlowlayout, etContent and llCustomerLayout are already bound when the
        // tag click handler is installed.
        initDateTagFlowLayout();
    }

    public View getView() {
        return this.view;
    }

    /**
     * Only toggles visibility of the inflated root; the view must already be attached by the
     * caller to appear.
     */
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isShow() {
        return getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Callbacks out of the panel; selectType gets the dates only for type 7 from the confirm
     * button, and null for both otherwise.
     */
    public interface OnViewClickListener {
        /**
         * 点击了选型里的类型
         *
         * @param type
         */
        void selectType(int type, String startTime, String endTime);

        /**
         * 搜索输入的内容
         *
         * @param content
         */
        void searchContent(String content);
    }

    /**
     * The list is laid out as pairs of real tags with ids 1 to 7 split by no-argument entries;
     * getView and the click handler treat any item whose id is -1 as a separator.
     */
    public void initDateTagFlowLayout() {
        tagSelectBeanList.add(new TagSelectBean(1, mContext.getResources().getString(R.string.order_case_tag_today)));
        tagSelectBeanList.add(new TagSelectBean(2, mContext.getResources().getString(R.string.order_case_tag_yestoday)));
        // An entry built with no arguments sits between pairs.
        tagSelectBeanList.add(new TagSelectBean());
        tagSelectBeanList.add(new TagSelectBean(3, mContext.getResources().getString(R.string.order_case_tag_this_week)));
        tagSelectBeanList.add(new TagSelectBean(4, mContext.getResources().getString(R.string.order_case_tag_last_week)));
        tagSelectBeanList.add(new TagSelectBean());
        tagSelectBeanList.add(new TagSelectBean(5, mContext.getResources().getString(R.string.order_case_tag_this_month)));
        tagSelectBeanList.add(new TagSelectBean(6, mContext.getResources().getString(R.string.order_case_tag_last_month)));
        tagSelectBeanList.add(new TagSelectBean());
        tagSelectBeanList.add(new TagSelectBean(7, mContext.getResources().getString(R.string.order_case_tag_customer)));
        // Creates a fresh TextView per position; separators and real tags get different text, size
        // and enabled state.
        tagAdapter = new TagAdapter<TagSelectBean>(tagSelectBeanList) {
            @Override
            public View getView(FlowLayout parent, int position, TagSelectBean tag) {
                TextView tv = new TextView(mContext);

                // A separator is as wide as the screen and 1 pixel tall, so the flow layout cannot
                // fit anything beside it and the next tag starts a new row.
                if (tag.id == -1) {
                    // 占满一行的透明分隔项
                    tv.setTextColor(Color.TRANSPARENT);
                    tv.setTextSize(15);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = ScreenUtils.getScreenWidth(mContext);
                    layoutParams.height = 1;
                    tv.setLayoutParams(layoutParams);
                    // Disabled so the separator does not take part in selection styling.
                    tv.setEnabled(false);
                } else {
                    // The color state list and background selector both follow the view's state,
                    // which is how a selected tag looks different from the rest.
                    tv.setTextColor(mContext.getResources().getColorStateList(R.color.selector_text_blue_white));
                    tv.setTextSize(15);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(tag.name);
                    tv.setBackgroundResource(R.drawable.selector_order_search);
                    tv.setPadding(ScreenUtils.dip2px(mContext, 20),
                            ScreenUtils.dip2px(mContext, 5),
                            ScreenUtils.dip2px(mContext, 20),
                            ScreenUtils.dip2px(mContext, 5));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ScreenUtils.dip2px(mContext, 10),
                            ScreenUtils.dip2px(mContext, 6),
                            ScreenUtils.dip2px(mContext, 10),
                            ScreenUtils.dip2px(mContext, 7));
                    tv.setLayoutParams(layoutParams);
                    tv.setEnabled(true);
                }

                return tv;
            }
        };

        // Setting the adapter draws all ten items at once; there is no later refresh of
        // tagSelectBeanList.
        tagFlowlayout.setAdapter(tagAdapter);
        tagFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Any tag tap clears the search text and hides the custom row first, then decides
                // from the resulting selection.
                etContent.setText("");
                llCustomerLayout.setVisibility(View.GONE);
                // getSelectedList reflects the state after this tap, so an empty set means the
                // user just deselected the active tag.
                if (tagFlowlayout.getSelectedList().size() > 0) {
                    // Only the first selected position is used; with several selected, iteration
                    // order of the set picks which one.
                    Integer pos = tagFlowlayout.getSelectedList().iterator().next();
                    int id = ((TagSelectBean) tagFlowlayout.getAdapter().getItem(pos)).id;
                    if (id != -1) {
                        switch (id) {
                            // The custom tag only reveals the date row and keeps the panel open;
                            // nothing is reported until confirm succeeds.
                            case 7:
                                // 自定义
                                llCustomerLayout.setVisibility(View.VISIBLE);
                                break;
                            // Tags 1 to 6 are reported immediately with no dates, and the panel
                            // closes.
                            default:
                                hide();
                                if (null != onViewClickListener) {
                                    onViewClickListener.selectType(id, null, null);
                                }
                                break;
                        }
                    } else {
                        // A separator selection is reported as type 0 but, unlike deselection,
                        // leaves the panel open.
                        if (null != onViewClickListener) {
                            onViewClickListener.selectType(0, null, null);
                        }
                    }
                } else {
                    // Deselecting the active tag closes the panel and reports type 0.
                    hide();
                    if (null != onViewClickListener) {
                        onViewClickListener.selectType(0, null, null);
                    }
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    private void initData() {
    }

    // 选择开始时间
    private void initStartDatePicker() {
        // The picker is built once and cached, so its date range is fixed at the moment of the
        // first tap and reused on later ones.
        if (timeStartPickerView == null) {

            Calendar selectedDate = Calendar.getInstance();//系统当前时间

            Calendar startDate = Calendar.getInstance();
            // The selectable range runs from three months before the build moment up to that
            // moment, and the wheel starts at the build moment. Example: building at some noon
            // allows any day from the same day three months earlier up to that day.
            startDate.add(Calendar.MONTH, -3);
            // setType enables only the year, month and day wheels; hour, minute and second are
            // hidden, and all unit labels are blank.
            timeStartPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Uses the same "yyyy/MM/dd" pattern that compareDate parses, so text written
                    // here always parses there.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    String times = simpleDateFormat.format(date);

                    tvStartTime.setText(times);
                }
            })
                    .setTitleText("")
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .setDividerColor(mContext.getResources().getColor(R.color.divider))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(mContext.getResources().getColor(R.color.theme))//确定按钮文字颜色
                    .setSubCalSize(16)//确定和取消文字大小
                    .setSubmitText(mContext.getResources().getString(R.string.b_confirm))
                    .setCancelText(mContext.getResources().getString(R.string.b_cancel))
                    .setTitleBgColor(mContext.getResources().getColor(R.color.white))
                    .setTitleColor(mContext.getResources().getColor(R.color.black))
                    .setCancelColor(mContext.getResources().getColor(R.color.text_333))
                    .setTextColorOut(mContext.getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .setItemVisibleCount(7)
                    .isDialog(true)
                    .build();
            // With isDialog(true) the picker lives in a Dialog; the block below only runs when one
            // was created.
            Dialog mDialog = timeStartPickerView.getDialog();

            if (mDialog != null) {

                // Makes the picker content full width and anchored to the bottom of its dialog
                // container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timeStartPickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    // Slide animation and bottom gravity make the dialog rise from the screen's
                    // bottom edge.
                    dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // Shown on every call, whether the picker was just built or cached.
        timeStartPickerView.show();
    }

    // 比较开始与结束时间
    public boolean compareDate(String startDate, String endDate) {
        // Returns true only when both strings parse and the start is strictly earlier; equal days
        // and any parse failure give false.
        boolean ok = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            // SimpleDateFormat is built per call because instances hold mutable parse state.
            ok = sdf.parse(startDate).before(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text counts as an invalid range, so confirm shows the ordering message.
            return false;
        }
        // Equivalent to returning ok directly.
        if (ok) {
            return true;
        } else {
            return false;
        }
    }

    // 选择结束时间
    private void initEndDatePicker() {
        // Built and cached the same way as the start picker; its range is also the last three
        // months and does not depend on the chosen start date, so ordering is left to compareDate
        // on confirm.
        if (timeEndPickerView == null) {

            Calendar selectedDate = Calendar.getInstance();//系统当前时间

            Calendar startDate = Calendar.getInstance();
            startDate.add(Calendar.MONTH, -3);
            timeEndPickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    String times = simpleDateFormat.format(date);

                    // Overwrites the end text on each selection; the stepping arrows then work
                    // from this value.
                    tvEndTime.setText(times);
                }
            })
                    .setTitleText("")
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .setDividerColor(mContext.getResources().getColor(R.color.divider))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(mContext.getResources().getColor(R.color.theme))//确定按钮文字颜色
                    .setSubCalSize(16)//确定和取消文字大小
                    .setSubmitText(mContext.getResources().getString(R.string.b_confirm))
                    .setCancelText(mContext.getResources().getString(R.string.b_cancel))
                    .setTitleBgColor(mContext.getResources().getColor(R.color.white))
                    .setTitleColor(mContext.getResources().getColor(R.color.black))
                    .setCancelColor(mContext.getResources().getColor(R.color.text_333))
                    .setTextColorOut(mContext.getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .setItemVisibleCount(7)
                    .isDialog(true)
                    .build();
            Dialog mDialog = timeEndPickerView.getDialog();

            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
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
