/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): only the members this project calls, written for it. */
package com.shuyu.gsyvideoplayer.player;

/** A playback backend; in this stand-in every backend plays through android.widget.VideoView. */
public interface IPlayerManager {
}
