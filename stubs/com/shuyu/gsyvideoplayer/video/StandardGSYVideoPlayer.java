/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): only the members this project calls, written for it. */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A FrameLayout around android.widget.VideoView that plays the url given to setUp: a centre
 * start/pause button, a back button (top left) and a fullscreen button (bottom right); tapping the
 * video toggles pause.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final ImageView startButton;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private String title = "";
    private VideoAllCallBack callBack;
    private int videoWidth;
    private int videoHeight;
    private boolean fullscreen;
    private boolean pausedByLifecycle;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        startButton = icon(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        backButton = icon(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        fullscreenButton = icon(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        backButton.setOnClickListener(v -> {
            Activity a = activity(getContext());
            if (a != null) {
                a.onBackPressed();
            }
        });
        fullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        startButton.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                startButton.setImageResource(android.R.drawable.ic_media_play);
                if (callBack != null) callBack.onClickStop(url, title, this);
            } else {
                if (callBack != null) callBack.onClickStartIcon(url, title, this);
                startPlayLogic();
            }
        });
        videoView.setOnClickListener(v -> startButton.performClick());
        videoView.setOnPreparedListener(mp -> {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (callBack != null) callBack.onPrepared(url, title, this);
        });
        videoView.setOnCompletionListener(mp -> {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(android.R.drawable.ic_media_play);
            if (callBack != null) callBack.onAutoComplete(url, title, this);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            startButton.setVisibility(VISIBLE);
            if (callBack != null) callBack.onPlayError(url, title, this);
            return true;
        });
        GSYVideoManager.register(this);
    }

    private ImageView icon(int res) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(res);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return iv;
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Sets the url (and title) to play; cacheWithPlay is not used. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        if (url == null || url.isEmpty()) {
            return false;
        }
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    public void startPlayLogic() {
        if (url == null) {
            if (callBack != null) callBack.onClickStartError(url, title, this);
            return;
        }
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        videoView.start();
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        startButton.setVisibility(GONE);
    }

    public void onVideoPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedByLifecycle = true;
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void onVideoResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.start();
            startButton.setVisibility(GONE);
        }
    }

    /** Stops playback and frees the media player. */
    public void release() {
        videoView.stopPlayback();
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Toggles the activity between landscape (fullscreen) and portrait. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // In the library this call opens a separate fullscreen player, hides the action bar and
        // status bar as actionBar and statusBar ask, and returns that new player; this stub
        // ignores both flags, only switches the activity's orientation and returns this same view.
        Activity a = activity(context);
        fullscreen = !fullscreen;
        if (a != null) {
            a.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (callBack != null) {
            if (fullscreen) callBack.onEnterFullscreen(url, title, this);
            else callBack.onQuitFullscreen(url, title, this);
        }
        return this;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }
}
