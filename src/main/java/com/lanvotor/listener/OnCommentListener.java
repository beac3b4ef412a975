package com.lanvotor.listener;

/**
 * Reports the service, skill and honesty scores from one rating.
 */
public interface OnCommentListener {

    void onComment(float serviceScore,float skillScore, float honestyScore);

}
