/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): only the members this project calls, written for it. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Keeps the live players so they can all be stopped at once. */
public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    public static synchronized void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    /** Stops every player and frees its media player. */
    public static void releaseAllVideos() {
        ArrayList<StandardGSYVideoPlayer> players;
        synchronized (GSYVideoManager.class) {
            players = new ArrayList<>(PLAYERS);
        }
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
