/*
 * Shows the detail of one process item and lets the user save its picture to the device. The item
 * id comes from the launching intent, and initData sends it to the detail request. On success the
 * title and contents are filled in, and the picture is loaded at full screen width with its height
 * derived from its aspect ratio. The picture URL is kept in img_url, and the download button later
 * reads it. Saving fetches the same URL again as a Bitmap, writes it as a JPEG under an
 * external-storage folder, registers it with the media store, and then posts a message so the
 * handler shows the success toast.
 */
package com.lanvotor.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvotor.R;
import com.lanvotor.activity.BaseActivity;
import com.lanvotor.result.ResultLiuChengDetailDetail;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.LogUtil;
import com.lanvotor.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LiuChengDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Process id read from the "processId" extra; it is null when the activity is started without
     * that extra, and it is passed unchanged to the detail request.
     */
    private String id;
    private AppCompatTextView liucheng_tip_tv;
    private AppCompatTextView liucheng_title_tv;
    private AppCompatTextView liucheng_contents_tv;
    private AppCompatButton liucheng_download_btn;
    private AppCompatImageView ceshi_img;
    /**
     * Picture URL from the last successful detail response; it stays null until onSuccess runs,
     * and the download click loads whatever value it holds.
     */
    private String img_url;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_liu_cheng_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            id = intent.getStringExtra("processId");
            LogUtil.d("FFFFF",id);
        }
        liucheng_tip_tv = findViewById(R.id.liucheng_tip_tv);
        liucheng_title_tv = findViewById(R.id.liucheng_title_tv);
        liucheng_contents_tv = findViewById(R.id.liucheng_contents_tv);
        liucheng_download_btn = findViewById(R.id.liucheng_download_btn);
        liucheng_download_btn.setOnClickListener(this);
        ceshi_img = findViewById(R.id.ceshi_img);
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {
        // The request is asynchronous; onSuccess writes to the text and image views bound in
        // initView, so those views must be found before this runs.
        RetrofitRestFactory.createRestAPI().requestLiuChengDetail(id).enqueue(new WKNetCallBack<ResultLiuChengDetailDetail>() {
            @Override
            public void onSuccess(ResultLiuChengDetailDetail result) {
                img_url = result.data.pic;
                // With empty or null contents the tip label is hidden and the contents view keeps
                // its previous text; otherwise both become visible and filled.
                if (TextUtils.isEmpty(result.data.contents)) {
                    liucheng_tip_tv.setVisibility(View.GONE);
                } else {
                    liucheng_tip_tv.setVisibility(View.VISIBLE);
                    liucheng_contents_tv.setText(result.data.contents);
                }
                liucheng_title_tv.setText(result.data.title);
                loadIntoUseFitWidth(LiuChengDetailActivity.this, img_url, ceshi_img);
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liucheng_download_btn) {
            // Glide's into() is called on the main thread (Glide loads in the background itself),
            // and the save happens later in onResourceReady, which shows the toast only once the
            // file is written; a failed load saves nothing.
                    Glide.with(LiuChengDetailActivity.this).asBitmap().load(img_url).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The handler message is sent only when saving returned true; every
                            // failing path inside saveImageToGallery already shows its own toast.
                            if (saveImageToGallery(LiuChengDetailActivity.this, resource)) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the "saved" toast on the thread this handler was created on, which is the activity's
     * UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ToastUtil.Toast("保存成功");
        }
    };


    // 声明文件夹名
    private static String Storage = "wkImg";
    // 注意权限的授予
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // When external storage is not mounted or the file cannot be written, the method shows a
        // toast and returns false, and nothing is registered.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.Toast("无法存储");
            return false;
        }
        // 获取存储SD卡路径
        File dir = new File(Environment.getExternalStorageDirectory(), Storage);
        // 如果文件夹不存在就创建
        if (!dir.exists()) {
            // mkdir creates only this last level and its result is not checked; if it fails, the
            // FileOutputStream below throws FileNotFoundException and the method returns false.
            dir.mkdir();
        }
        // 文件名
        String fileName = System.currentTimeMillis() + ".jpg";
        // 指定文件
        File file = new File(dir, fileName);
        //文件输出流对象
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            // format存储图片的格式，quality代表存储图片质量0~100
            // 压缩图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.Toast("无法存储");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.Toast("无法存储");
            return false;
        }
        try {
            // Adds a media-store entry for the written file; a FileNotFoundException here is only
            // logged, and the method still returns true because the file itself was written.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 通知系统扫描新保存的文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        Log.d("GGG", file.getPath());
        // True means the JPEG was written to disk, whether or not the media-store insert
        // succeeded.
        return true;
    }


    /**
     * Glide加载网络图片Wrap_content
     * 图片显示宽度为手机屏幕的宽度，高度根据图片的宽高比例来设置。
     *
     * @param context   上下文
     * @param url       需要显示的图片地址
     * @param ivContent 显示的组件
     */
    public void loadIntoUseFitWidth(final Context context, final String url, final ImageView ivContent) {
        final int screenWidth;
        final int screenHeight;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params = ivContent.getLayoutParams();
        // The view's width is fixed to the full display width before loading; its height is set
        // later in onResourceReady once the image size is known.
        params.width = screenWidth;
        ivContent.setLayoutParams(params);
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry out its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (null == ivContent) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to exactly the box computed below; because
                        // that box keeps the image's aspect ratio, the picture is not distorted.
                        if (ivContent.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = ivContent.getLayoutParams();
                        // 根据图片宽度缩放
                        int vw = ivContent.getWidth() - ivContent.getPaddingLeft() - ivContent.getPaddingRight();
                        // 缩放比
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale);
                        params.height = vh + ivContent.getPaddingTop() + ivContent.getPaddingBottom();
                        ivContent.setLayoutParams(params);
                        // Returning false lets into(ivContent) still set the drawable on the view
                        // after the height change.
                        return false;
                    }
                })
                .into(ivContent);
    }
}
