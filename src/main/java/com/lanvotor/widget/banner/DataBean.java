/*
 * Holds one banner page's data; in MultipleTypesAdapter, viewType decides whether imageUrl is
 * shown as a picture or played as a video.
 */
package com.lanvotor.widget.banner;

/**
 * 轮播页数据：viewType 1 为图片，2 为视频，imageUrl 是图片或视频的地址。
 */
public class DataBean {
    public String imageUrl;
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }
}
