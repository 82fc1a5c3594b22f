/*
 * Shows a paged list of AI tasks, grouped into parent entries that hold child items. Tapping a
 * child sends its image back through an EventBus event; in delete mode, tapping toggles the
 * child's selection for a server-side batch delete. getTaskList posts the user id, the aiType from
 * the launching intent and the current page, then appends each page to dataBeans, the list the
 * adapter reads. Selection and delete-mode flags live on the child beans themselves, and
 * updateSelectText recounts them into selectCount, totalCount and the comma-joined selectTaskIds
 * that delRequestData sends. setPullRefresher fires the first request from initView and that
 * request reads aiType, so initData must already have run.
 */
package com.selnolin.lensunc.ui.airepair;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.AiTaskDataBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.ImgAiTaskEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.AiTaskItemAdapter;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * AI任务列表
 */
public class AiTaskListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private CheckBox tvTitleRightAll;
    private TextView tvTitle, tvTitleLeft, tvTitleRight, tvTitleRight2;
    private FrameLayout flFragmentLayout;
    private TextView tvNumber, tvNumber2;

    private RecyclerView aiTaskRecycler;

    /**
     * The same list instance is handed to the adapter in initList, so every add, clear or removal
     * here must be followed by a notify call on aiTaskItemAdapter.
     */
    private ArrayList<AiTaskDataBean.DataChild.ListChild> dataBeans = new ArrayList<>();
    private AiTaskItemAdapter aiTaskItemAdapter;
    /**
     * One-based page number sent to the server; load-more raises it before requesting and
     * onFinally lowers it again when a request fails.
     */
    private int page = 1;
    private boolean isRequestSuccess = false;
    private String aiType;

    private CheckBox aiTaskAllCb;
    private TextView aiTaskDeleteTv;
    private RelativeLayout aiTaskAllLayout;
    /**
     * Counts of child items across all groups, selected and total, rebuilt by updateSelectText and
     * shown in the select-all label.
     */
    int selectCount = 0;
    int totalCount = 0;
    /**
     * Delete mode, toggled by the title's right button and copied onto every loaded child so the
     * adapter and the item listener know which mode applies.
     */
    private boolean isOpenDelete = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_task_list);
        hideControlLayout();
    }

    @Override
    public void initView() {
        changeTitle("");
        refreshLayout = ((SmartRefreshLayout) findViewById(R.id.smart_refresh));
        llTitleBg = ((LinearLayout) findViewById(R.id.ll_title_bg));
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        tvTitleLeft = ((TextView) findViewById(R.id.tv_title_left));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitleRightAll = ((CheckBox) findViewById(R.id.tv_title_right_all));
        tvTitleRight = ((TextView) findViewById(R.id.tv_title_right));
        tvTitleRight2 = ((TextView) findViewById(R.id.tv_title_right2));
        flFragmentLayout = ((FrameLayout) findViewById(R.id.fl_fragment_layout));
        tvNumber = ((TextView) findViewById(R.id.tv_number));
        tvNumber2 = ((TextView) findViewById(R.id.tv_number2));
        aiTaskRecycler = (RecyclerView) findViewById(R.id.aiTaskRecycler);
        aiTaskAllCb = (CheckBox) findViewById(R.id.aiTaskAllCb);
        aiTaskDeleteTv = (TextView) findViewById(R.id.aiTaskDeleteTv);
        aiTaskAllLayout = (RelativeLayout) findViewById(R.id.aiTaskAllLayout);


        tvTitle.setText(R.string.ai_repair1);
        llTitleBg.setBackgroundColor(Color.WHITE);
        tvTitleRight.setBackgroundResource(R.mipmap.submit);
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setText(getResources().getString(R.string.ai_repair8));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setPadding(ScreenUtils.dip2px(mContext,5),0,ScreenUtils.dip2px(mContext,5),0);
        // The cast assumes the title's right view sits directly inside a RelativeLayout; the width
        // wraps the text while the height is fixed at 32dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ScreenUtils.dip2px(mContext,32);
        tvTitleRight.setLayoutParams(layoutParams);
        initList();
        setPullRefresher();
    }

    /**
     * Configures the pull-to-refresh header and load-more footer, wires both gestures to
     * getTaskList and then starts the first load.
     */
    private void setPullRefresher() {
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setEnableLoadMore(true);
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        refreshLayout.setRefreshFooter(classicsFooter);
        //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableAutoLoadMore(true);
        //设置是否启用越界回弹
        refreshLayout.setEnableOverScrollBounce(false);
        //上拉Footer时是否同时平移内容
        refreshLayout.setEnableFooterTranslationContent(true);
        //是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //是否在全部加载结束之后Footer跟随内容
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page is requested right away; if it fails, onFinally steps page back so
                // the next pull retries the same page, e.g. 3 fails, page returns to 2, the next
                // load-more asks for 3 again.
                page++;
                getTaskList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the no-more-data mark re-enables load-more after an earlier empty page,
                // and emptying dataBeans first means the response's addAll rebuilds the list from
                // page 1.
                refreshlayout.resetNoMoreData();
                dataBeans.clear();
                aiTaskItemAdapter.notifyDataSetChanged();
                page = 1;
                getTaskList();
            }
        });
        // Initial load, done without waiting for a pull gesture.
        getTaskList();
    }

    private void initList() {
        aiTaskItemAdapter = new AiTaskItemAdapter(mContext,dataBeans);

        // With no item animator, notifyItemChanged redraws a toggled row immediately instead of
        // cross-fading it.
        aiTaskRecycler.setItemAnimator(null);
        aiTaskRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        aiTaskRecycler.setAdapter(aiTaskItemAdapter);

        // The adapter reports the group index into dataBeans and the child index into that group's
        // list.
        aiTaskItemAdapter.setOnItemListener((position, childPosition, data) -> {
            AiTaskDataBean.DataChild.ListChild listChild = dataBeans.get(position);
            AiTaskDataBean.DataChild.ListChild.ListChildListChild listChildListChildListChild = listChild.getList().get(childPosition);
            // In delete mode a tap only flips the child's selection and recounts. Otherwise the
            // child's image is posted as an ImgAiTaskEvent, the activities registered in
            // ActivityStack under the three AI screen names are removed, and this screen closes.
            if (listChildListChildListChild.isOpenDelete()){
                listChildListChildListChild.setSelect(!listChildListChildListChild.isSelect());
                //刷新当前item
                aiTaskItemAdapter.notifyItemChanged(position);
                //检测选中的数量
                updateSelectText();
            }else {
                ImgAiTaskEvent imgTaskEvent = new ImgAiTaskEvent(listChildListChildListChild.getImg());
                EventBus.getDefault().post(imgTaskEvent);
                ActivityStack.getScreenManager().removeActivity("AiExpansionActivity");
                ActivityStack.getScreenManager().removeActivity("AiMattingActivity");
                ActivityStack.getScreenManager().removeActivity("AiRepairActivity");
                finish();
            }
        });
    }

    /**
     * Comma-joined ids of the selected children, e.g. "12,15", rebuilt by updateSelectText and
     * sent as task_ids by delRequestData.
     */
    private String selectTaskIds;

    /**
     * Walks every group, skipping groups whose child list is null. Example: groups with 2 and 3
     * children where ids 12 and 15 are selected give selectCount 2, totalCount 5 and a buffer
     * "12,15," trimmed to "12,15".
     */
    private void updateSelectText() {
        selectCount = 0;
        totalCount = 0;
        selectTaskIds = "";
        StringBuffer taskIds = new StringBuffer();
        for (AiTaskDataBean.DataChild.ListChild bean : dataBeans) {
            List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = bean.getList();
            if (list != null){
                for (AiTaskDataBean.DataChild.ListChild.ListChildListChild listChild : list) {
                    if (listChild.isSelect()){
                        selectCount++;
                        taskIds.append(listChild.getId()).append(",");
                    }
                    totalCount++;
                }
            }
        }

        selectTaskIds = taskIds.toString();
        // Drops the trailing comma left by the loop; with nothing selected the buffer is empty and
        // stays empty.
        if (!TextUtils.isEmpty(selectTaskIds) && selectTaskIds.endsWith(",")){
            selectTaskIds = selectTaskIds.substring(0,selectTaskIds.length()-1);
        }

        updateSelectText2();
    }

    /**
     * Refreshes the bottom bar from the current counts without recounting, so callers must update
     * selectCount and totalCount first. The label reads like the select-all text followed by
     * "（2/5）".
     */
    private void updateSelectText2() {
        aiTaskAllCb.setText(getString(R.string.select_all) + "（" + selectCount + "/" + totalCount + "）");
        // The checkbox is checked only when at least one child exists and every child is selected;
        // an empty list always shows it unchecked.
        if (totalCount > 0){
            aiTaskAllCb.setChecked(selectCount == totalCount);
        }else {
            aiTaskAllCb.setChecked(false);
        }

        // The delete button turns red with the active icon once anything is selected and grey with
        // the inactive icon otherwise; the icon is placed above the text.
        if (selectCount > 0){
            aiTaskDeleteTv.setTextColor(ContextCompat.getColor(mContext, R.color.materialcolorpicker__red));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_delete);
            aiTaskDeleteTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
        }else {
            aiTaskDeleteTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_9e));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_delete_un);
            aiTaskDeleteTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        aiTaskDeleteTv.setOnClickListener(this);
        aiTaskAllCb.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // When the extra is absent, aiType stays null and is still added as the "type"
            // parameter.
            aiType = intent.getStringExtra("aiType");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.aiTaskAllCb){
            //全选
            for (AiTaskDataBean.DataChild.ListChild bean : dataBeans) {
                List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = bean.getList();
                if (list != null){
                    for (AiTaskDataBean.DataChild.ListChild.ListChildListChild listChild : list) {
                        listChild.setSelect(aiTaskAllCb.isChecked());
                    }
                }
            }
            // A CheckBox has already flipped its checked state when onClick runs, so the loop
            // above applied the new state to every child; the recount then updates the label and
            // the delete button.
            aiTaskItemAdapter.notifyDataSetChanged();
            updateSelectText();
        }else if (id == R.id.tv_title_right) {
            //是否开启删除
            if (isOpenDelete){
                // Leaving delete mode hides the bottom bar and clears every selection, so no
                // choice carries over into the next time delete mode is opened.
                isOpenDelete = false;
                tvTitleRight.setText(getResources().getString(R.string.ai_repair8));
                aiTaskAllLayout.setVisibility(View.GONE);
                //取消全选
                for (AiTaskDataBean.DataChild.ListChild bean : dataBeans) {
                    List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = bean.getList();
                    if (list != null){
                        for (AiTaskDataBean.DataChild.ListChild.ListChildListChild listChild : list) {
                            listChild.setSelect(false);
                        }
                    }
                }
            }else {
                // Entering delete mode relabels the button as cancel and shows the select-all and
                // delete bar.
                isOpenDelete = true;
                tvTitleRight.setText(getResources().getString(R.string.cancel));
                aiTaskAllLayout.setVisibility(View.VISIBLE);
            }
            //设置是否是显示删除模式
            for (AiTaskDataBean.DataChild.ListChild bean : dataBeans) {
                // Each loaded child gets the new mode, which the item listener checks to decide
                // between toggling a selection and returning the image.
                List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = bean.getList();
                if (list != null){
                    for (AiTaskDataBean.DataChild.ListChild.ListChildListChild listChild : list) {
                        listChild.setOpenDelete(isOpenDelete);
                    }
                }
            }
            //刷新列表
            aiTaskItemAdapter.notifyDataSetChanged();
            //修改选中的item
            updateSelectText();
        }else if (id == R.id.aiTaskDeleteTv) {
            //删除
            if (selectCount > 0){
                // The confirmation dialog opens only when at least one child is selected; with
                // none selected the click does nothing.
                delShowDialog();
            }
        }
    }

    /**
     * Posts the list request for the current page. In doWork, a code of "1" with data appends the
     * page; a missing or empty page list marks the footer as finished, e.g. page 4 returning []
     * stops auto load-more until the next refresh.
     */
    private void getTaskList() {
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Task_List, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("type", aiType);
        mRequest.add("page", page);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiTaskDataBean>(this, true, AiTaskDataBean.class) {

            @Override
            public void doWork(AiTaskDataBean response, String code) {
                isRequestSuccess = true;
                LogUtil.d(this.getClass().getSimpleName() + "获取AI任务列表" + response.toString());
                try {
                    if (TextUtils.equals(code, "1")) {
                        AiTaskDataBean.DataChild data = response.getData();
                        if (data != null) {
                            List<AiTaskDataBean.DataChild.ListChild> list = data.getList();
                            if (list != null) {
                                dataBeans.addAll(list);
                            }
                            aiTaskItemAdapter.notifyDataSetChanged();//数据源改变之后重新刷新
                            //完成加载并标记没有更多数据
                            if (list == null || list.size() <= 0){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are stopped whichever gesture started the request, so neither
                // the header nor the footer keeps spinning.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                isRequestSuccess = true;
                if (!isSuccess) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    if (page > 1) {
                        page--;
                    }
                }
            }
        },true,true);
    }

    /**
     * Builds a centered dialog from delete_model_dialog, with its content text set to the delete
     * confirmation string.
     */
    public void delShowDialog() {
        final Dialog dialog;
        getLayoutInflater();
        //删除任务提示框
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.delete_model_dialog, null);
        TextView tv_content = viewDialog.findViewById(R.id.et_big_particulars_data);
        TextView bt_commit = viewDialog.findViewById(R.id.bt_uploadimage_commit);
        TextView bt_quit = viewDialog.findViewById(R.id.bt_uploadimage_quite);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.show();
        // Because the dialog is not cancelable, back or an outside tap cannot close it; only its
        // two buttons dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(viewDialog);
        tv_content.setText(R.string.sure_del);
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delRequestData();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the selected ids to the delete endpoint. On success it prunes the deleted children
     * from dataBeans in place instead of reloading the list.
     */
    private void delRequestData() {
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Del_Task, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("task_ids", selectTaskIds);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiTaskDataBean>(this, true, AiTaskDataBean.class) {

            @Override
            public void doWork(AiTaskDataBean response, String code) {
                LogUtil.d(this.getClass().getSimpleName() + "获取AI任务列表" + response.toString());
                try {
                    if (TextUtils.equals(code, "1")) {
                        //删除item
                        selectCount=0;
                        totalCount=0;
                        //删除成功
                        String[] split = selectTaskIds.split(",");
                        Iterator<AiTaskDataBean.DataChild.ListChild> iterator = dataBeans.iterator();
                        while (iterator.hasNext()){
                            AiTaskDataBean.DataChild.ListChild next = iterator.next();
                            List<AiTaskDataBean.DataChild.ListChild.ListChildListChild> list = next.getList();
                            Iterator<AiTaskDataBean.DataChild.ListChild.ListChildListChild> iteratorList = list.iterator();
                            while (iteratorList.hasNext()){
                                AiTaskDataBean.DataChild.ListChild.ListChildListChild next1 = iteratorList.next();
                                String s = String.valueOf(next1.getId());
                                boolean isDel = false;
                                for (String id : split) {
                                    if (TextUtils.equals(id,s)){
                                        isDel = true;
                                        iteratorList.remove();
                                    }
                                }
                                if (!isDel){
                                    next1.setSelect(false);
                                    totalCount++;
                                }
                            }
                            if (list.size() == 0){
                                iterator.remove();
                            }
                        }
                        aiTaskItemAdapter.notifyDataSetChanged();
                        // The ids were consumed by the loop above, so they are cleared.
                        // selectCount is already 0 and totalCount holds the surviving children, so
                        // updateSelectText2 can redraw the bar without a full recount.
                        selectTaskIds = "";
                        updateSelectText2();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getTaskList();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        },true,true);
    }
}
