package com.lanvotor.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * 微信缩略图上限 32KB。
     */
    public static final int WX_THUMB_LIMIT = 32 * 1024;

    /**
     * Scales the bitmap down until its JPEG at quality 85 (what WXMediaMessage.setThumbImage
     * writes) fits in 32 KB. A bitmap that already fits is returned as it is; the caller's bitmap
     * is never recycled.
     */
    public static Bitmap getShareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap;
        int size = jpegSize(result);
        // The loop also stops once a side reaches 1 px, so a bitmap that cannot shrink further is
        // returned even if still over 32 KB.
        while (size > WX_THUMB_LIMIT && result.getWidth() > 1 && result.getHeight() > 1) {
            // the byte count goes roughly with the area, so scale each side by the square root
            float scale = Math.min(0.9f, (float) Math.sqrt((double) WX_THUMB_LIMIT / size));
            int width = Math.max(1, (int) (result.getWidth() * scale));
            int height = Math.max(1, (int) (result.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(result, width, height, true);
            // Only copies made here are recycled, never the caller's bitmap.
            if (result != bitmap) {
                result.recycle();
            }
            result = scaled;
            size = jpegSize(result);
        }
        return result;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.size();
    }
}
