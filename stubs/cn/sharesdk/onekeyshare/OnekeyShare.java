/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Collects what to share. The sharing service is not available here, so show() shares nothing and
 * reports onError to the callback.
 */
public class OnekeyShare {

    private String mTitle;
    private String mText;
    private Bitmap mImageData;
    private String mUrl;
    private String mPlatform;
    private PlatformActionListener mCallback;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageData(Bitmap imageData) {
        mImageData = imageData;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener callback = mCallback;
        if (callback == null) return;
        final Platform platform = Facebook.NAME.equals(mPlatform) ? new Facebook() : null;
        final Throwable error = new IllegalStateException("Sharing service not available: " + mPlatform);
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(platform, Platform.ACTION_SHARE, error));
    }
}
