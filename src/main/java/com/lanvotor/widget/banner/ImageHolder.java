/*
 * Wraps an image banner page whose root view is the ImageView itself; the constructor casts, so it
 * must be given an ImageView.
 */
package com.lanvotor.widget.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片轮播页，itemView 本身就是 ImageView。
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
