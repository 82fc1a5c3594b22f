/*
 * Shows a pull-to-refresh list of DIY shell types, loaded by a POST to index/picture, and hosts
 * one child DiyEditFragment in the container once a type is chosen. Picking a row, the
 * uv_test_type argument, setUv_test_type and a non-empty shared image list all go through
 * clickSwitchFragment. That method maps a position to an edit type and hands it to switchFragment,
 * which hides the selection list and creates or reuses the child. After each list load a Handler
 * re-binds the adapter every three seconds, up to five times, until the adapter's success count
 * matches the row count. Sticky events from the edit screens are turned into Bundles that start
 * preview, print, order and scan activities.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.ui.fragment.DiyEditFragment;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.bean.ShellDiyTypeBean;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.OrderListActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewShellActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.PreviewUVModeActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ShellSelectAdapter;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShellDiyFragment extends BaseFragment {

    private LinearLayout llSelectLayout;
    private FrameLayout container;
    private RelativeLayout rlLeftLayout;
    private ImageView ivBack, ivModel, ivScan, ivLogo;
    private TextView tvTitle, tvTitleRight;
    private LinearLayout llTitleBg;
    /**
     * Created by the first switchFragment call and reused by every later type change, so this
     * fragment adds at most one edit fragment to the container.
     */
    private DiyEditFragment diyEditFragment;
    private RecyclerView rclView;
    private View viewLineBottom;
    private ProgressBar progressBar;

    private SmartRefreshLayout refreshLayout;

    /**
     * The type is stored as a string argument and parsed with Integer.parseInt in initData. It
     * must be null, empty or a decimal integer; any other text throws NumberFormatException.
     */
    public static ShellDiyFragment newInstance(String uv_test_type) {
        ShellDiyFragment fragment = new ShellDiyFragment();
        Bundle args = new Bundle();
        args.putString("uv_test_type", uv_test_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shell_diy;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        container = rootView.findViewById(R.id.container);
        llSelectLayout = rootView.findViewById(R.id.ll_select_layout);
        llTitleBg = rootView.findViewById(R.id.ll_title_bg);
        rlLeftLayout = rootView.findViewById(R.id.rl_left_layout);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivModel = rootView.findViewById(R.id.iv_model);
        ivScan = rootView.findViewById(R.id.iv_scan);
        ivLogo = rootView.findViewById(R.id.iv_logo);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitleRight = rootView.findViewById(R.id.tv_title_right);
        viewLineBottom = rootView.findViewById(R.id.view_line_bottom);
        rclView = rootView.findViewById(R.id.rcl_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // The back arrow is hidden, and the model icon is reused as the entry to the video list
        // screen.
        ivBack.setVisibility(View.GONE);
        ivModel.setVisibility(View.VISIBLE);
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });

        setPullRefresher();
    }

    /**
     * Only pull-down refresh is enabled. Load-more stays off even when the list is shorter than
     * one page, and each pull reloads the whole list rather than appending to it.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));//设置 Header 为 Material风格
        refreshLayout.setEnableLoadMore(false);//开启或者关闭加载更多功能
        refreshLayout.setEnableFooterTranslationContent(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        refreshLayout.setReboundDuration(300);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                httpShellDiyPicture();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The adapter must exist before the request starts, because a successful response calls
        // refreshAdapter, which does nothing while adapter is null.
        initAdapter();
        // Argument values go through clickSwitchFragment: "0" opens edit type 2, "1" type 3 and
        // "2" type 1. Missing or empty text opens nothing, and other numbers are ignored.
        if (getArguments() != null) {
            uv_test_type = getArguments().getString("uv_test_type");
            if (!TextUtils.isEmpty(uv_test_type))
                clickSwitchFragment(Integer.parseInt(uv_test_type));
        }
        httpShellDiyPicture();
        // A non-empty shared image list wins over the argument: it switches again to position 1,
        // edit type 3, after any switch made from the argument.
        if (Consts.imageList != null && !Consts.imageList.isEmpty()) {
            clickSwitchFragment(1);
        }
    }

    private ShellSelectAdapter adapter;

    private void initAdapter() {
        // The adapter is built over mList, the same list the response handler clears and refills
        // before notifyDataSetChanged runs.
        adapter = new ShellSelectAdapter(getActivity(), R.layout.item_shell_select, mList);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rclView.setLayoutManager(linearLayout);//创建布局管理
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The chosen row's id goes into the shared Consts before switching. The row
                // position, not the id, picks the edit type, so only the first three rows open
                // anything.
                Consts.DIY_SELECT_ID = mList.get(position).id;
                clickSwitchFragment(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Also set from the argument in initData. setUv_test_type parses it straight away, so a
     * non-numeric value throws there.
     */
    public String uv_test_type;

    public void setUv_test_type(String uv_test_type) {
        this.uv_test_type = uv_test_type;
        clickSwitchFragment(Integer.parseInt(uv_test_type));
    }

    /**
     * Maps a list position to an edit type: 0 to 2, 1 to 3 and 2 to 1. Any other position leaves
     * the current screen and the selection list unchanged.
     */
    private void clickSwitchFragment(int position) {
        if (position == 0) {
            switchFragment(2);
        } else if (position == 1) {
            switchFragment(3);
        } else if (position == 2) {
            switchFragment(1);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private List<ShellDiyTypeBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private int retryCount = 0;
    /**
     * Retry loop for the list. refreshAdapter posts message 1 three seconds ahead. If by then the
     * success count still differs from the row count and fewer than five retries have run, it
     * re-binds, which posts the next check. With 4 rows and a count stuck at 3, re-binds happen at
     * 3, 6, 9, 12 and 15 seconds, then stop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (adapter.getSuccessCount() != mList.size() && retryCount < 5) {
                    refreshAdapter();
                    retryCount++;
                }
            }
        }
    };

    /**
     * Loads the shell type list, always sending lang_type "2". onFinally receives an isSuccess
     * flag but hides the spinner and progress bar without checking it.
     */
    private void httpShellDiyPicture() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/picture", com.selnolin.lensuncustomizpro.common.Consts.POST);
        mRequest.add("lang_type", "2");

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ShellDiyTypeBean>(mContext, true, ShellDiyTypeBean.class) {
            @Override
            public void doWork(ShellDiyTypeBean result, String code) {
                // The refresh is closed here and again in onFinally, each time with a 200 ms
                // delay.
                refreshLayout.finishRefresh(200);
                if (TextUtils.equals("1", code)) {
                    // The list is replaced only on code "1" with non-null data; otherwise the
                    // previous rows stay. An empty list from the server clears the rows.
                    if (result.data != null && result.data.list != null) {
                        mList.clear();
                        mList.addAll(result.data.list);
                        // A newly loaded list gets a fresh budget of five retries.
                        retryCount = 0;
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                refreshLayout.finishRefresh(200);
                progressBar.setVisibility(View.GONE);
            }
        }, true, false);
    }

    /**
     * Zeroes the adapter's success count before re-binding, then schedules the Handler check three
     * seconds later. Does nothing until initAdapter has run.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setSuccessCount(0);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retry checks so the Handler does not re-bind the adapter after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stores the type in the shared Consts first. It then either adds a new DiyEditFragment, built
     * with 1, this type and the global IS_UV_TEST_MODE flag, or shows the existing one and passes
     * it the new type. commitAllowingStateLoss lets this run after state is saved, but the change
     * can be lost if that state is restored. The selection list is hidden in both paths.
     */
    private void switchFragment(int selectType) {
        Consts.DIYSELECTTYPE = selectType;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (diyEditFragment == null) {
            diyEditFragment = DiyEditFragment.newInstance(1, selectType, com.selnolin.lensuncustomizpro.common.Consts.IS_UV_TEST_MODE);
            diyEditFragment.isResume = true;
            transaction.add(R.id.container, diyEditFragment);
            transaction.show(diyEditFragment);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(diyEditFragment);
            transaction.commitAllowingStateLoss();
            diyEditFragment.setSelectType(selectType);
        }
        llSelectLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
    }

    //必须要的注解事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BLensunEvent event) {
        // Each sticky BLensunEvent arrives on the main thread and is dispatched on its code. Codes
        // other than 1001 to 1007, 1010 and 1012 are only logged.
        Log.e("AAA", "DoubleImageStickerTask: " + event.getCode());
        // 1001 opens the order list with isCOrder set to true.
        if (event.getCode() == 1001) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCOrder", true);
            startBundleActivity(OrderListActivity.class, bundle);
        } else if (event.getCode() == 1004) {
            String orderNo = (String) event.getData();
            Bundle bundle = new Bundle();
            bundle.putString("cOrderNo", orderNo);
            startBundleActivity(ModelPrintActivity.class, bundle);
        } else if (event.getCode() == 1003) {
            String pltSize = event.getType();
            String uvCaseFilePath = (String) event.getData();
            String modelPlt = event.getModelPlt();
            String pltPath = event.getPltPath();
            String modelId = event.getModelId();
            String maskId = event.getMasklId();
            String fid = event.getFid();
            int isUv = event.getIs_uv();
            String mask_img = event.getMask_img();
            String smallProductLocalPath = event.getSmallProductLocalPath();
            int is_product_print = event.getIs_product_print();
            boolean isPltHorizontal = event.isPltHorizontal();
            float scaleValue = event.getScaleValue();
            boolean isUVOrignImage = event.isUVOrignImage();
            ArrayList<String> list = new ArrayList<>();
            list.add(uvCaseFilePath);
            Bundle bundle = new Bundle();
            bundle.putString("pltSize", pltSize);
            bundle.putStringArrayList("uvCaseFilePath", list);
            bundle.putString("modelPlt", modelPlt);
            bundle.putString("pltPath", pltPath);
            bundle.putString("modelId", modelId);
            bundle.putString("maskId", maskId);
            bundle.putString("fid", fid);
            bundle.putInt("is_uv", isUv);
            bundle.putBoolean("isUVOrignImage", isUVOrignImage);
            bundle.putString("mask_img", mask_img);
            bundle.putInt("is_product_print", is_product_print);
            bundle.putFloat("scaleValue", scaleValue);
            bundle.putBoolean("isPltHorizontal", isPltHorizontal);
            bundle.putString("smallProductLocalPath", smallProductLocalPath);
            startBundleActivity(PreviewUVModeActivity.class, bundle);
        } else if (event.getCode() == 1002) {
            List shellImageResultBeans = (List) event.getData();
            String modelId = event.getModelId();
            Bundle bundle = new Bundle();
            bundle.putString("modelId", modelId);
            bundle.putParcelableArrayList("shellImageResultBeans", (ArrayList) shellImageResultBeans);
            startBundleActivity(PreviewShellActivity.class, bundle);
        } else if (event.getCode() == 1005) {
            String product_img = (String) event.getData();
            String order_code = event.getOrder_code();
            String plt_width = event.getPlt_width();
            String plt_height = event.getPlt_height();

            OrderListBean.DataDTO.ListDTO order = new OrderListBean.DataDTO.ListDTO();
            order.order_no = String.valueOf(System.currentTimeMillis());
            order.order_code = order_code;
            order.product_img = product_img;
            order.plt_width = plt_width;
            order.plt_height = plt_height;

            Bundle bundle = new Bundle();
            bundle.putSerializable("orderBean", order);
            startBundleActivity(ModelPrintActivity.class, bundle);
        } else if (event.getCode() == 1006) {
            String pltSize = event.getType();
            String modelPlt = event.getModelPlt();
            String pltPath = event.getPltPath();
            String modelId = event.getModelId();
            String maskId = event.getMasklId();
            int isUv = event.getIs_uv();
            boolean isUVOrignImage = event.isUVOrignImage();
            String fid = event.getFid();
            String mask_img = event.getMask_img();
            boolean isPltHorizontal = event.isPltHorizontal();
            float scaleValue = event.getScaleValue();
            ArrayList<String> cacheList = (ArrayList<String>) event.getData();
            Bundle bundle = new Bundle();
            bundle.putString("pltSize", pltSize);
            bundle.putString("modelPlt", modelPlt);
            bundle.putString("pltPath", pltPath);
            bundle.putString("modelId", modelId);
            bundle.putString("maskId", maskId);
            bundle.putInt("is_uv", isUv);
            bundle.putBoolean("isUVOrignImage", isUVOrignImage);
            bundle.putStringArrayList("uvCaseFilePath", cacheList);
            bundle.putString("fid", fid);
            bundle.putBoolean("isDoublePrint", true);
            bundle.putString("mask_img", mask_img);
            bundle.putBoolean("isPltHorizontal", isPltHorizontal);
            bundle.putInt("is_product_print", 0);
            bundle.putFloat("scaleValue", scaleValue);
            startBundleActivity(PreviewUVModeActivity.class, bundle);
        } else if (event.getCode() == 1007) {
            Integer type = (Integer) event.getData();
            CommonUtil.toScanActivity(mContext, 4, type, 0);
        } else if (event.getCode() == 1010) {
            Log.e("AAA", "onEventMessageMain111: " + com.selnolin.lensuncustomizpro.common.Consts.Main_index);
            boolean isChecked = false;
            if (event.getData() != null)
                isChecked = (boolean) event.getData();
            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_SMALL_PRODUCT, isChecked));
        } else if (event.getCode() == 1012) {
            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_SMALL_PRODUCT_HIDE));
        }
    }

    /**
     * Shows the selection list and reloads it. When the shared image list is non-empty,
     * clickSwitchFragment(1) at once opens edit type 3 and hides the list again.
     */
    public void resetFragment() {
        if (llSelectLayout != null) {
            llSelectLayout.setVisibility(View.VISIBLE);
        }
        httpShellDiyPicture();
        if (Consts.imageList != null && !Consts.imageList.isEmpty()) {
            clickSwitchFragment(1);
        }
    }

    /**
     * Reads the view directly, so it must only be called after initView has run.
     */
    public boolean isLlSelectLayoutGone() {
        return llSelectLayout.getVisibility() == View.GONE;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps a global flag equal to this fragment's visibility. It changes only on show or
        // hide, not when the fragment is first added.
        com.selnolin.lensuncustomizpro.common.Consts.IS_SHOW_SHELL_DIY_FRAGMENT = !hidden;
    }
}
