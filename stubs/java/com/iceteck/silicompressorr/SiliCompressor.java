/*
 * Stand-in for the SiliCompressor library, which no registry serves: images are really
 * compressed (decoded, scaled down so the longer side is at most 1280 px, written as JPEG
 * quality 80 into the given folder); videos are copied unchanged into the given folder, because
 * nothing served here can transcode video. Both return the path of the new file, or null when
 * the source cannot be read.
 */
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private static final String TAG = "SiliCompressor";
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private SiliCompressor() {
    }

    /**
     * The context is ignored and every call returns a new instance, unlike the SiliCompressor
     * library, which builds one shared instance from the context on the first call and returns
     * that same instance afterwards.
     */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * 压缩图片到 destination 目录，返回新文件路径；deleteSourceImage 为 true 时压缩成功后删除原图
     */
    public String compress(String imagePath, File destination, boolean deleteSourceImage) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            Log.w(TAG, "no image at " + imagePath);
            return null;
        }
        // 先只读尺寸，按 2 的幂缩小解码，避免大图占满内存
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            while (longer / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(imagePath, opts);
        if (decoded == null) {
            Log.w(TAG, "cannot decode " + imagePath);
            return null;
        }
        Bitmap scaled = decoded;
        int w = decoded.getWidth();
        int h = decoded.getHeight();
        int longer = Math.max(w, h);
        if (longer > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longer;
            int nw = Math.max(1, Math.round(w * ratio));
            int nh = Math.max(1, Math.round(h * ratio));
            scaled = Bitmap.createScaledBitmap(decoded, nw, nh, true);
        }
        if (!destination.exists()) {
            destination.mkdirs();
        }
        File out = null;
        OutputStream os = null;
        boolean ok;
        try {
            out = File.createTempFile("IMG_", ".jpg", destination);
            os = new FileOutputStream(out);
            ok = scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + out, e);
            ok = false;
        } finally {
            closeQuietly(os);
            if (scaled != decoded) {
                scaled.recycle();
            }
            decoded.recycle();
        }
        if (!ok) {
            if (out != null) {
                out.delete();
            }
            return null;
        }
        if (deleteSourceImage && !new File(imagePath).equals(out)) {
            new File(imagePath).delete();
        }
        return out.getAbsolutePath();
    }

    /**
     * 复制视频到 destinationDir 目录，返回新文件路径（这里没有可用的视频转码）
     */
    public String compressVideo(String videoPath, String destinationDir) throws URISyntaxException {
        if (TextUtils.isEmpty(videoPath)) {
            throw new URISyntaxException(String.valueOf(videoPath), "empty video path");
        }
        File src = new File(videoPath);
        if (!src.isFile()) {
            Log.w(TAG, "no video at " + videoPath);
            return null;
        }
        File dir = new File(destinationDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".mp4";
        File out = null;
        InputStream in = null;
        OutputStream os = null;
        try {
            out = File.createTempFile("VIDEO_", ext, dir);
            in = new FileInputStream(src);
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot copy " + videoPath, e);
            closeQuietly(os);
            os = null;
            if (out != null) {
                out.delete();
            }
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
        return out.getAbsolutePath();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
