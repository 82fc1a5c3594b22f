/*
 * Shows the pattern entries of one device model, fetched by id from the server, in a three-column
 * grid, and hands the chosen entry back through an event. initData reads the intent extras, sets
 * the title and builds the adapter over the shared mList, then posts the request. The response
 * callback stores modelDetailsBean, loads the model image, filters the entries by their UV flag
 * according to selectType and refreshes the grid. mList stays empty until that callback has set
 * modelDetailsBean, so the event built on an item tap can always read the background image from
 * it.
 */
package com.selnolin.lensunc.ui.activity.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.custom.ChoosePatternDetailsBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.ImagePreviewDialog;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensunc.ui.adapter.custom.ChoosePatternAdapter;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatternActivity extends BaseActivity {
    private static final String TAG = "ChoosePatternActivity";

    private String name;
    /**
     * cid is the model id sent with the request and passed on in the event; type_name and name
     * form the model label and are also passed on.
     */
    private String type_name, cid, filePath;
    /**
     * A value of 3 keeps only entries with is_uv == 1. Any other value, including the default 0
     * when the extra is missing, keeps only the others.
     */
    private int selectType;

    /**
     * This is the adapter's backing list. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same reference.
     */
    private List<ChoosePatternDetailsBean.DataBean.InfoBean> mList = new ArrayList<>();
    private ChoosePatternAdapter choosePatternAdapter;

    private TextView tvVersion;
    private TextView tvModel;
    private TextView tvNoPlt;
    private ImageView ivBack;
    private ImageView ivModelImage;
    private LinearLayout llTitleBg;

    private TextView tvTitleLeft, tvTitle, tvTitleRight;
    private RecyclerView rclView;
    private Intent intentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_draw_list);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvModel = (TextView) findViewById(R.id.tv_model);
        ivModelImage = (ImageView) findViewById(R.id.iv_model_image);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        // The title bar background is set to white on this screen.
        llTitleBg.setBackgroundResource(R.color.white);
        tvNoPlt = (TextView) findViewById(R.id.tv_no_plt);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");

        cid = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type_name = getIntent().getStringExtra("type_name");
        selectType = getIntent().getIntExtra("selectType", 0);

        // The adapter must exist before the request is sent, because the response callback calls
        // notifyDataSetChanged on it.
        changeTitle(name);
        initApapter();
        httpRequestData(cid);
    }

    /**
     * infoBean holds the last tapped entry. modelDetailsBean stays null until the first successful
     * response.
     */
    private ChoosePatternDetailsBean.DataBean.InfoBean infoBean;
    private ChoosePatternDetailsBean.DataBean modelDetailsBean;

    private void initApapter() {
        //新建并配置LayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rclView.setLayoutManager(layoutManager);
        // The grid does not take part in nested scrolling with an enclosing scrolling parent.
        rclView.setNestedScrollingEnabled(false);

        choosePatternAdapter = new ChoosePatternAdapter(mContext, R.layout.item_model_draw_list, mList);
        rclView.setAdapter(choosePatternAdapter);

        choosePatternAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                infoBean = mList.get(position);
                // An entry missing its film name or file path only shows a toast. No event is
                // posted and the screen stays open.
                if (infoBean == null || TextUtils.isEmpty(infoBean.getFilm_name()) || TextUtils.isEmpty(infoBean.getFile_path())) {
                    showToast(getResources().getString(R.string.content_empty));
                    return;
                }

                // The entry image is passed twice, and the numeric id and fid become strings by
                // concatenation. The background width, height and url come from the model details,
                // and the pad flag comes from WUtils.isPad on the film name.
                EventBusUtils.post(new DeviceModelEvent(type_name, name, cid,
                        infoBean.getImg(), infoBean.getFilm_name(),
                        infoBean.getId() + "", infoBean.getFile_path(),
                        infoBean.getImg(), infoBean.getFid() + "", modelDetailsBean.getBg_img().getWidth(),
                        modelDetailsBean.getBg_img().getHeight(), modelDetailsBean.getBg_img().getUrl(),
                        WUtils.isPad(infoBean.getFilm_name()), infoBean.getIs_uv(), infoBean.getMask_img(), infoBean.is_product_print));
                // Closing both this screen and the model chooser returns the user to the screen
                // that opened the chooser.
                ActivityStack.getScreenManager().popOneActivity(ChoosePatternActivity.class);
                ActivityStack.getScreenManager().popOneActivity(ChooseModelActivity.class);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });


        choosePatternAdapter.setOnViewClickListener(new ChoosePatternAdapter.OnViewClickListener() {
            @Override
            public void imagePreviewClick(int position, String img) {
                // The tapped entry's image url opens in a preview dialog styled with
                // custom_dialog2.
                ImagePreviewDialog previewDialog = new ImagePreviewDialog(ChoosePatternActivity.this, R.style.custom_dialog2, img);
                previewDialog.show();
            }
        });
    }

    private void httpRequestData(String id) {
        // The request is a POST to CATEGORY_INFO carrying the stored user id and the model id.
        mRequest = HttpConfig.noHttpRequest(HttpIP.CATEGORY_INFO, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("id", id);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ChoosePatternDetailsBean>(true, ChoosePatternDetailsBean.class) {
            @Override
            public void doWork(ChoosePatternDetailsBean result, String message) {
                modelDetailsBean = result.getData();

                // With a non-empty phone image url, the image is loaded twice. The first load is a
                // raw bitmap used to size ivModelImage to its pixel size, so a 300×600 bitmap sets
                // the layout params to 300×600. The second load puts the image into the view with
                // placeholder and error images.
                if (!TextUtils.isEmpty(modelDetailsBean.getPhone_img())) {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(modelDetailsBean.getPhone_img())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    int BitmapWidth = bitmap.getWidth();
                                    int BitmapHeight = bitmap.getHeight();

                                    ViewGroup.LayoutParams layoutParams = ivModelImage.getLayoutParams();
                                    layoutParams.width = BitmapWidth;
                                    layoutParams.height = BitmapHeight;
                                    ivModelImage.setLayoutParams(layoutParams);

                                    RequestOptions options = new RequestOptions();
                                    options.placeholder(R.mipmap.empty_image);   //加载成功之前占位图
                                    options.error(R.mipmap.empty_image);    //加载错误之后的错误图
                                    options.dontAnimate();

                                    Glide.with(mContext)
                                            .asBitmap()
                                            .load(modelDetailsBean.getPhone_img())
                                            .apply(options)
                                            .into(ivModelImage);
                                }
                            });
                } else {
                    // This branch runs only when phone_img is empty. The language defaults to "2",
                    // and "3" uses the same loader as "2". Any other stored value loads nothing,
                    // leaving the view unchanged.
                    String language = PreferencesUtils.getString(mContext, SpParam.LANGUAGE, "2");
                    if (language.equals("1")) {
                        GlideUtil.loadImageViewTransDraw1(mContext, modelDetailsBean.getPhone_img(), ivModelImage);
                    } else if (language.equals("2")) {
                        GlideUtil.loadImageViewTransDraw2(mContext, modelDetailsBean.getPhone_img(), ivModelImage);
                    } else if (language.equals("3")) {
                        GlideUtil.loadImageViewTransDraw2(mContext, modelDetailsBean.getPhone_img(), ivModelImage);
                    }
                }

                // The label shows the type name on one line and the model name on the next.
                tvModel.setText(type_name + "\n" + name);

                List<ChoosePatternDetailsBean.DataBean.InfoBean> list = new ArrayList<>();

                // As an example, entries with is_uv 1, 0 and 1 give two items when selectType is 3
                // and one item otherwise.
                if (selectType == 3) {
                    List<ChoosePatternDetailsBean.DataBean.InfoBean> uvList = new ArrayList<>();
                    for (ChoosePatternDetailsBean.DataBean.InfoBean infoBean : result.getData().getInfo()) {
                        if (infoBean.getIs_uv() == 1) {
                            uvList.add(infoBean);
                        }
                    }
                    if (uvList.size() > 0) {
                        list.addAll(uvList);
                    }
                } else {
                    for (ChoosePatternDetailsBean.DataBean.InfoBean infoBean : result.getData().getInfo()) {
                        if (infoBean.getIs_uv() != 1) {
                            list.add(infoBean);
                        }
                    }
                }

                // The grid is replaced rather than appended to, so a repeated response does not
                // duplicate entries.
                mList.clear();
                mList.addAll(list);

                // The empty-state text appears only when filtering leaves no entries.
                tvNoPlt.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);

                choosePatternAdapter.notifyDataSetChanged();
            }

            // Server-side errors are ignored. The grid, label and image keep whatever they showed
            // before.
            @Override
            public void doError(int what, String message) {

            }

            // Request failures are likewise ignored, with no message shown.
            @Override
            public void onFailed2(int what, String error) {

            }
        }, true, true);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this click handler.
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any custom progress indicator still shown for a pending request is hidden when the
        // screen is destroyed.
        hideCustomProgress();
    }


}
