/*
 * Static helpers that start image loads into an ImageView with a chosen placeholder, error image
 * and shape. Most calls go through GlideApp so they chain on GlideRequest, and many first check
 * the url with TextUtils.isEmpty: a null or empty url sets the fallback resource on the view
 * directly and returns without starting a request. Shapes come from the library's CircleCrop and
 * RoundedCorners, from GlideRoundTransform, or from the nested RoundTransform, which scales its
 * radius from dp to pixels and paints the bitmap through a rounded rectangle.
 */
package com.lanvotor.glideconfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvotor.R;
import com.lanvotor.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

public class ImageLoadUtil {

    /**
     * The default user icon shows while loading, and CircleCrop cuts the result to a circle.
     */
    public static void loadCircleImage(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.icon_user_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
    /**
     * Ties the load to the fragment's lifecycle, so it stops with that fragment.
     */
    public static void loadCircleImage(Fragment mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url)
                .placeholder(R.mipmap.icon_user_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }
    public static void loadCornerImage(Context mContext, String url, ImageView imageView,int corner) {
        // DiskCacheStrategy.NONE makes each call fetch the url again instead of reading a cached
        // copy, and HIGH priority moves the load ahead of normal ones in the queue.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_rect_default)
                .error(R.mipmap.icon_rect_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform(corner));

        Glide.with(mContext).load(url)
                .apply(options)
                .into(imageView);
    }
    public static void loadCornerListImage(Context mContext, String url, ImageView imageView, int cor) {
        // A null or empty url shows the default rectangle image at once and returns without a
        // request.
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(R.mipmap.icon_rect_default);
            return;
        }
        // RoundedCorners takes its radius in pixels, unlike RoundTransform below, so cor = 8 gives
        // 8 px corners on any screen.
        GlideApp.with(mContext).asDrawable().placeholder(R.mipmap.icon_rect_default).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(cor))) .into(imageView);
    }
    public static void loadNetVideoThumb(Context mContext, String url, ImageView video_image_thumb) {
        RequestOptions options = new RequestOptions();
        // frame(1000000L) picks the video frame at one second; skipMemoryCache keeps the thumbnail
        // out of the memory cache while ALL still writes it to disk.
        options.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .frame(1000000L)
                .centerCrop();
        // The options apply to this load only, not to the shared manager of this context.
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(video_image_thumb);

    }
    public static void loadNormalImage(Context mContext, String url, ImageView imageView,int holderesid) {
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(holderesid);
            return;
        }
        // Rounds corners with a fixed 15 px radius and shows holderesid only after a failure, not
        // while loading.
        GlideApp.with(mContext).asDrawable().error(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))) .into(imageView);
    }
    public static void loadNormalImage(Activity mContext, String url, ImageView imageView, int holderesid) {
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(holderesid);
            return;
        }
        // Unlike the Context overload, holderesid is the placeholder here and no rounding is
        // applied.
        GlideApp.with(mContext).asDrawable().placeholder(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
    public static void loadNormalImage(Activity mContext, String url, ImageView imageView,int holderesid,int round) {
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(holderesid);
            return;
        }
        GlideApp.with(mContext).asDrawable().error(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(round))) .into(imageView);
    }
    public static void loadNormalImage(Fragment mContext, String url, ImageView imageView,int holderesid) {
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(holderesid);
            return;
        }
        GlideApp.with(mContext).asDrawable().placeholder(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
    public static void loadNormalImage(FragmentActivity mContext, String url, ImageView imageView,int holderesid) {
        if(TextUtils.isEmpty(url))
        {
            imageView.setImageResource(holderesid);
            return;
        }
        // holderesid is used only as the error image.
        GlideApp.with(mContext).asDrawable().error(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
    public static void loadNormalImage(View view, String url, ImageView imageView, int holderesid)
    {
        // Has no empty-url check, so a null or empty url still starts a request; the lifecycle
        // comes from the view's host.
        GlideApp.with(view).asDrawable().placeholder(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
    public static void loadNormalImageA(Context mContext, String url, ImageView imageView,int holderesid) {
        // Shows holderesid while loading, with no transition.
        GlideApp.with(mContext).asDrawable().placeholder(holderesid).load(url).into(imageView);
    }
    public static void loadNormalImage(Context mContext, String url, ImageView imageView,int holderesid,int round) {
        // RoundTransform converts round from dp: on a screen of density 3.0, round = 5 gives a 15
        // px radius.
        GlideApp.with(mContext).asDrawable().placeholder(holderesid).load(url).transition(DrawableTransitionOptions.withCrossFade()).transform(new RoundTransform(round)) .into(imageView);
    }

    /**
     * Paints the source into a bitmap of the same size through a rounded-rectangle shader;
     * outWidth and outHeight are not used, so no scaling or cropping happens here.
     */
    public static class RoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, set once from the dp value passed to the constructor.
         */
        private float mRadius = 0f;
        public RoundTransform(int dp) {
            // radius is given in dp and converted to pixels
            this.mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool mBitmapPool, Bitmap source) {
            if (source == null) return null;

            // Asks the pool for a reusable ARGB_8888 bitmap of the source's size, and creates one
            // only if the pool returns null.
            Bitmap result = mBitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP would repeat edge pixels outside the source, but the rectangle below matches
            // the source bounds exactly, so only the rounded corners are left unpainted.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // Equal x and y radii give circular corners; a radius of 0 paints the plain rectangle.
            canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }
    }
}
