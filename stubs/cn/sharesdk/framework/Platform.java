/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package cn.sharesdk.framework;

/** A sharing target, known by name. */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String mName;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
