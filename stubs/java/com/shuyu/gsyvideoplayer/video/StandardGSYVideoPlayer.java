// Stand-in for GSYVideoPlayer, which no registry serves: a plain player view with no renderer.
// It shows a back button, the title, the video URL and a 播放 / 暂停 button, and keeps the play
// state (normal, playing, paused) that setUp, startPlayLogic, onVideoPause, onVideoResume and
// release move it through.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Unlike the library's player, which decodes and shows the video through a media player, this stub
 * loads nothing: starting, pausing and resuming only change currentState, relabel the button and
 * call the callback. It never enters the preparing, buffering, completed or error states the
 * library uses.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final ImageView backButton;
    private final TextView titleTextView;
    private final TextView urlTextView;
    private final Button startButton;

    private String url;
    private int currentState = CURRENT_STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF222222);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        backButton.setContentDescription("返回");
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        top.addView(backButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        top.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setGravity(Gravity.CENTER_HORIZONTAL);
        urlTextView = new TextView(context);
        urlTextView.setTextColor(0xFFCCCCCC);
        urlTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlTextView.setGravity(Gravity.CENTER);
        urlTextView.setPadding(dp(12), 0, dp(12), dp(8));
        startButton = new Button(context);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (currentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                } else {
                    startPlayLogic();
                }
            }
        });
        middle.addView(urlTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        middle.addView(startButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(middle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        updateViews();
    }

    /**
     * Sets the video to play. cacheWithPlay is kept only as part of the signature (nothing is
     * downloaded). Returns false if the same URL is already set up and playing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url != null && url.equals(this.url) && currentState != CURRENT_STATE_NORMAL) {
            return false;
        }
        this.url = url;
        currentState = CURRENT_STATE_NORMAL;
        titleTextView.setText(title == null ? "" : title);
        urlTextView.setText(url == null ? "" : url);
        updateViews();
        return true;
    }

    /**
     * Starts playing the set-up URL; does nothing without one.
     */
    public void startPlayLogic() {
        if (url == null || url.length() == 0) {
            return;
        }
        GSYVideoManager.setCurrentPlayer(this);
        // The library first enters a preparing state and reaches playing only once the media is
        // prepared; this stub sets playing at once.
        currentState = CURRENT_STATE_PLAYING;
        updateViews();
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, titleTextView.getText());
        }
    }

    public void onVideoPause() {
        if (currentState != CURRENT_STATE_PLAYING) {
            return;
        }
        currentState = CURRENT_STATE_PAUSE;
        updateViews();
        if (videoAllCallBack != null) {
            videoAllCallBack.onClickStop(url, titleTextView.getText());
        }
    }

    public void onVideoResume() {
        if (currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        currentState = CURRENT_STATE_PLAYING;
        updateViews();
        if (videoAllCallBack != null) {
            videoAllCallBack.onClickResume(url, titleTextView.getText());
        }
    }

    /**
     * Stops playing; the URL stays set up.
     */
    public void release() {
        if (GSYVideoManager.getCurrentPlayer() == this) {
            GSYVideoManager.releaseAllVideos();
            return;
        }
        currentState = CURRENT_STATE_NORMAL;
        updateViews();
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return currentState;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getStartButton() {
        return startButton;
    }

    private void updateViews() {
        startButton.setText(currentState == CURRENT_STATE_PLAYING ? "暂停" : "播放");
        startButton.setEnabled(url != null && url.length() > 0);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
