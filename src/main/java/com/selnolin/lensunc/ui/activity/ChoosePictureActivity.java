/*
 * Shows a paged, three-column grid of pictures fetched from the server for the stored user id, and
 * hands the tapped item's data back to the caller as the "bit" extra with RESULT_OK. getList
 * increments pageNum before each POST, so pull-to-refresh and the reload after a delete first
 * empty the adapter and reset pageNum to 0, while load-more just asks for the next page. The
 * manager button toggles an edit mode in which taps select items instead, the all checkbox and
 * delete button follow the adapter's checked count, and confirmed deletions send the comma-joined
 * ids and then reload from page one. The retention toggle and a duration popup post the retention
 * setting, and the response handler persists it to preferences and updates the icon and the
 * 24-hour hint. When fromType is 1, the editing and retention controls are hidden.
 */
package com.selnolin.lensunc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.CommonBean;
import com.selnolin.lensunc.bean.DownloadHtmlBean;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.TimeLongPopupWindow;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.ChoosePictureAdapter;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChoosePictureActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tv24Delete;
    private LinearLayout llTitleBg;
    private LinearLayout llTopLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChoosePictureAdapter mAdapter;
    private FrameLayout emptyLayout;
    /**
     * Last page number requested; getList pre-increments it, so 0 means nothing has been loaded
     * yet and the next request asks for page 1.
     */
    private int pageNum = 0;//翻页
    /**
     * Read from the "fromType" extra, defaulting to 0; the value 1 hides the select and delete
     * controls in initView and the retention layout in initData.
     */
    private int fromType;
    private LinearLayout titleTopRightIsSaveLayout;
    private ImageView choosePictureManager;
    private CheckBox choosePictureAllCb;
    private TextView choosePictureDeleteTv;
    /**
     * When true, item taps toggle selection; when false, a tap returns the item to the caller and
     * finishes.
     */
    private boolean isEdit = false;
    private TextView titleTopRightIsSaveTv;
    private ImageView titleTopRightIsSaveIv;
    /**
     * Mirrors the "IS_RETAIN_PICTURES_BOOBLE" preference; it is set to the intended new state
     * before the server call and only written to preferences in the response handler.
     */
    private boolean retainSwitch = false;
    private TimeLongPopupWindow timeLongPopupWindow;
    /**
     * 1-based retention duration taken from the popup as position + 1, or -1 when nothing is
     * stored; the value 1 is the one that shows the 24-hour hint.
     */
    private int timeLongType = -1;
    /**
     * Filled only once, when the popup is first built; the order fixes the mapping 24 hours → 1, 7
     * days → 2, 1 month → 3.
     */
    private List<String> timeLongTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);
        hideControlLayout();
    }

    @Override
    public void initView() {
        // fromType has to be read here, before the fromType == 1 check at the end of this method.
        if (getIntent() != null) {
            Intent intent = getIntent();
            fromType = intent.getIntExtra("fromType", 0);
        }
        llTopLayout = (LinearLayout) findViewById(R.id.ll_top_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        tv24Delete = (TextView) findViewById(R.id.tv_24_delete);
        titleTopRightIsSaveLayout = (LinearLayout) findViewById(R.id.titleTopRightIsSaveLayout);
        titleTopRightIsSaveTv = (TextView) findViewById(R.id.titleTopRightIsSaveTv);
        titleTopRightIsSaveIv = (ImageView) findViewById(R.id.titleTopRightIsSaveIv);

        titleTopRightIsSaveTv.setText(getResources().getText(R.string.diy_double_image_delete_image));
        titleTopRightIsSaveLayout.setVisibility(View.VISIBLE);

        choosePictureManager = (ImageView) findViewById(R.id.choosePictureManager);
        choosePictureAllCb = (CheckBox) findViewById(R.id.choosePictureAllCb);
        choosePictureDeleteTv = (TextView) findViewById(R.id.choosePictureDeleteTv);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyLayout = (FrameLayout) findViewById(R.id.emptyLayout);
        // Refresh resets the no-more-data footer, empties the adapter and sets pageNum to 0, so
        // getList fetches page 1 again instead of appending page n+1 after the old rows.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.resetNoMoreData();
            mAdapter.clearData();
            pageNum = 0;
            getList();
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more calls getList without any reset, so its pre-increment moves on to the next
        // page.
        refreshLayout.setOnLoadMoreListener(layout -> getList());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Zero durations and disabled change animations make check-state updates redraw in place
        // without animating.
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mAdapter = new ChoosePictureAdapter(this);
        getList();
        // In edit mode a tap toggles that position, then delete is enabled only while at least one
        // item is checked, and the all checkbox is ticked only when every item is checked (3 of 3
        // ticks it, 2 of 3 clears it); otherwise the tapped data goes back under "bit" and the
        // screen closes.
        mAdapter.setOnItemClickCallback((position, data) -> {
            if (isEdit) {
                mAdapter.setCheckPosition(position);
                if (mAdapter.getCheckedCount() > 0) {
                    choosePictureDeleteTv.setEnabled(true);
                } else {
                    choosePictureDeleteTv.setEnabled(false);
                }
                if (mAdapter.getCheckedCount() == mAdapter.getAllCount()) {
                    choosePictureAllCb.setChecked(true);
                } else {
                    choosePictureAllCb.setChecked(false);
                }
            } else {
                Intent data1 = new Intent();
                data1.putExtra("bit", data);
                setResult(RESULT_OK, data1);
                finish();
            }
        });
        recyclerView.setAdapter(mAdapter);

        llTitleBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .init();
        // Removing these three controls also makes edit mode unreachable, because the manager
        // button is what toggles isEdit.
        if (fromType == 1) {
            choosePictureManager.setVisibility(View.GONE);
            choosePictureAllCb.setVisibility(View.GONE);
            choosePictureDeleteTv.setVisibility(View.GONE);
        }
    }


    /**
     * Calling setChecked does not fire the checkbox's OnClickListener, so this changes only the
     * display, not the adapter's selection.
     */
    public void setAllCheck() {
        choosePictureAllCb.setChecked(true);
    }


    public void cancelAllCheck() {
        choosePictureAllCb.setChecked(false);
    }


    /**
     * POSTs the user id and the next page number to the picture list endpoint; the response
     * handler appends results and switches between the list and the empty view.
     */
    private void getList() {
        LogUtil.d("获取H5上传图片");
        mRequest = NoHttp.createStringRequest(HttpIP.Download_From_Html, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        // After a reset to 0 this sends page 1; each load-more sends one page higher.
        ++pageNum;
        mRequest.add("page", pageNum + "");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<DownloadHtmlBean>(mContext, true, DownloadHtmlBean.class) {
            @Override
            public void doWork(DownloadHtmlBean bean, String code) {
                try {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // With msgcode "1", a non-empty img field is taken to mean the page has
                    // results and its list is appended; an empty img on page 1 prompts the user to
                    // upload, and on later pages it marks that there is no more data.
                    if ("1".equals(bean.getMsgcode())) {
                        if (!TextUtils.isEmpty(bean.getData().getImg())) {
                            mAdapter.addData(bean.getData().getList());
                        } else {
                            if (pageNum == 1) {
                                showToast(getString(R.string.scan_to_upload));
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                    // The empty layout replaces the refresh layout whenever the adapter holds no
                    // items, for example when page 1 came back empty.
                    if (mAdapter != null && mAdapter.getData().size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject response, String code, boolean isSuccess) {
                super.onFinally(response, code, isSuccess);
                // The refresh header shows success only when msgcode is "1". The server's msg is
                // toasted only when isSuccess is false.
                refreshLayout.finishRefresh(response.optString("msgcode").equals("1"));
                // Load-more is finished here as well as in doWork, so the footer stops even when
                // doWork is not reached.
                refreshLayout.finishLoadMore();
                if (!isSuccess) showToast(response.optString("msg"));
            }
        }, true, true);
    }


    /**
     * POSTs the comma-joined ids with type "4"; on msgcode "1" it clears the select-all and delete
     * state and reloads the list from page 1, while isEdit stays as it was.
     */
    private void delete(String ids) {
        mRequest = NoHttp.createStringRequest(HttpIP.Picture_Del, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", "4");
        mRequest.add("ids", ids);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CommonBean>(mContext, true, CommonBean.class) {
            @Override
            public void doWork(CommonBean bean, String code) {
                try {
                    if ("1".equals(bean.getMsgcode())) {
                        choosePictureAllCb.setChecked(false);
                        choosePictureDeleteTv.setEnabled(false);
                        mAdapter.clearData();
                        // Reset to 0 so getList's pre-increment requests page 1 after the adapter
                        // has been cleared.
                        pageNum = 0;
                        getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject response, String code, boolean isSuccess) {
                super.onFinally(response, code, isSuccess);
                LogUtil.d("删除H5图片" + response);
            }
        }, true, true);
    }


    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        choosePictureDeleteTv.setOnClickListener(this);
        choosePictureAllCb.setOnClickListener(this);
        titleTopRightIsSaveTv.setOnClickListener(this);
        titleTopRightIsSaveIv.setOnClickListener(this);
        choosePictureManager.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Restores the retention state saved by submitPictureReserveSwitch; the defaults -1 and
        // false mean no retention has been chosen.
        timeLongType = PreferencesUtils.getInt(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_TIME", -1);
        retainSwitch = PreferencesUtils.getBoolean(mContext, "IS_RETAIN_PICTURES_BOOBLE", false);
        titleTopRightIsSaveIv.setImageResource(retainSwitch ? R.mipmap.choose_picture_select_ic : R.mipmap.choose_picture_unselect_ic);
        // The 24-hour hint is shown only when retention is on and the duration is 1, the first
        // popup row.
        if (retainSwitch && timeLongType == 1) {
            tv24Delete.setVisibility(View.VISIBLE);
        } else {
            tv24Delete.setVisibility(View.GONE);
        }
        if (fromType == 1) {
            titleTopRightIsSaveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            // Collects the ids of the selected items, e.g. ids 5 and 9 build "5,9," and the
            // trailing comma is then removed to give "5,9"; a length of at most 1 means no id was
            // added, so nothing is asked.
            case R.id.choosePictureDeleteTv:
                List<DownloadHtmlBean.DataBean.ListBean> allData = mAdapter.getData();
                if (allData.size() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < allData.size(); i++) {
                    if (allData.get(i).isSelect()) {
                        sb.append(allData.get(i).getId());
                        sb.append(",");
                    }
                }
                if (sb.length() <= 1) {
                    return;
                }
                sb.deleteCharAt(sb.length() - 1);
                showIsDeleteDialog(sb);
                break;
            // The checkbox's new checked state decides between checking all items and clearing
            // them, and the delete button is enabled to match.
            case R.id.choosePictureAllCb:
                if (choosePictureAllCb.isChecked()) {
                    mAdapter.checkAll();
                    choosePictureDeleteTv.setEnabled(true);
                } else {
                    mAdapter.clearCheck();
                    choosePictureDeleteTv.setEnabled(false);
                }
                break;
            // The new state is worked out from the stored preference, not from the field. Turning
            // retention on first asks for a duration, and the request is sent only after one is
            // picked; turning it off submits at once with the current timeLongType.
            case R.id.titleTopRightIsSaveIv:
                retainSwitch = !PreferencesUtils.getBoolean(mContext, "IS_RETAIN_PICTURES_BOOBLE", false);
                if (retainSwitch) {
                    //开启 去选择保存时间
                    showPopupPrintTypeModel();
                } else {
                    //关闭
                    submitPictureReserveSwitch();
                }
                break;
            case R.id.choosePictureManager:
                isEdit = !isEdit;
                updateIsEdit();
                break;
        }
    }

    /**
     * Every switch, in either direction, clears the all checkbox and the adapter's selection;
     * INVISIBLE keeps the controls' space in the layout.
     */
    private void updateIsEdit() {
        choosePictureAllCb.setChecked(false);//置空全选状态
        mAdapter.setEdit(isEdit);
        mAdapter.clearCheck();
        if (isEdit) {
            choosePictureAllCb.setVisibility(View.VISIBLE);
            choosePictureDeleteTv.setVisibility(View.VISIBLE);
        } else {
            choosePictureAllCb.setVisibility(View.INVISIBLE);
            choosePictureDeleteTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The popup is built once: the labels, the listener and the first highlight are set on the
     * first show only, and later shows just move the highlight to timeLongType - 1 (a stored 2
     * highlights row 1). The listener turns a picked row into timeLongType = position + 1, e.g.
     * row 2 (1 month) gives 3.
     */
    private void showPopupPrintTypeModel() {
        if (timeLongPopupWindow == null) {
            timeLongTypeList.add(getResources().getString(R.string.diy_double_image_time_hours_24));
            timeLongTypeList.add(getResources().getString(R.string.diy_double_image_time_days_7));
            timeLongTypeList.add(getResources().getString(R.string.diy_double_image_time_month_1));
            timeLongPopupWindow = new TimeLongPopupWindow(mContext);
            timeLongPopupWindow.setPopuWindowListener(new TimeLongPopupWindow.IPopuWindowListener() {
                @Override
                public void onItemClick(int position) {
                    retainSwitch = true;
                    timeLongType = position + 1;
                    submitPictureReserveSwitch();
                }
            });
            timeLongPopupWindow.setListData(timeLongTypeList, timeLongType - 1);
        } else {
            timeLongPopupWindow.notifyDataSetChanged(timeLongType - 1);
        }
        // Anchored at the top right of the retention layout, with offsets of 70dp and 80dp
        // converted to pixels for this screen.
        timeLongPopupWindow.showAtLocation(titleTopRightIsSaveLayout, Gravity.TOP | Gravity.RIGHT, ScreenUtils.dip2px(mContext, 70.0F), ScreenUtils.dip2px(mContext, 80.0F));
    }

    //是否删除图片
    private void showIsDeleteDialog(StringBuilder deleteIds) {
        new AlertView(getResources().getString(R.string.ai_choose_picture3), null,
                getResources().getString(R.string.cancel),
                new String[]{getResources().getString(R.string.sure)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Only button position 0 starts the deletion; any other choice just closes the
                // dialog.
                if (position == 0) {
                    delete(deleteIds.toString());
                }
            }
        }).show();
    }

    //提交图片 保留开关信息
    private void submitPictureReserveSwitch() {
        Log.e("AAA", "submitPictureReserveSwitch: uid:" + PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest = NoHttp.createStringRequest(HttpIP.PICTURE_RESERVE_SWITCH, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        // is_reserve is 2 when retention is on and 1 when it is off; type carries timeLongType,
        // which is still -1 if no duration was ever picked.
        int isReserve = retainSwitch ? 0x02 : 0x01;
        mRequest.add("is_reserve", isReserve);
        mRequest.add("type", timeLongType);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(mContext, true, MyInfoBean.class) {
            @Override
            public void doWork(MyInfoBean bean, String code) {
                try {
                    // The icon, both preferences and the hint are updated only here in doWork, so
                    // a request that never reaches doWork leaves the stored state unchanged.
                    titleTopRightIsSaveIv.setImageResource(retainSwitch ? R.mipmap.choose_picture_select_ic : R.mipmap.choose_picture_unselect_ic);
                    PreferencesUtils.putBoolean(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_BOOBLE", retainSwitch);
                    PreferencesUtils.putInt(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_TIME", timeLongType);
                    if (retainSwitch && timeLongType == 1) {
                        tv24Delete.setVisibility(View.VISIBLE);
                    } else {
                        tv24Delete.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject response, String code, boolean isSuccess) {
                super.onFinally(response, code, isSuccess);
            }
        }, true, true);
    }
}
