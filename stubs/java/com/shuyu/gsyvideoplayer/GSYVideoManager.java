// Stand-in for GSYVideoPlayer, which no registry serves: keeps the player that is playing (at
// most one at a time) so that it can be released with releaseAllVideos.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> current;

    private GSYVideoManager() {
    }

    /**
     * Makes player the current one, releasing the previous player if it is another one.
     */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer old = getCurrentPlayer();
        current = player == null ? null : new WeakReference<>(player);
        if (old != null && old != player) {
            old.release();
        }
    }

    public static StandardGSYVideoPlayer getCurrentPlayer() {
        return current == null ? null : current.get();
    }

    /**
     * Stops and releases the current player.
     */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = getCurrentPlayer();
        current = null;
        if (player != null) {
            player.release();
        }
    }
}
