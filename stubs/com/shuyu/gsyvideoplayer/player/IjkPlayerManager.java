/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): only the members this project calls, written for it. */
package com.shuyu.gsyvideoplayer.player;

/** The IJK backend name; playback goes through android.widget.VideoView. */
public class IjkPlayerManager implements IPlayerManager {
}
