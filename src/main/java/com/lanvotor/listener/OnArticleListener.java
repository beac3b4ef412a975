/*
 * Callback for four actions on an article item (edit, top, refresh and delete), each given the
 * item's list position and its data.
 */
package com.lanvotor.listener;

import com.lanvotor.result.ResultMyArticle;

public interface OnArticleListener {
    void onEditClick(int position, ResultMyArticle.DataArticle article);

    void onTopClick(int position, ResultMyArticle.DataArticle article);

    void onRefreshClick(int position, ResultMyArticle.DataArticle article);

    void onDelClick(int position, ResultMyArticle.DataArticle article);
}
