/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): only the members this project calls, written for it. */
package com.shuyu.gsyvideoplayer.player;

/** Records the chosen backend class. */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static Class<? extends IPlayerManager> getPlayManager() {
        return playManager;
    }
}
