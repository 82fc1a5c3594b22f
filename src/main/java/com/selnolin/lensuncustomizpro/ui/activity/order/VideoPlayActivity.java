/*
 * Plays the video whose URL arrives in the bundle under "videoUrl" with the GSY player on the Ijk
 * engine, and logs a Firebase select-content event for the current user. The player's fullscreen
 * button and the back icon switch the requested screen orientation instead of using the player's
 * own fullscreen mode. Pause, resume and destroy are passed on to the player so playback follows
 * the activity's lifecycle.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayActivity extends BaseBActivity {

    private ImageView ivBack;
    private StandardGSYVideoPlayer videoplayer;
    String videoUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        hideControlLayout();
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        videoplayer = (StandardGSYVideoPlayer) findViewById(R.id.videoplayer);

        changeTitle(getResources().getString(R.string.title_play));

        ivBack.setOnClickListener(this);

        videoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRequestedOrientation();
            }
        });
    }

    /**
     * Tracks only the last orientation this screen requested. It starts false, so the first
     * fullscreen tap asks for landscape.
     */
    private boolean isLandscape;

    /**
     * Flips between portrait and landscape on each call, for example false becomes landscape and
     * isLandscape becomes true.
     */
    private void setRequestedOrientation() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isLandscape = !isLandscape;
    }

    @Override
    public void initData() {
        // A missing "videoUrl" leaves videoUrl null, and that value is still passed to the player.
        videoUrl = getBundle().getString("videoUrl");

        Log.e("AAA", "initData: "+videoUrl );
        initVideoPlay();

        String user_id = PreferencesUtils.getString(mContext, SpParam.USER_ID, "");
        Bundle mParams = new Bundle();
        mParams.putString(FirebaseAnalytics.Param.ITEM_ID, user_id);
        // The user id and a fixed item name with content type "video" make up the SELECT_CONTENT
        // event.
        mParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "点击视频教程");
        mParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video");
        FirebaseAnalytics.getInstance(mContext).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mParams);
    }

    private void initVideoPlay() {
        // The play manager must be set before setUp, or the player would be built with a different
        // engine.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        videoplayer.getBackButton().setVisibility(View.GONE);
        // false turns off the player's cache, and the title is left empty because the back button
        // is hidden.
        videoplayer.setUp(videoUrl, false, "");

        if (videoplayer != null) {
            videoplayer.startPlayLogic();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // In landscape, back first returns to portrait through the same toggle. Only a
                // press in portrait closes the screen.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation();
                } else {
                    finishActivity();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the activity so audio stops while the screen is in the background.
        videoplayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoplayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players managed by GSYVideoManager, not just this screen's one.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are cleared before leaving so player events arriving during teardown are not
        // delivered.
        videoplayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

}
