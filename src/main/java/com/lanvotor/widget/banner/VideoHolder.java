/*
 * Wraps a video banner page whose root view is the player itself; the constructor casts, so the
 * view must be a StandardGSYVideoPlayer.
 */
package com.lanvotor.widget.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频轮播页，itemView 本身就是播放器。
 */
public class VideoHolder extends RecyclerView.ViewHolder {
    public StandardGSYVideoPlayer player;

    public VideoHolder(View view) {
        super(view);
        player = (StandardGSYVideoPlayer) view;
    }
}
