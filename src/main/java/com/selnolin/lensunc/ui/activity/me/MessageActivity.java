/*
 * Shows the user's messages as a searchable, paged list with two tabs: tab 0 posts to
 * HttpIP.Message_Official and tab 1 to HttpIP.Message_List, both through httpRequestData. The
 * fields tab, index and isLoading are shared state. selectTab, the search button, pull-to-refresh
 * and load-more each set them and then call httpRequestData. Its callback replaces or extends list
 * and notifies the single MessageAdapter. The adapter uses the current tab as the view type of
 * every row, so all rows switch between the official and store layouts together. Store rows can
 * dial the store or open ContactStoreActivity.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.my.MessageBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的消息：官方消息 / 店铺消息两页，可按关键字搜索，下拉刷新、上拉加载；
 * 店铺消息可直接拨打电话或进入留言
 */
public class MessageActivity extends BaseActivity {

    private EditText etSearchMessage;
    private ImageView imgSearch;
    private RecyclerView recyclerViewMessage;
    private SmartRefreshLayout refreshLayout;
    private TextView tvLensunNews;
    private TextView tvStoreMessage;

    private MessageAdapter adapter;
    /**
     * Backing list of MessageAdapter. A page-1 reply replaces its contents and a later page is
     * appended to it; selectTab also empties it before asking for the new tab.
     */
    private final List<MessageBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * 0 官方消息，1 店铺消息
     */
    private int tab = 0;
    /**
     * One-based page number sent as "page". Load-more raises it before the request, and a failed
     * load-more puts it back so the same page is asked again: at index 3 a pull makes it 4, and a
     * failure returns it to 3.
     */
    private int index = 1;
    /**
     * Passed as the last flag of CallServer.add. Tab switches and searches set it true, the
     * refresh and load-more gestures set it false, and onFinally sets it back to true after every
     * reply.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data_message);
        hideControlLayout();
        changeTitle(getString(R.string.message));
    }

    @Override
    public void initView() {
        etSearchMessage = findViewById(R.id.et_search_message);
        imgSearch = findViewById(R.id.img_search);
        recyclerViewMessage = findViewById(R.id.recyclerView_message);
        refreshLayout = findViewById(R.id.smart_refresh);
        tvLensunNews = findViewById(R.id.tv_lensun_news);
        tvStoreMessage = findViewById(R.id.tv_store_message);
    }

    @Override
    public void initListener() {
        tvLensunNews.setOnClickListener(this);
        tvStoreMessage.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        // Load-more then fires only on an explicit pull-up, never automatically at the list's end,
        // so index moves only through onLoadMore.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                index++;
                isLoading = false;
                httpRequestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoading = false;
                index = 1;
                // Re-opens load-more after an empty page closed it with
                // finishLoadMoreWithNoMoreData.
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });
    }

    @Override
    public void initData() {
        recyclerViewMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerViewMessage.setAdapter(adapter);
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_lensun_news) {
            selectTab(0);
        } else if (id == R.id.tv_store_message) {
            selectTab(1);
        } else if (id == R.id.img_search) {
            // A search restarts page 1 of the current tab; httpRequestData reads the keyword
            // itself. The list is not cleared here but replaced when the page-1 reply arrives.
            hideSoftKeyBoard();
            index = 1;
            isLoading = true;
            httpRequestData();
        }
    }

    /**
     * 切换页签并从第一页重新加载
     */
    private void selectTab(int tab) {
        this.tab = tab;
        int main = ContextCompat.getColor(this, R.color.main);
        int gray = ContextCompat.getColor(this, R.color.gray);
        tvLensunNews.setTextColor(tab == 0 ? main : gray);
        tvStoreMessage.setTextColor(tab == 1 ? main : gray);
        // Old rows are dropped and the adapter notified before the request, so rows of the
        // previous tab are never drawn with the new tab's view type.
        list.clear();
        adapter.notifyDataSetChanged();
        // Each tab switch resets paging and re-opens load-more, so the new tab starts from page 1
        // even if the old one had reached its end.
        index = 1;
        isLoading = true;
        refreshLayout.setNoMoreData(false);
        httpRequestData();
    }

    private void httpRequestData() {
        // Tab and page are captured at send time so the callback can recognise replies that no
        // longer match the screen.
        final int requestTab = tab;
        final int requestIndex = index;
        // mRequest is the inherited request field; only the endpoint depends on the tab, and the
        // parameters are the same for both.
        mRequest = NoHttp.createStringRequest(tab == 0 ? HttpIP.Message_Official : HttpIP.Message_List, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("page", index);
        String keyword = etSearchMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            mRequest.add("keyword", keyword);
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MessageBean>(mContext, true, MessageBean.class) {
            @Override
            public void doWork(MessageBean bean, String code) {
                // A reply for a tab that is no longer shown is dropped.
                if (requestTab != tab) {
                    return;
                }
                // Page 1 ends the refresh animation and clears the list so the reply replaces it;
                // any later page ends the load-more animation and is appended.
                if (index == 1) {
                    refreshLayout.finishRefresh(true);
                    list.clear();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                // Only code "1" with a non-null data list counts as success. An empty list past
                // page 1 closes load-more: page 4 returning [] leaves the rows unchanged and stops
                // further pulls.
                if (TextUtils.equals("1", code) && bean.getData() != null && bean.getData().getList() != null) {
                    List<MessageBean.DataBean.ListBean> page = bean.getData().getList();
                    if (page.isEmpty() && index > 1) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    list.addAll(page);
                } else if (index == requestIndex && requestIndex > 1) {
                    index = requestIndex - 1;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                // On a failed request both animations are ended, because it is not known here
                // whether a refresh or a load-more was running, and the page rollback is repeated
                // with the tab check added.
                isLoading = true;
                if (!isSuccess) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    if (requestTab == tab && index == requestIndex && requestIndex > 1) {
                        index = requestIndex - 1;
                    }
                }
            }
        }, true, isLoading);
    }

    /**
     * 打开与店铺的留言页
     */
    private void contactStore(MessageBean.DataBean.ListBean bean) {
        Intent intent = new Intent(mContext, ContactStoreActivity.class);
        intent.putExtra("name", bean.getStore_name());
        // A null phone becomes "" and a present one is trimmed; sid is sent as a String.
        intent.putExtra("phone", bean.getPhone() == null ? "" : bean.getPhone().trim());
        intent.putExtra("sid", "" + bean.getSid());
        startActivity(intent);
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Every position shares the current tab as its type, so 0 gives OfficialHolder and 1
            // gives StoreHolder.
            return tab;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (viewType == 0) {
                return new OfficialHolder(inflater.inflate(R.layout.activity_edit_data_message_item, parent, false));
            }
            return new StoreHolder(inflater.inflate(R.layout.activity_edit_data_message_item_store, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MessageBean.DataBean.ListBean bean = list.get(position);
            if (holder instanceof OfficialHolder) {
                OfficialHolder h = (OfficialHolder) holder;
                GlideUtil.loadImageView(mContext, bean.getLogo(), h.imgLogo);
                // With a title the text is title, newline, content; with an empty title only the
                // content is shown.
                h.tvContent.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getContent()
                        : bean.getTitle() + "\n" + bean.getContent());
                h.tvTime.setText(bean.getCreate_time());
            } else {
                StoreHolder h = (StoreHolder) holder;
                GlideUtil.loadImageViewStore(mContext, bean.getLogo(), h.imgLogo);
                // A store message with no title shows the store name in its place.
                h.tvMessageTitle.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getStore_name() : bean.getTitle());
                h.tvMessageContent.setText(bean.getContent());
                h.tvTime.setText(bean.getCreate_time());
                // The dial listener is set on every row, but the icon can only be tapped when it
                // is visible, which needs a non-empty phone.
                h.imgCall.setVisibility(TextUtils.isEmpty(bean.getPhone()) ? View.GONE : View.VISIBLE);
                h.imgCall.setOnClickListener(v -> CommonUtil.callPhone(mContext, bean.getPhone().trim()));
                h.tvComment.setOnClickListener(v -> contactStore(bean));
                // Both the comment label and the whole message area open the same contact screen.
                h.llMessage.setOnClickListener(v -> contactStore(bean));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Holds the logo, text and time views of one official-message row.
     */
    private static class OfficialHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;
        TextView tvContent, tvTime;

        OfficialHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.img_logo);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holds the views of one store-message row, including the dial icon and the comment entry.
     */
    private static class StoreHolder extends RecyclerView.ViewHolder {
        ImageView imgCall, imgLogo;
        View llMessage;
        TextView tvComment, tvMessageContent, tvMessageTitle, tvTime;

        StoreHolder(View itemView) {
            super(itemView);
            imgCall = itemView.findViewById(R.id.img_call);
            imgLogo = itemView.findViewById(R.id.img_logo);
            llMessage = itemView.findViewById(R.id.ll_message);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvMessageContent = itemView.findViewById(R.id.tv_message_content);
            tvMessageTitle = itemView.findViewById(R.id.tv_message_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
