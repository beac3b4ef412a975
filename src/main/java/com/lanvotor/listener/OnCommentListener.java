package com.lanvotor.listener;

/**
 * Reports the overall, environment and service scores from one rating.
 */
public interface OnCommentListener {

    void onComment(float sumScore,float envScore, float serviceScore);

}
