/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of a share. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
