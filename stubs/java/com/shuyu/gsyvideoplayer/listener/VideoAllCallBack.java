// Stand-in for GSYVideoPlayer, which no registry serves: hears the play state changes of a
// StandardGSYVideoPlayer stand-in (no real playback takes place).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    // Playing started (startPlayLogic or the 播放 button).
    void onStartPrepared(String url, Object... objects);

    // Playing paused.
    void onClickStop(String url, Object... objects);

    // Playing resumed after a pause.
    void onClickResume(String url, Object... objects);
}
