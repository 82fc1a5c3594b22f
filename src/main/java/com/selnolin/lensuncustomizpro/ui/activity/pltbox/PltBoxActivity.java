/*
 * Shows the dust-free film list for a phone model, filtered by the text in a search field and by
 * one optional film tag, and offers three ways to pick the model: typing, the device's own model,
 * or a QR code. Each text change schedules a debounced message 1 on the handler, which asks the
 * server for model suggestions. Picking a suggestion, pressing the search icon, or receiving a
 * model from QR polling sets searchClickString and reloads the list through httpDustFreeFilmList.
 * QR polling resends message 2 every 1.5 s while the QR dialog is showing, and stops once a model
 * arrives. The flags isCanShowSearch and isSearchIcon are shared by the watcher, the handler and
 * the suggestion callback, and decide whether a pending suggestion request runs and whether its
 * result is shown.
 */
package com.selnolin.lensuncustomizpro.ui.activity.pltbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PltBoxBean;
import com.selnolin.lensuncustomizpro.bean.PltBoxSearchBean;
import com.selnolin.lensuncustomizpro.bean.QrcodeBoxResultBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.PltBoxListAdapter;
import com.selnolin.lensuncustomizpro.ui.adapter.PltBoxSearchAdapter;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 除尘盒
 */

public class PltBoxActivity extends BaseBActivity {

    private ImageView ivBack;
    private NestedScrollView nestedScrollView;
    private TextView tvTopOpera;
    private TextView tvTopNotice;
    /*状态*/
    private FrameLayout llPhoneLayout;
    private FrameLayout llPhoneLayoutTop;
    /**
     * One inflated model bar that is moved between llPhoneLayout and the floating llPhoneLayoutTop
     * as the page scrolls; a view can have only one parent, so both containers are emptied before
     * it is added to either.
     */
    private View layoutPhoneLayout;
    private ImageView ivSearch;
    private EditTextClearable etSearch;
    private FrameLayout flQrcode;
    private TextView tvPhoneName;
    private FrameLayout tvPhoneSearch;

    private TagFlowLayout flowlayout;
    private RecyclerView rclView;
    private ProgressBar progressBar;
    private RecyclerView rclSearch;
    private LinearLayout llTitleBg;
    /*搜索*/
    private PltBoxSearchAdapter pltBoxSearchAdapter;
    /**
     * Suggestion strings shared with pltBoxSearchAdapter; the list is changed in place and the
     * adapter is notified, so it must not be replaced by another list.
     */
    private List<String> mPltSearchList = new ArrayList<>();
    /*tag*/
    private TagAdapter tagAdapter;
    /**
     * Film tags from the last list response; the click handler keeps at most one of them checked.
     */
    private List<PltBoxBean.DataDTO.FilmListDTO> mTagList = new ArrayList<>();
    /*列表*/
    private PltBoxListAdapter pltBoxListAdapter;
    private List<PltBoxBean.DataDTO.ListDTO> mPltboxList = new ArrayList<>();
    /**
     * 模糊检索传递字段
     */
    private String searchClickString;
    /**
     * Name of the checked tag, or null when no tag is checked; sent as film_name with each list
     * request.
     */
    private String filmName;

    /**
     * When false, the next debounce message skips the suggestion request once and then sets this
     * back to true.
     */
    private boolean isCanShowSearch = true;
    private boolean isSearchButtonSearch = false;
    private boolean isSearchButton = false;
    /**
     * Set by searchMode; while true, a debounce message sends no suggestion request and a
     * suggestion response that arrives is not shown.
     */
    private boolean isSearchIcon = false;
    /**
     * Created on the first QR image load and reused by later loads.
     */
    private ShowQrDialog dialog;

    /**
     * Message 1 is the debounced model-suggestion search and message 2 is one QR polling step;
     * both are removed in onDestroy.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (isCanShowSearch && !isSearchButtonSearch && !isSearchIcon) {
                    httpmodelSearch();
                }
                // Reset after every message 1, so a false value suppresses only one suggestion
                // request.
                isCanShowSearch = true;
            } else if (msg.what == 2) {
                httQrcodeModeData();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBarWhite();
        setContentView(R.layout.activity_plt_box);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        tvTopOpera = (TextView) findViewById(R.id.tv_top_opera);
        tvTopNotice = (TextView) findViewById(R.id.tv_top_notice);
        llPhoneLayout = (FrameLayout) findViewById(R.id.ll_phone_layout);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rclSearch = (RecyclerView) findViewById(R.id.rcl_search);
        llPhoneLayoutTop = (FrameLayout) findViewById(R.id.ll_phone_layout_top);
        // Inflated without a parent and attached by hand below, because the same view is later
        // moved into the floating container.
        layoutPhoneLayout = LayoutInflater.from(this).inflate(R.layout.plt_box_layout_phone, null);
        llPhoneLayout.removeAllViews();
        llPhoneLayout.addView(layoutPhoneLayout);
        ivSearch = layoutPhoneLayout.findViewById(R.id.iv_search);
        etSearch = layoutPhoneLayout.findViewById(R.id.et_search);
        flQrcode = layoutPhoneLayout.findViewById(R.id.fl_qrcode);
        tvPhoneName = layoutPhoneLayout.findViewById(R.id.tv_phone_name);
        tvPhoneSearch = layoutPhoneLayout.findViewById(R.id.tv_phone_search);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvTopOpera.setOnClickListener(this);
        tvTopNotice.setOnClickListener(this);
        flQrcode.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvPhoneSearch.setOnClickListener(this);
        // The device model is shown in the bar, and the "search my phone" button copies it into
        // the search field.
        String mobileType = CommonUtil.getMobileType();
        tvPhoneName.setText(mobileType);
        // Sets up the watcher and all three adapters before the first list request; the request's
        // callback fills mTagList and mPltboxList through those adapters.
        setPullRefresher();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            case R.id.tv_top_opera://填写操作说明
                bundle = new Bundle();
                bundle.putInt("TYPE", 7);
                bundle.putString("TITLE", mContext.getResources().getString(R.string.plt_box_operation));
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_top_notice://填写注意事项
                // Request code 1 and the "name" extra are read back in onActivityResult.
                startActivityForResult(new Intent(this, PltBoxNoticeActivity.class), 1);
                break;
            case R.id.fl_qrcode: //扫描二维码搜索 判断是否有二维码链接
                httpGetDetailsData();
                break;
            case R.id.iv_search: //搜索(按钮)
                searchMode();
                break;
            case R.id.tv_phone_search://查询自己的手机型号
                isSearchButton = false; //不是模糊检索 是手机型号
                isCanShowSearch = true;
                // Setting the text fires the watcher, so the device model goes through the
                // debounced suggestion search; isCanShowSearch is true so that search is not
                // skipped.
                etSearch.setText(tvPhoneName.getText().toString());
                mPltboxList.clear();
                pltBoxListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Runs the list search for the current text. hasMessages(1) matters when the text was just set
     * in code: the QR and notice paths call setText and then this method, so a debounce message is
     * pending, isCanShowSearch becomes false, and the handler drops that message instead of
     * reopening suggestions. After a plain icon press with no text change, no message is pending
     * and nothing is suppressed.
     */
    private void searchMode() {
        isSearchIcon = true;
        isCanShowSearch = !handler.hasMessages(1);
        isSearchButton = false;
        searchClickString = etSearch.getText().toString();
        rclSearch.setVisibility(View.GONE);
        rclView.setVisibility(View.VISIBLE);
        flowlayout.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(mContext);
        refreshData();
    }

    private void setPullRefresher() {
        etSearchChangeListener();
        initSearchAdapter();
        initFlowTagAdapter();
        initAdapter();
        httpDustFreeFilmList();
        // The listener fires on every scroll change and moves the shared model bar each time,
        // depending on whether scrollY has reached llPhoneLayout's top.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动超过手机型号栏时将其移到顶部悬浮容器
                if (nestedScrollView.getScrollY() >= llPhoneLayout.getTop()) {
                    llPhoneLayoutTop.setVisibility(View.VISIBLE);
                    llPhoneLayoutTop.removeAllViews();
                    llPhoneLayout.removeAllViews();
                    llPhoneLayoutTop.addView(layoutPhoneLayout);
                } else {
                    // INVISIBLE rather than GONE, so the floating container keeps its size while
                    // empty.
                    llPhoneLayoutTop.setVisibility(View.INVISIBLE);
                    llPhoneLayoutTop.removeAllViews();
                    llPhoneLayout.removeAllViews();
                    llPhoneLayout.addView(layoutPhoneLayout);
                }
            }
        });
    }

    /**
     * Time of the last text change, used by the 700 ms debounce.
     */
    private long preTime;

    private void etSearchChangeListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps searchClickString equal to the typed text, so a later list request uses it
                // even if no suggestion is picked.
                searchClickString = etSearch.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears both suppression flags, so typing always leads to a suggestion
                // request.
                isSearchButtonSearch = false;
                isSearchIcon = false;
                // At most one message 1 stays pending. For example, edits at 0, 300 and 500 ms
                // remove the earlier messages, and only the one sent at 500 ms fires, at 1200 ms.
                if (System.currentTimeMillis() - preTime <= 700) {
                    handler.removeMessages(1);
                }
                handler.sendEmptyMessageDelayed(1, 700);
                preTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending suggestion and QR polling messages, so no request starts after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initSearchAdapter() {
        pltBoxSearchAdapter = new PltBoxSearchAdapter(mContext, R.layout.item_plt_box_search, mPltSearchList);
        rclSearch.setLayoutManager(new LinearLayoutManager(mContext));
        rclSearch.setAdapter(pltBoxSearchAdapter);
        pltBoxSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mPltSearchList, the same list the adapter renders.
                searchClickString = mPltSearchList.get(position);
                rclSearch.setVisibility(View.GONE);
                rclView.setVisibility(View.VISIBLE);
                flowlayout.setVisibility(View.VISIBLE);
                isSearchIcon = false;
                // The setText below schedules a debounce message; false makes the handler skip it,
                // so the list of suggestions does not reopen for the value just chosen.
                isCanShowSearch = false;
                isSearchButton = false;
                KeyboardUtil.hideKeyboard(mContext);
                etSearch.setText(searchClickString);
                refreshData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initFlowTagAdapter() {
        tagAdapter = new TagAdapter<PltBoxBean.DataDTO.FilmListDTO>(mTagList) {
            @Override
            public View getView(FlowLayout parent, int position, PltBoxBean.DataDTO.FilmListDTO s) {
                // A new tag view is inflated for each item whenever tagAdapter is notified.
                ConstraintLayout tv = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_plt_box_tag, parent, false);
                ImageView ivBg = tv.findViewById(R.id.iv_bg);
                TextView tvName = tv.findViewById(R.id.tv_name);
                tvName.setText(s.name);
                if (s.isChecked) {
                    ivBg.setImageAlpha(255);
                    // A color string shorter than 7 characters, such as "#FFF", is replaced by a
                    // fixed color, because Color.parseColor needs the #RRGGBB or #AARRGGBB form.
                    ivBg.setColorFilter(Color.parseColor(s.color.length()<7?"#8FAFDB":s.color));
                    tvName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Unchecked tags hide their background by full transparency and a transparent
                    // filter.
                    ivBg.setImageAlpha(0);
                    ivBg.setColorFilter(Color.parseColor("#00000000"));
                    tvName.setTextColor(getResources().getColor(R.color.text_666));
                }
                return tv;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Cleared first, so unchecking the current tag sends no film filter; checking
                // another tag clears every tag and then checks only that one.
                filmName = null;
                if (mTagList.get(position).isChecked) { //点击本身处于选中的
                    mTagList.get(position).isChecked = false;
                } else {  //点击本身处于未选中的
                    for (PltBoxBean.DataDTO.FilmListDTO dto : mTagList) {
                        dto.isChecked = false;
                    }
                    mTagList.get(position).isChecked = true;
                    filmName = mTagList.get(position).name;
                }
                tagAdapter.notifyDataChanged();
                refreshData();
                return false;
            }
        });
    }

    private void initAdapter() {
        pltBoxListAdapter = new PltBoxListAdapter(mContext, R.layout.item_plt_box_list, mPltboxList);
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        rclView.setAdapter(pltBoxListAdapter);
    }

    /**
     * Old rows are cleared at once, so they are not shown while the new request runs.
     */
    private void refreshData() {
        mPltboxList.clear();
        pltBoxListAdapter.notifyDataSetChanged();
        httpDustFreeFilmList();
    }

    /**
     * 型号模糊检索
     */
    private void httpmodelSearch() {
        String etText = etSearch.getText().toString();
        // Empty text closes suggestions, drops the search term and reloads the unfiltered list
        // instead of calling the server for suggestions.
        if (TextUtils.isEmpty(etText)) {
            rclSearch.setVisibility(View.GONE);
            rclView.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.VISIBLE);
            mPltSearchList.clear();
            pltBoxSearchAdapter.notifyDataSetChanged();
            searchClickString = null;
            httpDustFreeFilmList();
            return;
        }

        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/model_search", Consts.POST);
        mRequest.add("search", etText);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<PltBoxSearchBean>
                (mContext, true, PltBoxSearchBean.class) {

            @Override
            public void doWork(PltBoxSearchBean searchBean, String code) {
                if (TextUtils.equals("1", code)) {
                    mPltSearchList.clear();
                    if (searchBean.data != null && searchBean.data.list != null) {
                        mPltSearchList.addAll(searchBean.data.list);
                        pltBoxSearchAdapter.notifyDataSetChanged();
                        // The flags are read when the response arrives, so a search icon press
                        // after the request started still keeps suggestions hidden; an empty
                        // result shows the film list again.
                        if (mPltSearchList.size() > 0 && !isSearchButtonSearch && !isSearchIcon) {
                            rclSearch.setVisibility(View.VISIBLE);
                            rclView.setVisibility(View.GONE);
                            flowlayout.setVisibility(View.GONE);
                        } else {
                            rclSearch.setVisibility(View.GONE);
                            rclView.setVisibility(View.VISIBLE);
                            flowlayout.setVisibility(View.VISIBLE);
                        }
                        // Reset only when the response carries a list.
                        isSearchButtonSearch = false;
                        isSearchIcon = false;
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                progressBar.setVisibility(View.GONE);
            }
        }, true, false);

    }

    /**
     * 除尘膜列表检索
     */
    private void httpDustFreeFilmList() {
        // Sends the language, the current search text and the checked film name; the progress bar
        // is hidden in doWork and again in onFinally.
        progressBar.setVisibility(View.VISIBLE);
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/dust_free_film_list", Consts.POST);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        mRequest.add("search", searchClickString);
        mRequest.add("film_name", filmName);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<PltBoxBean>
                (mContext, true, PltBoxBean.class) {

            @Override
            public void doWork(PltBoxBean bean, String code) {
                progressBar.setVisibility(View.GONE);
                if (TextUtils.equals("1", code)) {
                    // The tags are replaced by the server's film_list on each successful response.
                    mTagList.clear();
                    PltBoxBean.DataDTO.FilmListDTO filmListDTO = null;
                    if (bean.data != null && bean.data.film_list != null) {
                        mTagList.addAll(bean.data.film_list);
                        // Re-checks the tag whose name matches filmName and unchecks the others,
                        // so the selection survives the reload by name; with no filmName the loop
                        // is skipped.
                        if (!TextUtils.isEmpty(filmName)) {
                            for (PltBoxBean.DataDTO.FilmListDTO dto : mTagList) {
                                if (dto.name.equals(filmName)) {
                                    dto.isChecked = true;
                                    filmListDTO = dto;
                                } else {
                                    dto.isChecked = false;
                                }
                            }
                        }
                        tagAdapter.notifyDataChanged();
                        // The tag row is hidden when the server returns no films.
                        flowlayout.setVisibility(mTagList.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                    // The previous rows are dropped on every successful response, even if it has
                    // no list.
                    mPltboxList.clear();
                    if (bean.data != null && bean.data.list != null) {
                        mPltboxList.addAll(bean.data.list);
                        if (filmListDTO != null) {
                            for (PltBoxBean.DataDTO.ListDTO dto : mPltboxList) {
                                // With a tag checked, every row takes that film's color; for
                                // example, a checked tag with "#8FAFDB" sets all rows to
                                // "#8FAFDB".
                                dto.color = filmListDTO.color;
                            }
                        }
                        pltBoxListAdapter.setSearchClickString(searchClickString);
                        pltBoxListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                progressBar.setVisibility(View.GONE);
                isSearchButton = false;
            }
        }, true, false);

    }

    /**
     * 获取防抖模型二维码
     */
    private void httpGetDetailsData() {
        // The QR image URL stored in preferences; with none stored, a failure toast is shown and
        // no polling starts.
        String current_qr_code = PreferencesUtils.getString(mContext, SpParam.DUST_CODE);
        if (!TextUtils.isEmpty(current_qr_code)) {
            // The bitmap is requested at two thirds of the screen width, for example a 1080 px
            // screen gives min 360 and a 720 × 720 image.
            final int min = WUtils.getScreenWidth(mContext) / 3;
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(min * 2, min * 2);
            Glide.with(mContext)
                    .asBitmap()
                    .load(current_qr_code)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            hideCustomProgress();
                            // Only the first loaded bitmap is passed to the dialog; later loads
                            // reuse that dialog instance as it is.
                            if (dialog == null) {
                                dialog = new ShowQrDialog(mContext, resource, 1);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Closing the dialog cancels the pending poll, which ends
                                        // QR polling.
                                        handler.removeMessages(2);
                                    }
                                });
                            }
                            // Polling starts only when the dialog is newly shown, so repeated taps
                            // do not start a second poll loop.
                            if (!dialog.isShowing()) {
                                dialog.show();
                                handler.sendEmptyMessageDelayed(2, 1500);
                            }
                        }
                    });

        } else {
            ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
        }
    }


    /**
     * 获取二维码模型
     */
    private void httQrcodeModeData() {
        // Asks the server for the model linked to the stored user id; each call is one poll step
        // started by message 2.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_model", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<QrcodeBoxResultBean>
                (PltBoxActivity.this, true, QrcodeBoxResultBean.class) {
            @Override
            public void doWork(QrcodeBoxResultBean bean, String code) {
                // A returned model ends polling: the dialog closes and the model is searched. No
                // model, or a code other than "1", schedules the next poll in 1.5 s.
                if (TextUtils.equals("1", code)) {
                    if (bean.data != null && !TextUtils.isEmpty(bean.data.model)) {
                        // The dialog is not null here, because message 2 is only sent after the
                        // dialog has been created.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // setText fires the watcher and schedules a debounce message; searchMode
                        // then suppresses it and runs the list search.
                        etSearch.setText(bean.data.model);
                        searchMode();
                    } else if (dialog.isShowing()) {
                        handler.sendEmptyMessageDelayed(2, 1500);
                    }
                } else if (dialog.isShowing()) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
            }
        }, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The notice screen is expected to return result code 200 with the model in the "name"
        // extra, which is searched the same way as a QR result.
        if (resultCode == 200 && requestCode == 1) {
            String name = data.getStringExtra("name");
            etSearch.setText(name);
            searchMode();
        }

    }

}
