/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/** The Facebook sharing target. */
public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
