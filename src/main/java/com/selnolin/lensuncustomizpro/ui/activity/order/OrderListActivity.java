/*
 * Lists orders page by page from one of two server routes, chosen by orderSelectedType (0 or 1),
 * in a pull-to-refresh list whose adapter shares dataAllList. Every reload path sets some of the
 * shared filter fields index, status, typeParam, order_no, start_time and end_time and then calls
 * httpRequestData. That path can be the type picker, the search panel, the status tabs, the pull
 * gestures or an EventBus event. httpRequestData empties the list when index is 1 and appends each
 * returned page. On entry setPullRefresher either opens the type picker or restores a saved type.
 * Row actions open other screens, show a preview overlay, or download order images and post them
 * in an event.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.scan.ScanInputNumberActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.OrderListAdapter;
import com.selnolin.lensuncustomizpro.ui.layoututils.OrderImagePreviewViewUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.OrderSearchViewUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.OrderTypeSelectViewUtils;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * initData binds listeners to views that initView looks up, so it depends on initView having run
 * first. setPullRefresher, called at the end of initData, sends the first request.
 */
public class OrderListActivity extends BaseBActivity {
    private static final String TAG = "OrderListActivity";
    /**
     * Bound to this activity in onCreate. onStop pauses its image loads, and onStart and onResume
     * resume them.
     */
    private RequestManager glideRequestManager;

    private RelativeLayout llBottom;
    private LinearLayout llTitleBg,llNo;
    private FrameLayout flDialogLayout, flSearchDialogLayout, flPreviewDialogLayout;


    /**
     * Handed to OrderListAdapter by reference in setRclAdapter. Every change here is followed by
     * an adapter notify call, and the row callbacks index into it by adapter position.
     */
    private List<OrderListBean.DataDTO.ListDTO> dataAllList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private ImageView ivBack, ivTitleRight, ivTitleRight2, ivModel;
    private LinearLayout llOrderAll, llOrderPickUp, llOrderLeaveComment, llOrderComplete;
    private TextView tvTitle, tvTitleRight, tvOrderAll, tvOrderAllNum, tvOrderPickUp, tvOrderPickUpNum, tvOrderLeaveComment;
    private TextView tvOrderLeaveCommentNum, tvOrderComplete, tvOrderCompleteNum;
    private TextView tvTipsBottom;
    private OrderListAdapter adapter;
    /**
     * Passed as the last argument of the list request. httpRequestData forces it to true whenever
     * index is 1, so it is true for first-page loads and false only for the later pages requested
     * by onLoadMore.
     */
    boolean isLoading = true;
    /**
     * Page number sent as page, where 1 means a fresh list. onLoadMore increments it, and
     * refreshError steps it back when a later page fails.
     */
    private int index = 1;
    /**
     * Selected status tab for type 1 orders: 0 for the all tab, 1 pick-up, 2 leave-comment, 3
     * complete. It is sent as status only for type 1.
     */
    private int status = 0;
    /**
     * Index chosen in the search panel, sent as type only for type 0 orders. A text search resets
     * it to 0.
     */
    private int typeParam = 0;
    /**
     * order_no filters by order number when it is non-empty. start_time and end_time come from the
     * search panel and are sent only for type 0.
     */
    private String order_no,start_time,end_time;
    /**
     * isExpendOrderType tracks whether the type picker is open and drives the title arrow.
     * isCOrder comes from the launching intent and forces type 1 on entry.
     */
    private boolean isExpendOrderType = false, isCOrder;
    private int orderSelectedType = -1;//订单状态 (-1是初始状态)，0是三件套订单,1是商业订单
    private OrderTypeSelectViewUtils orderTypeSelectViewUtils;
    private OrderSearchViewUtils orderSearchViewUtils;
    private OrderImagePreviewViewUtils orderImagePreviewViewUtils;
    /**
     * Built on the first diy download and then reused. Its listener reads the queue fields below
     * rather than captured arguments, so each new download overwrites those fields before it
     * starts.
     */
    private FileDownloadQueueSet queueSetdMultiple;
    private int queueImageListSize;
    private boolean queueIsDoublePrint;
    private String queueDrawId;
    /**
     * Local paths of finished downloads, ordered so that the file tagged 0 comes first. It is
     * cleared at the start of each diy download.
     */
    private List<String> ImageListLocal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_b);
        hideControlLayout();
        glideRequestManager = Glide.with(this);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        ivTitleRight2 = findViewById(R.id.iv_title_right2);
        llBottom = findViewById(R.id.ll_bottom);
        llOrderAll = findViewById(R.id.ll_order_all);
        tvOrderAll = findViewById(R.id.tv_order_all);
        tvOrderAllNum = findViewById(R.id.tv_order_all_num);
        llOrderPickUp = findViewById(R.id.ll_order_pick_up);
        tvOrderPickUp = findViewById(R.id.tv_order_pick_up);
        tvOrderPickUpNum = findViewById(R.id.tv_order_pick_up_num);
        llOrderLeaveComment = findViewById(R.id.ll_order_leave_comment);
        tvOrderLeaveComment = findViewById(R.id.tv_order_leave_comment);
        tvOrderLeaveCommentNum = findViewById(R.id.tv_order_leave_comment_num);
        llOrderComplete = findViewById(R.id.ll_order_complete);
        tvOrderComplete = findViewById(R.id.tv_order_complete);
        tvOrderCompleteNum = findViewById(R.id.tv_order_complete_num);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvInfo = findViewById(R.id.rv_info);
        llNo = findViewById(R.id.ll_no);
        //切换类型的弹窗布局
        flDialogLayout = findViewById(R.id.fl_dialog_layout);
        //订单搜索的弹窗布局
        flSearchDialogLayout = findViewById(R.id.fl_search_dialog_layout);
        //订单图片预览的弹窗布局
        flPreviewDialogLayout = findViewById(R.id.fl_preview_dialog_layout);
        tvTipsBottom = findViewById(R.id.tv_tips_bottom);
        // The scan button starts hidden. After this, only the status tabs in onClick and
        // selectOrderType for type 1 with status 0 can show it. The two checks below repeat the
        // hide at startup for simple builds and serial connections.
        ivTitleRight.setVisibility(View.GONE);
        ivTitleRight2.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        ivModel.setVisibility(View.GONE);
        changeTitle(getResources().getString(R.string.b_order));
        if (Consts.ISSIMPLE) {
            ivTitleRight.setVisibility(View.GONE);
        }
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            ivTitleRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llOrderAll.setOnClickListener(this);
        llOrderPickUp.setOnClickListener(this);
        llOrderLeaveComment.setOnClickListener(this);
        llOrderComplete.setOnClickListener(this);
        // Defaults to false when the extra is absent. It is read before setPullRefresher, which
        // uses it to choose the starting type.
        if (getIntent() != null) {
            isCOrder = getIntent().getBooleanExtra("isCOrder", false);
        }

        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serial connections open the number input screen instead of the scanner, so no
                // camera permission is requested on that path.
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    startActivity(ScanInputNumberActivity.class);
                } else {
                    addTvMaterial();
                }
            }
        });

        ivTitleRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderSearchViewUtils();
            }
        });

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In serial mode setPullRefresher fixes the type to 1, so tapping the title does
                // not open the picker.
                if (!Consts.isSerial) {
                    isExpendOrderType = !isExpendOrderType;
                    updateOrderTypePopupWindow();
                }
            }
        });
        // Runs after isCOrder is read, because it picks the initial order type and may send the
        // first request.
        setPullRefresher();
        if (Consts.isSerial) {
            ivTitleRight2.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the title arrow icon and the picker's visibility in step with isExpendOrderType. The
     * picker's own showStatues callback writes the same flag when the picker closes itself.
     */
    private void updateOrderTypePopupWindow() {
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isExpendOrderType ? R.mipmap.order_type_up :
                R.mipmap.order_type_down, 0);
        if (isExpendOrderType) {
            showOrderTypeSelectViewUtils();
        } else {
            hideOrderTypeSelectViewUtils();
        }
    }

    /*弹窗:切换订单类型*/
    private void showOrderTypeSelectViewUtils() {
        // Only one of the picker and the search panel is open at a time: opening the picker closes
        // the search panel, and opening the search panel closes the picker.
        hideOrderSearchViewUtils();
        // Created once and attached to flDialogLayout. Later calls only show it again.
        if (orderTypeSelectViewUtils == null) {
            orderTypeSelectViewUtils = new OrderTypeSelectViewUtils(this, new OrderTypeSelectViewUtils.OnViewClickListener() {
                @Override
                public void selectType(int type) {
                    // Switching to a different type drops the order-number filter, while picking
                    // the same type again keeps it.
                    if (orderSelectedType != type) order_no = null;
                    // Saving both keys makes the next entry skip the picker and restore this type
                    // in setPullRefresher.
                    SpUtils.putData(mContext, "order_is_first_opens", false);
                    SpUtils.putData(mContext, "order_type_select", type);
                    selectOrderType(type);
                    hideOrderTypeSelectViewUtils();
                }

                @Override
                public void showStatues(boolean isShow) {
                    isExpendOrderType = isShow;
                    tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isExpendOrderType ? R.mipmap.order_type_up :
                            R.mipmap.order_type_down, 0);
                }
            });

            flDialogLayout.removeAllViews();
            flDialogLayout.addView(orderTypeSelectViewUtils.getView());
        }
        orderTypeSelectViewUtils.show();
    }

    /*选择订单类型*/
    private void selectOrderType(int type) {
        // Type 0 hides the status tabs and the scan button, and shows the search button and the
        // bottom tip.
        if (type == 0) {//三件套订单
            orderSelectedType = 0;
            llBottom.setVisibility(View.GONE);
            ivTitleRight.setVisibility(View.GONE);
            ivTitleRight2.setVisibility(View.VISIBLE);
            tvTipsBottom.setVisibility(View.VISIBLE);
        } else if (type == 1) {//商业订单
            orderSelectedType = 1;
            llBottom.setVisibility(View.VISIBLE);
            // Type 1 shows the status tabs. The scan button appears only while the all tab (status
            // 0) is active.
            if (status == 0) {
                ivTitleRight.setVisibility(View.VISIBLE);
            } else {
                ivTitleRight.setVisibility(View.GONE);
            }
            ivTitleRight2.setVisibility(View.GONE);
            tvTipsBottom.setVisibility(View.GONE);
        }
        // Any type other than 0 or 1 changes no views and leaves orderSelectedType unchanged, but
        // page 1 is still reloaded.
        resetData();
    }

    private void hideOrderTypeSelectViewUtils() {
        if (orderTypeSelectViewUtils != null) {
            orderTypeSelectViewUtils.hide();
        }
    }

    /*弹窗:订单搜索*/
    private void showOrderSearchViewUtils() {
        hideOrderTypeSelectViewUtils();
        if (orderSearchViewUtils == null) {
            orderSearchViewUtils = new OrderSearchViewUtils(this, new OrderSearchViewUtils.OnViewClickListener() {
                @Override
                public void selectType(int index, String startTime, String endTime) {
                    typeParam = index;
                    start_time = startTime;
                    end_time = endTime;
                    resetData();
                }

                @Override
                public void searchContent(String content) {
                    // A text search resets typeParam to 0 but keeps start_time and end_time from
                    // any earlier date filter.
                    typeParam = 0;
                    order_no = content;
                    resetData();
                }
            });

            flSearchDialogLayout.removeAllViews();
            flSearchDialogLayout.addView(orderSearchViewUtils.getView());
        }
        orderSearchViewUtils.show();
    }

    private void hideOrderSearchViewUtils() {
        if (orderSearchViewUtils != null) {
            orderSearchViewUtils.hide();
        }
    }

    /*弹窗*/
    private void showOrderImagePreviewViewUtils(List<String> imgOutsideUrl) {
        // Any preview already shown is hidden before the new URL list is shown. The overlay view
        // is built and attached only once.
        hideOrderImagePreviewViewUtils();
        if (orderImagePreviewViewUtils == null) {
            orderImagePreviewViewUtils = new OrderImagePreviewViewUtils(this);
            flPreviewDialogLayout.removeAllViews();
            flPreviewDialogLayout.addView(orderImagePreviewViewUtils.getView());
        }
        orderImagePreviewViewUtils.show(imgOutsideUrl);
    }

    private void hideOrderImagePreviewViewUtils() {
        if (orderImagePreviewViewUtils != null) {
            orderImagePreviewViewUtils.hide();
        }
    }

    /**
     * Sets up the pull gestures and the adapter, then chooses the starting type. setRclAdapter has
     * to come before any selectOrderType call, because httpRequestData notifies the adapter.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // With auto load-more off, later pages load only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);                 //是否启用越界回弹
        refreshLayout.setEnableFooterTranslationContent(true);          //是否下拉Footer的时候向上平移列表或者Content
        refreshLayout.setEnableScrollContentWhenLoaded(true);           //是否在加载完成时滚动列表显示新的内容
        refreshLayout.setReboundDuration(300);                          //回弹动画时长
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested with isLoading false. If it fails, refreshError
                // decrements index again.
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1 with the current filters.
                resetData();
            }
        });

        setRclAdapter();
        if (Consts.isSerial) {
            // In serial mode the type is fixed to 1, and neither the picker nor the saved choice
            // is used.
            orderSelectedType = 1;
            selectOrderType(orderSelectedType);
        } else {
            //是否首次进入,初始化默认为三件套订单或者商业订单
            boolean isFirstOpens = (boolean) SpUtils.getData(mContext,
                    "order_is_first_opens", true);
            // On first entry without isCOrder the picker opens, and no request is sent until a
            // type is picked.
            if (isFirstOpens && !isCOrder) {
                isExpendOrderType = true;
                updateOrderTypePopupWindow();
            } else {
                isExpendOrderType = false;
                updateOrderTypePopupWindow();
                // Restores the last picked type, or -1 if none was saved. When isCOrder is set,
                // applying it is skipped because type 1 is applied just below.
                int type = (int) SpUtils.getData(mContext, "order_type_select", -1);
                orderSelectedType = type;
                if (!isCOrder) selectOrderType(orderSelectedType);
            }
            Log.e(TAG, "setPullRefresher:isCOrder: " + isCOrder);
            // isCOrder overrides the saved choice. Type 1 is saved and selected, so it is also the
            // type restored on the next normal entry.
            if (isCOrder) {
                int type = 1;
                SpUtils.putData(mContext, "order_type_select", type);
                selectOrderType(type);
            }

        }
    }

    /**
     * Shared entry point for fresh loads. The false written to isLoading here is overwritten to
     * true by httpRequestData, because index is 1.
     */
    private void resetData() {
        isLoading = false;
        index = 1;
        httpRequestData();
    }

    private void setRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter reads dataAllList directly, which is why every list change in this class is
        // followed by notifyDataSetChanged with the current type.
        adapter = new OrderListAdapter(mContext, dataAllList);
        rvInfo.setLayoutManager(layoutManager);
        rvInfo.setAdapter(adapter);

        adapter.setOnViewClicklistener(new OrderListAdapter.OnViewClicklistener() {
            @Override
            public void itemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderBean", dataAllList.get(position));
                startBundleActivity(OrderDetailsActivity.class, bundle);
                // The opened order is marked with status 1 locally, so its row redraws without a
                // reload.
                dataAllList.get(position).status = 1;
                adapter.notifyItemChanged(orderSelectedType, position);
            }

            @Override
            public void printClick(int position) {//打印事件
                // Printing needs both product_img and order_code. If either is empty, the no-file
                // toast is shown instead.
                if (!TextUtils.isEmpty(dataAllList.get(position).product_img) && !TextUtils.isEmpty(dataAllList.get(position).order_code)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderBean", dataAllList.get(position));
                    startBundleActivity(ModelPrintActivity.class, bundle);
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                }
            }

            @Override
            public void qrcodeClick(int position) {
            }

            @Override
            public void contactBuyerClick(int position) {//联系买家
                // The chat screen receives an empty id and the buyer's uid as cid.
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("cid", dataAllList.get(position).uid);
                startBundleActivity(MessageReplyDetailsActivity.class, bundle);
            }

            @Override
            public void cutClick(int position) {
                // Cutting is allowed only when Consts.USER_IS_DEL equals 1. Any other value shows
                // the account-unavailable toast.
                if (Consts.USER_IS_DEL != 1) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.account_unavailable));
                    return;
                }
                // Only the first category info entry is passed to the cut screen. An empty list
                // shows the no-file toast.
                if (dataAllList.get(position).category_info.info.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", dataAllList.get(position).cid);
                    bundle.putString("name", dataAllList.get(position).cname);
                    bundle.putString("order_no", dataAllList.get(position).order_no);
                    bundle.putSerializable("infoBean", dataAllList.get(position).category_info.info.get(0));
                    startBundleActivity(ModelCutActivity.class, bundle);
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                }
            }

            @Override
            public void finishedClick(int position) {
                // Sends the confirm request for this row. The row is removed only when the server
                // replies with msgcode 1.
                httpBusinessOrderCancle(position);
            }

            @Override
            public void diyClick(int position) {//自主加工
                // Original images take priority over img, and each outside image is added only
                // together with its front image, so the list holds zero, one or two URLs. Example:
                // original_img set and original_outside_img empty gives one URL, so a single
                // completed download posts the event.
                boolean isDoublePrint = dataAllList.get(position).is_double_print == 1;
                List<String> imageAllUrl = new ArrayList<>();
                if (!TextUtils.isEmpty(dataAllList.get(position).original_img)) {
                    imageAllUrl.add(dataAllList.get(position).original_img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).original_outside_img)) {
                        imageAllUrl.add(dataAllList.get(position).original_outside_img);
                    }
                } else if (!TextUtils.isEmpty(dataAllList.get(position).img)) {
                    imageAllUrl.add(dataAllList.get(position).img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).case_outside_img)) {
                        imageAllUrl.add(dataAllList.get(position).case_outside_img);
                    }
                }
                downLoadMultipleTask(imageAllUrl, imageAllUrl.size(), isDoublePrint, dataAllList.get(position).draw_id);
            }

            @Override
            public void previewImage(int position) {
                // Fallback order is thumbnail originals, then originals, then thumbnails, then
                // img. The pair comes from the first level whose front image is set. If none is
                // set, the preview opens with an empty list.
                List<String> imgOutsideUrl = new ArrayList<>();
                if (!TextUtils.isEmpty(dataAllList.get(position).thumb_original_img)) {
                    imgOutsideUrl.add(dataAllList.get(position).thumb_original_img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).thumb_original_outside_img)) {
                        imgOutsideUrl.add(dataAllList.get(position).thumb_original_outside_img);
                    }
                } else if (!TextUtils.isEmpty(dataAllList.get(position).original_img)) {
                    imgOutsideUrl.add(dataAllList.get(position).original_img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).original_outside_img)) {
                        imgOutsideUrl.add(dataAllList.get(position).original_outside_img);
                    }
                } else if (!TextUtils.isEmpty(dataAllList.get(position).thumb_img)) {
                    imgOutsideUrl.add(dataAllList.get(position).thumb_img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).thumb_case_outside_img)) {
                        imgOutsideUrl.add(dataAllList.get(position).thumb_case_outside_img);
                    }
                } else if (!TextUtils.isEmpty(dataAllList.get(position).img)) {
                    imgOutsideUrl.add(dataAllList.get(position).img);
                    if (!TextUtils.isEmpty(dataAllList.get(position).case_outside_img)) {
                        imgOutsideUrl.add(dataAllList.get(position).case_outside_img);
                    }
                }
                showOrderImagePreviewViewUtils(imgOutsideUrl);
            }
        });
    }

    /**
     * Shows progress, pauses and clears every FileDownloader task, then builds and starts the new
     * tasks after 500 ms on the main looper.
     */
    private void downLoadMultipleTask(List<String> imageAllList, int imageListSize, boolean isDoublePrint, String draw_id) {
        showCustomProgress();
        ImageListLocal.clear();
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().clearAllTaskData();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // These are fields because one listener serves every download run. Assigning them
                // inside the delayed block ties them to the run about to start.
                queueImageListSize = imageListSize;
                queueIsDoublePrint = isDoublePrint;
                queueDrawId = draw_id;
                if (queueSetdMultiple == null) {
                    queueSetdMultiple = new FileDownloadQueueSet(
                            new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    hideCustomProgress();
                                    // Tags carry the URL index, and completion order is not fixed,
                                    // so the tag 0 file is put at the front when another file
                                    // finished first. Example with two URLs: tag 1 completes first
                                    // giving [p1], then tag 0 is inserted giving [p0, p1]. If tag
                                    // 0 completes first it is simply appended, with the same
                                    // result.
                                    if (ImageListLocal.size() > 0 && ((int) task.getTag()) == 0) {
                                        ImageListLocal.add(0, task.getPath());
                                    } else {
                                        ImageListLocal.add(task.getPath());
                                    }
                                    // The event is only posted once every expected file is in. The
                                    // count is compared with queueImageListSize. Every activity except
                                    // MainBActivity is popped first, then event 54 carries the
                                    // print flag, the local paths and draw_id.
                                    if (ImageListLocal.size() == queueImageListSize) {
                                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainBActivity.class);
                                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_SWITCH_DIY, queueIsDoublePrint,
                                                ImageListLocal, queueDrawId));
                                    }
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // A failed task hides progress and shows the error message.
                                    // Only completed adds to ImageListLocal, so after a failure
                                    // the count cannot reach queueImageListSize and no event is
                                    // posted.
                                    hideCustomProgress();
                                    ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + ":" + e.getMessage());
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            });
                }
                // With force re-download set, each file is fetched again even when a copy already
                // exists.
                queueSetdMultiple.setForceReDownload(true);
                List<BaseDownloadTask> tasks = new ArrayList<>();
                for (int i = 0; i < imageAllList.size(); i++) {
                    // setTag(i) records each URL's position in the list so that completed can
                    // order the results.
                    BaseDownloadTask task = FileDownloader.getImpl()
                            .create(imageAllList.get(i))
                            .setTag(i);
                    tasks.add(task);
                }
                // The progress callbacks are empty, so their callbacks are turned off.
                // downloadTogether runs the tasks in parallel rather than one after another.
                queueSetdMultiple.disableCallbackProgressTimes();
                queueSetdMultiple.downloadTogether(tasks);
                queueSetdMultiple.start();
            }
        }, 500);

    }

    /**
     * Closes whichever gesture started the request: the refresh for page 1, otherwise the
     * load-more. doWork calls this before it looks at the data.
     */
    private void refreshSuccess() {
        if (index == 1) {
            refreshLayout.finishRefresh(true);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 an empty result shows the empty view. On later pages the footer switches to its
     * no-more-data state until the next page-1 request resets it.
     */
    private void refreshNoData() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A failed later page steps index back so the next pull-up asks for that same page again.
     * Example: page 3 fails, index returns to 2, and the next onLoadMore requests page 3 again.
     */
    private void refreshError() {
        if (index == 1) {
            refreshLayout.finishRefresh(false);
            llNo.setVisibility(View.GONE);
        } else {
            index--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void httpRequestData() {
        try {
            // Page 1 empties the shared list and redraws before the request, hides the empty view,
            // resets the footer's no-more-data state and forces isLoading to true.
            if (index == 1) {
                dataAllList.clear();
                adapter.notifyDataSetChanged(orderSelectedType);
                llNo.setVisibility(View.GONE);
                refreshLayout.setNoMoreData(false);
                isLoading = true;
            }
            String detail = null;
            // The route depends on orderSelectedType, and the two types also take different filter
            // parameters below.
            if (orderSelectedType == 0) {//【三件套】订单列表路由
                detail = "index/case_print_list";
            } else if (orderSelectedType == 1) {//【商家】订单列表路由
                detail = "index/business_order_list";
            }
            // mRequest is replaced on every call. The uid from preferences is added to both
            // routes.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + detail, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            // A null or empty order_no is left out, so the empty string written by clearColor
            // removes the filter.
            if (!TextUtils.isEmpty(order_no)) {
                mRequest.add("order_no", order_no);
            }
            mRequest.add("page", index);
            if (orderSelectedType == 0) {
                mRequest.add("type", typeParam);
                mRequest.add("start_time", start_time);
                mRequest.add("end_time", end_time);
            } else if (orderSelectedType == 1) {
                mRequest.add("status", status);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpLensunListener<OrderListBean>(mContext, true,
                            OrderListBean.class) {
                        @Override
                        public void doWork(OrderListBean bean, String code) {
                            // Any parsed response hides the search panel, so a search submitted
                            // there closes once its results arrive.
                            hideOrderSearchViewUtils();
                            refreshSuccess();
                            if (TextUtils.equals("1", code)) {
                                // The four tab counts are updated only for type 1 and only when
                                // code is "1".
                                if (orderSelectedType == 1) {
                                    tvOrderAllNum.setText(bean.data.status_num.num + "");
                                    tvOrderPickUpNum.setText(bean.data.status_num.num_1 + "");
                                    tvOrderLeaveCommentNum.setText(bean.data.status_num.num_2 + "");
                                    tvOrderCompleteNum.setText(bean.data.status_num.num_3 + "");
                                }
                                // A non-empty page is appended. An empty one calls refreshNoData
                                // after refreshSuccess has run, so on page 1 the empty view ends
                                // up visible.
                                if (bean.data.list.size() > 0) {
                                    dataAllList.addAll(bean.data.list);
                                    adapter.notifyDataSetChanged(orderSelectedType);
                                } else {
                                    refreshNoData();
                                }
                            }
                        }

                        @Override
                        public void onFinally(JSONObject o, String code, boolean isSuccess) {
                            super.onFinally(o, code, isSuccess);
                            // Only failures reach refreshError, because doWork has already closed
                            // the gesture on success.
                            if (!isSuccess) {
                                refreshError();
                            }
                        }
                    }, true, isLoading);
        } catch (Exception e) {

        }

    }

    /*【商家】订单确认完成路由*/
    private void httpBusinessOrderCancle(final int position) {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/business_order_cancle", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        // The row's order_code is sent as order_no. position is the row index captured when the
        // button was clicked.
        mRequest.add("order_no", dataAllList.get(position).order_code);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpLensunListener<EmptyBean>(mContext, true,
                        EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean, String code) {
                        if (bean.getMsgcode().equals("1")) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                            dataAllList.remove(position);
                            adapter.notifyDataSetChanged(orderSelectedType);
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                        }
                    }

                    // Overridden with an empty body, so the superclass onFinally does not run for
                    // this request.
                    @Override
                    public void onFinally(JSONObject o, String code, boolean isSuccess) {

                    }
                }, true, true);
    }

    /**
     * Resets all four tabs to the unselected look and clears order_no, so switching tabs drops any
     * order-number filter.
     */
    private void clearColor() {
        order_no = "";
        llOrderAll.setBackgroundResource(R.mipmap.anniu33_b);
        tvOrderAll.setTextColor(getResources().getColor(R.color.text_888));
        tvOrderAllNum.setBackgroundResource(R.mipmap.homes_b);
        tvOrderAllNum.setTextColor(getResources().getColor(R.color.white));

        llOrderPickUp.setBackgroundResource(R.mipmap.anniu32_b);
        tvOrderPickUp.setTextColor(getResources().getColor(R.color.text_888));
        tvOrderPickUpNum.setBackgroundResource(R.mipmap.homes_b);
        tvOrderPickUpNum.setTextColor(getResources().getColor(R.color.white));

        llOrderLeaveComment.setBackgroundResource(R.mipmap.anniu33_b);
        tvOrderLeaveComment.setTextColor(getResources().getColor(R.color.text_888));
        tvOrderLeaveCommentNum.setBackgroundResource(R.mipmap.homes_b);
        tvOrderLeaveCommentNum.setTextColor(getResources().getColor(R.color.white));

        llOrderComplete.setBackgroundResource(R.mipmap.anniu32_b);
        tvOrderComplete.setTextColor(getResources().getColor(R.color.text_888));
        tvOrderCompleteNum.setBackgroundResource(R.mipmap.homes_b);
        tvOrderCompleteNum.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back button and system back close things in the same order: picker, then
                // search panel, then preview, then the activity. The picker is closed this way
                // only after a type has been picked once; while order_is_first_opens is still
                // true, back skips it.
                boolean isFirstOpens = (boolean) SpUtils.getData(mContext, "order_is_first_opens", true);
                if (orderTypeSelectViewUtils != null && orderTypeSelectViewUtils.isShow() && !isFirstOpens) {
                    orderTypeSelectViewUtils.hide();
                } else if (orderSearchViewUtils != null && orderSearchViewUtils.isShow()) {
                    orderSearchViewUtils.hide();
                } else if (orderImagePreviewViewUtils != null && orderImagePreviewViewUtils.isShow()) {
                    orderImagePreviewViewUtils.hide();
                } else {
                    finishActivity();
                }
                break;
            case R.id.ll_order_all:
                // Re-reads the connector from preferences into the shared Consts.connectType,
                // defaulting to CONNETCT_BLUE, before deciding whether to show the scan button.
                Consts.connectType = PreferencesUtils.getInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    ivTitleRight.setVisibility(View.GONE);
                } else {
                    ivTitleRight.setVisibility(View.VISIBLE);
                }
                clearColor();
                this.status = 0;
                llOrderAll.setBackgroundResource(R.drawable.anniu1_b);
                tvOrderAll.setTextColor(getResources().getColor(R.color.white));
                tvOrderAllNum.setBackgroundResource(R.mipmap.homes_w);
                tvOrderAllNum.setTextColor(getResources().getColor(R.color.theme));
                // Each tab requests page 1 of its status. httpRequestData clears the list and
                // forces isLoading to true first.
                index = 1;
                httpRequestData();
                break;
            case R.id.ll_order_pick_up:
                // The pick-up and complete tabs always hide the scan button. The all and
                // leave-comment tabs show it unless the connection is serial.
                ivTitleRight.setVisibility(View.GONE);
                clearColor();
                status = 1;
                llOrderPickUp.setBackgroundResource(R.drawable.anniu1_b);
                tvOrderPickUp.setTextColor(getResources().getColor(R.color.white));
                tvOrderPickUpNum.setBackgroundResource(R.mipmap.homes_w);
                tvOrderPickUpNum.setTextColor(getResources().getColor(R.color.theme));
                index = 1;
                httpRequestData();
                break;
            case R.id.ll_order_leave_comment:
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    ivTitleRight.setVisibility(View.GONE);
                } else {
                    ivTitleRight.setVisibility(View.VISIBLE);
                }
                clearColor();
                status = 2;
                llOrderLeaveComment.setBackgroundResource(R.drawable.anniu1_b);
                tvOrderLeaveComment.setTextColor(getResources().getColor(R.color.white));
                tvOrderLeaveCommentNum.setBackgroundResource(R.mipmap.homes_w);
                tvOrderLeaveCommentNum.setTextColor(getResources().getColor(R.color.theme));
                index = 1;
                httpRequestData();
                break;
            case R.id.ll_order_complete:
                ivTitleRight.setVisibility(View.GONE);
                clearColor();
                status = 3;
                llOrderComplete.setBackgroundResource(R.drawable.anniu1_b);
                tvOrderComplete.setTextColor(getResources().getColor(R.color.white));
                tvOrderCompleteNum.setBackgroundResource(R.mipmap.homes_w);
                tvOrderCompleteNum.setTextColor(getResources().getColor(R.color.theme));
                index = 1;
                httpRequestData();
                break;
        }
    }

    /**
     * Runs on the main thread. EVENT_UPDATE_ORDER reloads page 1 with the current filters.
     * EVENT_SCAN_ORDER replaces order_no with the string carried by the event and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_UPDATE_ORDER:
                isLoading = true;
                index = 1;
                httpRequestData();
                break;
            case EventCode.EVENT_SCAN_ORDER:
                dataAllList.clear();
                order_no = (String) event.getData();
                isLoading = false;
                index = 1;
                httpRequestData();
                break;
        }
    }


    private void addTvMaterial() {
        // Opens the scanner only when all requested permissions are granted. On permanent denial
        // the permission settings screen opens; a plain denial does nothing.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            toScanActivity();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    private void toScanActivity() {
        CommonUtil.toScanActivity(mContext, null, null, null);
    }

    @Override
    public void onBackPressed() {
        // Uses the same branch order as the iv_back case in onClick, including skipping the picker
        // while order_is_first_opens is true.
        boolean isFirstOpens = (boolean) SpUtils.getData(mContext, "order_is_first_opens", true);
        if (orderTypeSelectViewUtils != null && orderTypeSelectViewUtils.isShow() && !isFirstOpens) {
            orderTypeSelectViewUtils.hide();
        } else if (orderSearchViewUtils != null && orderSearchViewUtils.isShow()) {
            orderSearchViewUtils.hide();
        } else if (orderImagePreviewViewUtils != null && orderImagePreviewViewUtils.isShow()) {
            orderImagePreviewViewUtils.hide();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the image loads that onStop paused when the screen becomes visible again.
        glideRequestManager.resumeRequests();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing here stops list image loads while the activity is not visible.
        glideRequestManager.pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glideRequestManager.resumeRequests();
    }
}
