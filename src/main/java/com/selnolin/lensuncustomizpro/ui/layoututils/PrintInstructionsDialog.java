/*
 * Shows a step-by-step print guide inside the host activity's layout. It fetches image, GIF or
 * video entries for the current printer type and shows one at a time with its description. Each
 * confirm tap advances, and on the last entry the guide hides itself and calls the listener. The
 * entry list and index are shared by show, the network callback and the confirm handler. The list
 * is kept, so showing again for the same printer type replays it without a new request. Video
 * entries use a lazily created player that hide and non-video entries release, and tapping the
 * image opens a nested preview overlay.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PrintContentBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrintInstructionsDialog {
    private View view;
    private ImageView ivImage;
    private TextView tvInstrutions;
    private CheckBox cbChecked;
    private TextView tvConfirm;
    public StandardGSYVideoPlayer standardGSYVideoPlayer;
    private BaseBActivity context;
    private FrameLayout flProgressbar;
    private FrameLayout flPlay;
    private LinearLayout llInstrutions;
    private FrameLayout flPreviewLayout;
    private PrintUVOiPreviewDialog printUVOiPreviewDialog;
    /**
     * Entries from the last successful fetch. It is cleared at the start of every response, so a
     * failed or empty reply leaves it empty and the next show fetches again.
     */
    private List<PrintContentBean.DataDTO.ListDTO> contentList = new ArrayList<>();
    /**
     * Position in contentList of the entry on screen. It is reset to 0 by show and by each
     * successful fetch, and only the confirm handler advances it.
     */
    private int currentContentIndext = 0;
    /**
     * Bitmap target of the last still-image load, kept so the next entry can clear it and a late
     * result cannot overwrite the new entry's image.
     */
    private SimpleTarget<Bitmap> imageTarget;
    public interface OnViewLickListener {
        void confirmClick();
    }

    public OnViewLickListener onViewLickListener;

    public void setOnViewLickListener(OnViewLickListener onViewLickListener) {
        this.onViewLickListener = onViewLickListener;
    }

    /**
     * Printer type the cached contentList was fetched for. It starts at 0, so the first show with
     * any non-zero type fetches.
     */
    private int printerType;
    public PrintInstructionsDialog(BaseBActivity context) {
        this.context = context;
        // Inflated with no parent, so the caller adds getView() to its own layout.
        view = LayoutInflater.from(context).inflate(R.layout.layout_print_instructions_dialog,null);
        initView();
    }

    public View getView(){
        return  view;
    }

    public void show(int printerType){
        currentContentIndext = 0;
        // Stores the current time under print_content_time each time the guide opens.
        SpUtils.putData(context, "print_content_time",System.currentTimeMillis());
        getView().setVisibility(View.VISIBLE);
        // Fetches again when the printer type changed or nothing is cached. For example, show(6)
        // fetches, a second show(6) replays the cached list from entry 0, and show(3) fetches
        // again.
        if (this.printerType != printerType || contentList.size()<=0){
            this.printerType = printerType;
            httpPrintContent();
        } else {
            showPrintContentBean();
        }
    }

    public void hide() {
        getView().setVisibility(View.GONE);
        // Releasing the player here stops a video entry from playing on after the guide is hidden.
        releaseVideo();
    }

    private void initView() {
        ivImage = view.findViewById(R.id.iv_image);
        tvInstrutions = view.findViewById(R.id.tv_instrutions);
        cbChecked = view.findViewById(R.id.cb_checked);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        flProgressbar = view.findViewById(R.id.fl_progressbar);
        flPlay = view.findViewById(R.id.fl_play);
        llInstrutions = view.findViewById(R.id.ll_instrutions);
        flPreviewLayout = view.findViewById(R.id.fl_preview_layout);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Before the last entry a tap only advances. With three entries, taps at index 0
                // and 1 move to 1 and 2, and the tap at index 2 takes the else branch.
                if (currentContentIndext < contentList.size() - 1) {
                    currentContentIndext++;
                    showPrintContentBean();
                } else {
                    // The guide hides and the listener fires only when a listener is set.
                    if (onViewLickListener != null) {
                        hide();
                        onViewLickListener.confirmClick();
                    }
                }
            }
        });
        cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the checkbox state under print_content_checked_v2 on every change.
                SpUtils.putData(context, "print_content_checked_v2",b);
            }
        });
    }
    /**
     * 打印弹窗上的提示内容
     */
    private void httpPrintContent() {
        flProgressbar.setVisibility(View.VISIBLE);
        // The request is stored in the activity's shared mRequest field, replacing any request
        // held there.
        context.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/print_content", Consts.POST);
        context.mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        // Printer type 6 is sent as 2 and every other type as 1, so all types other than 6 receive
        // the same content.
        context.mRequest.add("printer_type",printerType == 6 ? 2 : 1);
        CallServer.getRequestInstance().add(context.mContext, 0, context.mRequest, new CustomHttpLensunListener<PrintContentBean>(context, true, PrintContentBean.class) {
            @Override
            public void doWork(PrintContentBean bean, String code) {
                flProgressbar.setVisibility(View.GONE);
                // Cleared before the checks so a failure or empty data leaves no stale entries,
                // which also makes the next show fetch again.
                contentList.clear();
                if (bean.msgcode.equals("1")) {//ok
                    // A success code with no entries is handled like a failure: a no-data toast is
                    // shown and the guide hides.
                    if (bean.data == null || bean.data.list == null || bean.data.list.size() <= 0){
                        ToastUtil.showToast(context, context.getResources().getString(R.string.b_nodata));
                        hide();
                    } else {
                        contentList.addAll(bean.data.list);
                        currentContentIndext = 0;
                        showPrintContentBean();
                    }
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.fail));
                    hide();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // Hides the spinner here as well, so whichever callback runs clears it.
                flProgressbar.setVisibility(View.GONE);
            }
        }, true, false);
    }

    private void showPrintContentBean() {
        // Needs a non-empty contentList and an index within it. Show, the fetch callback and the
        // confirm handler call this only in that state.
        PrintContentBean.DataDTO.ListDTO listDTO = contentList.get(currentContentIndext);
        Log.e("AAA","showPrintContentBean: "+listDTO.type);
        Log.e("AAA","url: "+listDTO.url);
        // Clearing both the view and the old bitmap target cancels any load still running for the
        // previous entry, so it cannot land on this one.
        Glide.with(context).clear(ivImage);
        Glide.with(context).clear(imageTarget);
        // Type 1 is a still image, 2 a GIF and 3 a video. Any other type leaves the image cleared
        // and the video area as it was, and updates only the text and button.
        if (listDTO.type == 1) {
            //图片
            imageTarget = Glide.with(context).asBitmap().load(listDTO.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ivImage.setImageBitmap(resource);
                }

            });
            flPlay.setVisibility(View.GONE);
            releaseVideo();
        } else if (listDTO.type == 2) {
            //gif
            Glide.with(context).asGif().load(listDTO.url).into(ivImage);
            flPlay.setVisibility(View.GONE);
            releaseVideo();
        } else if (listDTO.type == 3) {
            //mp4  播放
            flPlay.setVisibility(View.VISIBLE);
            // The player is created on the first video and reused for back-to-back videos. Because
            // releaseVideo nulls it, a video that follows an image gets a new player.
            if (standardGSYVideoPlayer == null){
                standardGSYVideoPlayer = new StandardGSYVideoPlayer(context);
            }
            // Removing old children first matters because adding a view that already has a parent
            // throws.
            flPlay.removeAllViews();
            flPlay.addView(standardGSYVideoPlayer);
            //使用加强ijkmedia库
            PlayerFactory.setPlayManager(IjkPlayerManager.class);//IJK模式

            standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
                }
            });
            standardGSYVideoPlayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
            standardGSYVideoPlayer.setUp(listDTO.url, false, "");

            if (standardGSYVideoPlayer != null) {
                standardGSYVideoPlayer.startPlayLogic();
            }
        }

        // Rebound for each entry, so the preview opens the current entry's url and type.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreviewDialog(listDTO.url,listDTO.type);
            }
        });

        if (!TextUtils.isEmpty(listDTO.describe)) {
            llInstrutions.setVisibility(View.VISIBLE);
            tvInstrutions.setText(listDTO.describe);
        } else {
            llInstrutions.setVisibility(View.GONE);
        }

        // The button reads "next step" before the last entry and "confirm" on it, matching what
        // the confirm handler does at the same index.
        if (currentContentIndext < contentList.size() - 1) {
            tvConfirm.setText(context.getResources().getString(com.selnolin.lensunc.R.string.next_step));
        } else {
            tvConfirm.setText(context.getResources().getString(R.string.b_confirm));
        }
    }

    /**
     * Clears the callbacks and drops the reference before releasing all players through the
     * manager, so the next video entry builds a fresh player.
     */
    private void releaseVideo() {
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoPause();
            standardGSYVideoPlayer.setVideoAllCallBack(null);
            standardGSYVideoPlayer = null;
            GSYVideoManager.releaseAllVideos();
        }
    }
    //预览
    private void showPreviewDialog(String url, int type) {
        // The preview overlay is built once with hei 1 and added to flPreviewLayout. Later calls
        // reuse it and only change its data.
        if (printUVOiPreviewDialog == null) {
            printUVOiPreviewDialog = new PrintUVOiPreviewDialog(context, 1);
            flPreviewLayout.removeAllViews();
            flPreviewLayout.addView(printUVOiPreviewDialog.getView());
        }
        printUVOiPreviewDialog.getView().setVisibility(View.VISIBLE);

        printUVOiPreviewDialog.setData(url, type);
    }
}
