/*
 * Shows the user's cart as a pull-to-refresh list and turns the checked items into an order. The
 * list is loaded from HttpIP.Cart_List when the fragment first initialises its data, whenever it
 * is shown again and on each pull. A reply with code "1" replaces the list contents in place. The
 * create-order button collects the beans flagged as checked and opens OrderCreateActivity with
 * them, or shows a toast when nothing is checked.
 */
package com.selnolin.lensunc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.order.OrderCreateActivity;
import com.selnolin.lensunc.ui.adapter.cart.CartAdapter;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：下拉刷新列表，勾选后"下单"进入 OrderCreateActivity
 */
public class CartFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerViewCart;
    private TextView tvCreateOrder;
    /**
     * This single list instance is shared with CartAdapter. It is cleared and refilled in place so
     * the adapter keeps seeing the same reference.
     */
    private final List<CartBean.DataBean.ListBean> list = new ArrayList<>();
    private CartAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.smart_refresh);
        recyclerViewCart = view.findViewById(R.id.recyclerView_cart);
        tvCreateOrder = view.findViewById(R.id.tv_create_order);
        recyclerViewCart.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CartAdapter(getActivity(), list);
        recyclerViewCart.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        tvCreateOrder.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(refreshlayout -> httpRequestData());
    }

    @Override
    public void initData() {
        httpRequestData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data is reloaded each time the fragment becomes visible again after being hidden, for
        // example when switching back to this tab.
        if (!hidden) httpRequestData();
    }

    private void httpRequestData() {
        mRequest = NoHttp.createStringRequest(HttpIP.Cart_List, Consts.POST);
        // The user id comes from preferences and is sent as an empty string if none is stored.
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CartBean>(mContext, true, CartBean.class) {
            @Override
            public void doWork(CartBean bean, String code) {
                // The list is replaced only when the code is "1" and both data and list are
                // non-null. Any other reply leaves the current rows as they are.
                if (TextUtils.equals("1", code) && bean.getData() != null && bean.getData().getList() != null) {
                    list.clear();
                    list.addAll(bean.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
                // Stopping the refresh here rather than in doWork means a reply that doWork
                // ignores still ends the pull-to-refresh indicator.
                refreshLayout.finishRefresh();
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_order) {
            ArrayList<CartBean.DataBean.ListBean> orderList = new ArrayList<>();
            // Reads the check flag on the shared beans; only beans whose flag is set go into the
            // order.
            for (CartBean.DataBean.ListBean bean : list) {
                if (bean.isCheck()) orderList.add(bean);
            }
            if (orderList.isEmpty()) {
                showToast(getString(R.string.select_image));
                return;
            }
            Intent intent = new Intent(getActivity(), OrderCreateActivity.class);
            // The cast selects the Serializable overload of putExtra, so the whole ArrayList is
            // sent under "orderList".
            intent.putExtra("orderList", (Serializable) orderList);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
    }
}
