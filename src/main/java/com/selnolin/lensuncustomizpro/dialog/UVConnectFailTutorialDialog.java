/*
 * Shows a tutorial dialog that presents one media item as a still image, an animated GIF or a
 * streamed video; the user can close it only with its close icon. onCreate sizes the window and
 * finds the views. showPrintContentBean then routes an item by type: images go into the ImageView
 * through Glide, and video goes to a GSY player placed in the frame. The player is created when
 * needed, kept in a field, and released when an image replaces it or the dialog is dismissed. Call
 * show before showPrintContentBean, because the views are looked up in onCreate.
 */
package com.selnolin.lensuncustomizpro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.UVConnectFailInfoBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class UVConnectFailTutorialDialog extends Dialog {
    private Activity mContext;
    private ImageView ivImage;
    private FrameLayout flPlay;
    private ImageView ivClose;

    /**
     * Applies the custom_dialog2 style and keeps the Activity for Glide, the lifecycle check in
     * show and the video player.
     */
    public UVConnectFailTutorialDialog(Activity context) {
        super(context, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_uv_connect_fail_tutorial, null));

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setBackgroundDrawableResource(R.color.transparent);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams attributes = mWindow.getAttributes();

        WindowManager m = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);//获取宽高
        Display windowD = m.getDefaultDisplay();
        // On a 1080-pixel-wide display the window is int(1080 * 0.85f) = 918 pixels wide.
        attributes.width = (int) (windowD.getWidth() * 0.85f);//弹窗宽度占比
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        ivImage = (ImageView) findViewById(R.id.iv_image);
        flPlay = (FrameLayout) findViewById(R.id.fl_play);

        ivClose = (ImageView) findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the video is released before the window
                // closes.
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        // Releasing first stops playback before the window goes away and leaves the field null, so
        // the next video item builds a new player.
        releaseVideo();
        super.dismiss();
    }

    @Override
    public void show() {
        //避免报错：Unable to add window –token null is not valid; is your activity running?
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            super.show();
        }
    }

    /**
     * bean must not be null, and the views must already exist. Type 1 loads a bitmap, type 2 a GIF
     * and type 3 starts the video; any other type changes nothing. For types 1 and 2 the video
     * frame is hidden and any player is released, while Glide delivers the image later,
     * asynchronously.
     */
    public void showPrintContentBean(UVConnectFailInfoBean.DataDTO.ListDTO bean) {
        Log.e("AAA", "showPrintContentBean: " + bean.type);
        Log.e("AAA", "url: " + bean.url);
        if(bean.type == 1){
            Glide.with(mContext).asBitmap().load(bean.url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ivImage.setImageBitmap(resource);
                }
            });
            releaseVideo();
            flPlay.setVisibility(View.GONE);
        } else {
            if(bean.type == 2){
                Glide.with(mContext).asGif().load(bean.url).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        // The decoded GifDrawable is handed back to Glide to load into ivImage
                        // instead of being set on the view directly.
                        Glide.with(mContext).load(resource).into(ivImage);
                    }
                });
                releaseVideo();
                flPlay.setVisibility(View.GONE);
            } else if(bean.type == 3){
                showVideoPlay(bean.url);
            }
        }
    }
    /**
     * Null before the first video item and after each releaseVideo; showVideoPlay creates it when
     * it is null.
     */
    StandardGSYVideoPlayer standardGSYVideoPlayer;
    private void showVideoPlay(String url) {
        flPlay.setVisibility(View.VISIBLE);
        // A video item that follows another video reuses the existing player, since releaseVideo
        // runs only for images and on dismiss.
        if (standardGSYVideoPlayer == null) {
            standardGSYVideoPlayer = new StandardGSYVideoPlayer(mContext);
        }

        // Clearing the frame first leaves exactly one player view in it, even when the same
        // instance is added again.
        flPlay.removeAllViews();
        flPlay.addView(standardGSYVideoPlayer);

        // Selects the IJK player backend globally before setUp and startPlayLogic use it.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        standardGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standardGSYVideoPlayer.startWindowFullscreen(mContext, true, true);
            }
        });

        standardGSYVideoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        standardGSYVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardGSYVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        // Binds the url to the player; playback begins only at startPlayLogic at the end of this
        // method.
        standardGSYVideoPlayer.setUp(url, false, "");

        //设置播放器配置监听回调
        standardGSYVideoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Once the video is prepared, the frame height follows the video's aspect ratio.
                // For example, a 1920 by 1080 video in a frame measured 900 pixels wide gives
                // int(1080 / 1920 * 900) = 506 pixels. The cast requires the frame's parent to be
                // a LinearLayout.
                int screenWidth = standardGSYVideoPlayer.getCurrentVideoWidth();
                int screenHeight = standardGSYVideoPlayer.getCurrentVideoHeight();
                Log.e("VideoInfo", "视频宽：" + screenWidth + "，高：" + screenHeight);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flPlay.getLayoutParams();
                layoutParams.height = (int) ((1.0f * screenHeight / screenWidth) * flPlay.getMeasuredWidth());
                flPlay.setLayoutParams(layoutParams);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
        // Until onPrepared resizes it, the frame gets a provisional height of 85% of the screen
        // width, for example int(1080 * 0.85f) = 918 pixels on a 1080-pixel-wide screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flPlay.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        flPlay.setLayoutParams(layoutParams);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.startPlayLogic();
        }
    }

    /**
     * Pauses the player, detaches the callback so onPrepared no longer resizes the frame, drops
     * the reference and releases all GSY players. With no player it does nothing.
     */
    private void releaseVideo() {
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoPause();
            standardGSYVideoPlayer.setVideoAllCallBack(null);
            standardGSYVideoPlayer = null;
            GSYVideoManager.releaseAllVideos();
        }
    }
}
