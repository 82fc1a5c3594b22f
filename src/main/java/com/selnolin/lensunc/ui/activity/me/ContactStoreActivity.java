/*
 * Chat-style message thread between the current user and one store, with pull-to-refresh and
 * load-more paging. httpRequestData fetches a page into the shared list, and ChatAdapter renders
 * that list. sendMessage posts text and an optional image, then reloads from page 1. index tracks
 * the page and is rolled back in onFinally when a request fails. isLoading is set false by the
 * refresh and load-more gestures and restored to true when each request finishes; it is passed as
 * the last argument of the list request.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.my.StoreChatBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系店铺：与店铺的留言记录（自己的在右侧），可发送文字或一张图片，可直接拨打店铺电话。
 * intent 参数：name 店铺名，phone 电话，sid 店铺 uid
 */
public class ContactStoreActivity extends BaseActivity {

    private EditText etText;
    private ImageView imgAdd;
    private ImageView imgTel;
    private RecyclerView recyclerViewMessageStore;
    private SmartRefreshLayout refreshLayout;
    private TextView tvSend;

    private String name;
    private String phone;
    private String sid;

    private ChatAdapter adapter;
    /**
     * Backing list shared by the page loader and ChatAdapter; page 1 replaces its contents and
     * later pages append to it.
     */
    private final List<StoreChatBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; load-more increments it before requesting.
     */
    private int index = 1;
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so name, phone and sid are already set for every
        // later step, including initView's phone check.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        sid = getIntent().getStringExtra("sid");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_store);
        hideControlLayout();
        // Without a store name the generic "contact store" string is used as the title.
        changeTitle(TextUtils.isEmpty(name) ? getString(R.string.contact_store) : name);
    }

    @Override
    public void initView() {
        etText = findViewById(R.id.et_text);
        imgAdd = findViewById(R.id.img_add);
        imgTel = findViewById(R.id.img_tel);
        recyclerViewMessageStore = findViewById(R.id.recyclerView_message_store);
        refreshLayout = findViewById(R.id.smart_refresh);
        tvSend = findViewById(R.id.tv_send);
        // The call icon appears only when a phone number was passed in.
        imgTel.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        imgAdd.setOnClickListener(this);
        imgTel.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Auto load-more is off, so the next page is fetched only by an explicit pull-up gesture.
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
                index = 1;
                isLoading = false;
                // Clearing the no-more-data flag lets load-more work again after an earlier empty
                // page had disabled it.
                refreshlayout.setNoMoreData(false);
                httpRequestData();
            }
        });
    }

    @Override
    public void initData() {
        recyclerViewMessageStore.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter();
        recyclerViewMessageStore.setAdapter(adapter);
        httpRequestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_tel) {
            CommonUtil.callPhone(this, phone);
        } else if (id == R.id.tv_send) {
            String content = etText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.content_empty));
                return;
            }
            sendMessage(content, null);
        } else if (id == R.id.img_add) {
            // 从相册选一张图片发送
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .maxSelectNum(1)
                    .isCamera(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker request is handled; cancelling the picker sends
        // nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (!medias.isEmpty()) {
                LocalMedia media = medias.get(0);
                // The compressed copy is preferred when the picker produced one, otherwise the
                // original path is used.
                String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                // Any text currently typed is sent together with the picked image in the same
                // message.
                sendMessage(etText.getText().toString().trim(), new File(path));
            }
        }
    }

    /**
     * 留言记录，第一页替换，之后的页追加
     */
    private void httpRequestData() {
        mRequest = NoHttp.createStringRequest(HttpIP.Message_Store, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("sid", sid);
        mRequest.add("page", index);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<StoreChatBean>(mContext, true, StoreChatBean.class) {
            @Override
            public void doWork(StoreChatBean bean, String code) {
                // The spinner matching the request is stopped: refresh for page 1, load-more for
                // later pages. Page 1 also clears the old list.
                if (index == 1) {
                    refreshLayout.finishRefresh(true);
                    list.clear();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
                if (TextUtils.equals("1", code) && bean.getData() != null && bean.getData().getList() != null) {
                    List<StoreChatBean.DataBean.ListBean> page = bean.getData().getList();
                    // An empty page after the first marks the end of the thread. An empty first
                    // page just leaves the list empty.
                    if (page.isEmpty() && index > 1) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    list.addAll(page);
                }
                adapter.notifyDataSetChanged();
                // After a first-page load the view jumps to the last item, so the newest messages
                // show at the bottom.
                if (index == 1 && !list.isEmpty()) {
                    recyclerViewMessageStore.scrollToPosition(list.size() - 1);
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                // isLoading is reset to true here so later requests, such as the reload after
                // sending, pass true again.
                isLoading = true;
                if (!isSuccess) {
                    // A failed page is rolled back so the next pull retries it; e.g. page 3 fails,
                    // index returns to 2, and the next load-more asks for 3 again.
                    if (index > 1) {
                        index--;
                    }
                    // Both spinners are stopped as failed because it is not tracked which gesture
                    // started the request.
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                }
            }
        }, true, isLoading);
    }

    /**
     * 给店铺留言（文字，可带一张图片），成功后清空输入并重新加载记录
     */
    private void sendMessage(String content, File pic) {
        mRequest = NoHttp.createStringRequest(HttpIP.Message_Store_Item, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("sid", sid);
        mRequest.add("content", content);
        // The image part is attached only when the file is non-null and still exists on disk, so a
        // missing file sends text only.
        if (pic != null && pic.exists()) {
            mRequest.add("pic", pic);
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                if (TextUtils.equals("1", code)) {
                    showToast(getString(R.string.send_success));
                    etText.setText("");
                    hideSoftKeyBoard();
                    // After a successful send, page 1 is reloaded, which replaces the list and
                    // scrolls to the newest message.
                    index = 1;
                    httpRequestData();
                } else {
                    showToast(object.optString("msg"));
                }
            }
        }, true, true);
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {

        @Override
        public int getItemViewType(int position) {
            // Items with type 1 use the right-hand layout (view type 1); every other type value
            // uses the left-hand layout.
            return list.get(position).getType() == 1 ? 1 : 0;
        }

        @Override
        public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (viewType == 1) {
                return new ChatHolder(inflater.inflate(R.layout.activity_message_store_item2, parent, false), true);
            }
            return new ChatHolder(inflater.inflate(R.layout.activity_message_store_item, parent, false), false);
        }

        @Override
        public void onBindViewHolder(ChatHolder holder, int position) {
            StoreChatBean.DataBean.ListBean bean = list.get(position);
            GlideUtil.loadHeadImageView(mContext, bean.getLogo(), holder.imgHead);
            holder.tvMessage.setText(bean.getContent());
            // Text and image are each hidden when empty, so a message can show text, an image, or
            // both.
            holder.tvMessage.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(bean.getPic())) {
                holder.pic.setVisibility(View.GONE);
            } else {
                holder.pic.setVisibility(View.VISIBLE);
                GlideUtil.loadImageView(mContext, bean.getPic(), holder.pic);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private static class ChatHolder extends RecyclerView.ViewHolder {
        ImageView imgHead, pic;
        TextView tvMessage;

        ChatHolder(View itemView, boolean right) {
            super(itemView);
            // The side flag selects which view IDs to look up, so one holder class serves both the
            // left and right layouts.
            imgHead = itemView.findViewById(right ? R.id.img_right : R.id.img_left);
            pic = itemView.findViewById(right ? R.id.pic_right : R.id.pic_left);
            tvMessage = itemView.findViewById(right ? R.id.tv_message_right : R.id.tv_message_left);
        }
    }
}
