/*
 * Shares content to WeChat and QQ through their SDKs. init must run before any WeChat method,
 * because it creates and registers the mApi handle that every WeChat send uses. The image shares
 * scale a bitmap into a message with a thumbnail and send it at once. The link share shows a
 * progress dialog, loads its thumbnail with Glide and sends only from the load callback. shareQQ
 * creates its own Tencent instance on each call and does not use mApi.
 */
package com.lanvotor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotor.R;
import com.lanvotor.app.WKApp;
import com.lanvotor.glideconfig.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ShareUtils {

    /**
     * Null until init runs; every WeChat send goes through it.
     */
    private IWXAPI mApi;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Edge length in pixels of the thumbnail in the bitmap overload of shareWXin; shareWPic uses
     * 300 instead.
     */
    public static final int THUMB_SIZE = 150;
    /**
     * 160 * 1024 = 163,840 bytes.
     */
    public static final int WX_LIMIT_SIZE = 160 * 1024;

    public enum ShareType{
        WEIXIN,//分享给微信
        FRIEND,//分享朋友圈
    }


    /**
     * Returns this so that creation and sharing can be chained, as in new
     * ShareUtils().init().shareWXin(...).
     */
    public ShareUtils init(){
        mApi = WXAPIFactory.createWXAPI(WKApp.getInstance(), APP_ID, true);
        mApi.registerApp(APP_ID);
        return this;
    }

    /**
     * Needs init first. Checks that WeChat is installed, passes the bitmap through
     * BitmapUtil.getShareBitmap and sends the result as an image message. The thumbnail is that
     * result scaled to 150x150 whatever its aspect ratio, and it is recycled as soon as
     * setThumbImage returns.
     */
    public void shareWXin(ShareType shareType,Bitmap bitmap){
        if(!mApi.isWXAppInstalled()){
            ToastUtil.Toast("您还未安装微信客户端");
            return;
        }
        Bitmap btp = BitmapUtil.getShareBitmap(bitmap);
        WXImageObject imgObj = new WXImageObject(btp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置预览小图
        Bitmap thumb = Bitmap.createScaledBitmap(btp, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A null shareType matches neither branch and leaves scene at the Req default.
        if(shareType==ShareType.WEIXIN){
            req.scene= SendMessageToWX.Req.WXSceneSession;
        }else if(shareType==ShareType.FRIEND){
            req.scene= SendMessageToWX.Req.WXSceneTimeline;
        }

        mApi.sendReq(req);
    }

    /**
     * Appends the millisecond clock to type, so "img" becomes "img" followed by the current
     * millis; a null type gives only the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享图文或者文字消息
     * @param shareType 好友或者朋友圈
     * @param url 如果有链接的话
     * @param imgurl app图片链接本地或者网络
     * @param title 标题
     * @param description 内容
     */
    public void shareWXin(Context context,ShareType shareType, String url, String imgurl, String title, String description, final ShareCategory transaction) {
        // Delegates with islocalPic set to false.
        shareWXin(context,shareType,url,false,imgurl,title,description,transaction);
    }
    /**
     * 分享图文或者文字消息
     * @param shareType 好友或者朋友圈
     * @param url 如果有链接的话
     * @param islocalPic 是否是本地图片（未使用）
     * @param imgurl app图片链接本地或者网络
     * @param title 标题
     * @param description 内容
     */
    public void shareWXin(final Context context, ShareType shareType, String url, boolean islocalPic,String imgurl, String title, String description, final ShareCategory transaction) {
        LogUtil.i("share", "type-->" + shareType + "\nurl-->" + url + "\nimgurl-->" + imgurl + "\ntitle-->" + title
                + "\ndescription-->" + description + "\ntransaction-->" + transaction);

        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        //构造一个Req
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The link share tags the request with the category code instead of a timestamp (news
        // gives "2"), or with an empty string when no category is passed.
        req.transaction = transaction==null?"":transaction.getCode();
        req.message = msg;
        if(shareType==ShareType.WEIXIN){
            req.scene= SendMessageToWX.Req.WXSceneSession;
        }else if(shareType==ShareType.FRIEND){
            req.scene= SendMessageToWX.Req.WXSceneTimeline;
        }
        // The dialog stays up until a Glide callback runs, and only those callbacks send the
        // request. If neither callback runs, nothing is sent.
        showProgress(context,"努力加载中...");

        //加载图片
        GlideApp.with(context.getApplicationContext())
                .asBitmap()
                .load(imgurl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        cancelProgress();
                        if (resource != null) {
                            // Crops to a centered square, scales it to 132x132 and passes it
                            // through BitmapUtil.getShareBitmap before setting it as the
                            // thumbnail.
                            Bitmap thumbBmp = crateWeixinShareIcon(resource, 132);
                            msg.setThumbImage(BitmapUtil.getShareBitmap(thumbBmp));
                        } else {
                            // A null image falls back to the bundled default icon as the
                            // thumbnail, so the share still goes out.
                            ToastUtil.Toast("图片加载为空");
                            Bitmap thumbBmp = BitmapFactory.decodeResource(WKApp.getInstance().getResources(), R.mipmap.icon_share_default);
                            msg.setThumbImage(thumbBmp);
                        }
                        mApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        cancelProgress();
                        // Same fallback as a null resource, but here the toast appears after the
                        // request is sent.
                        Bitmap thumbBmp = BitmapFactory.decodeResource(WKApp.getInstance().getResources(), R.mipmap.icon_share_default);
                        msg.setThumbImage(thumbBmp);
                        mApi.sendReq(req);
                        ToastUtil.Toast("图片加载失败");
                    }
                });
    }

    /**
     * Crops the largest centered square and scales it to maxSize on each side, but only when both
     * sides are at least maxSize; otherwise it returns bmp untouched. For example, a 400x300
     * bitmap with maxSize 132 is cropped from x = (400-300)/2 = 50 to 300x300, then scaled to
     * 132x132. A 100x300 bitmap is returned as it is.
     */
    public static Bitmap crateWeixinShareIcon(Bitmap bmp, int maxSize) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap newBit = bmp;
        if (w >= maxSize && h >= maxSize) {
            if (w > h) {
                newBit = Bitmap.createBitmap(bmp, (w - h) / 2, 0, h, h);
            } else {
                newBit = Bitmap.createBitmap(bmp, 0, (h - w) / 2, w, w);
            }
            Bitmap bigBmp = Bitmap.createScaledBitmap(newBit, maxSize, maxSize, true);
            // Recycles only the intermediate crop: not the caller's bmp (an immutable square's crop
            // is bmp itself), nor a crop that the scaling returned unchanged.
            if (newBit != bmp && newBit != bigBmp) {
                newBit.recycle();
            }
            return bigBmp;
        }
        return newBit;
    }


    /**
     * 将bitmap转化为byte[]
     * @param bmp
     * @return
     */
    private byte[] bitmap2ByteArray(Bitmap bmp){
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] bytes = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the catch block and the null return
        // are reached only if close throws.
        try {
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 进度条
     */
    Dialog mProgressDg = null;

    /**
     * 显示进度条
     *
     * @param msg
     */
    protected void showProgress(Context context, String msg) {
        // The dialog is built once, with the context and message of the first call. Later calls
        // only show it again, so a different msg or context passed later is not applied.
        if (mProgressDg == null) {
            mProgressDg = new Dialog(context, R.style.ProgressStyle);

            // A transparent window background lets the dialog_progress layout supply its own
            // appearance.
            mProgressDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDg.setContentView(R.layout.dialog_progress);

            // 自适应屏幕，保证在不同的手机上都不会出现排版混乱
            mProgressDg.getWindow().setLayout((int) (WKApp.sWidth * 0.7f), LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pressing Back cancels the dialog, and so does tapping its text, but a touch outside
            // it does not.
            mProgressDg.setCancelable(true);
            mProgressDg.setCanceledOnTouchOutside(false);

            TextView tv = mProgressDg.findViewById(R.id.progress_tv);
            tv.setText(msg);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressDg.cancel();
                }
            });
        }
        mProgressDg.show();
    }

    /**
     * 取消进度条
     */
    protected void cancelProgress() {
        // Does nothing if showProgress has never built the dialog.
        if (mProgressDg != null) {
            mProgressDg.cancel();
        }
    }

    /**
     * 压缩图片
     *
     * @param image
     * @return
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // options starts at 100, so the first loop pass re-encodes at quality 100 and each later
        // pass drops by 10. The size test uses integer division: 33,791 bytes gives 32 and ends
        // the loop, while 33,792 gives 33 and the loop continues.
        int options = 100;

        while (baos.toByteArray().length / 1024 > 32) {    //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10; //每次都减少10
        }
        // Decodes the last JPEG encoding back into a new bitmap with the same pixel dimensions as
        // image.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        //编码经过压缩的bitmap
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    /**
     * 微信分享单张图片
     * @param shareType WEIXIN:朋友, FRIEND:朋友圈
     * @param bitmap
     */
    public void shareWPic(ShareType shareType,Bitmap bitmap){
        // Same flow as the bitmap overload of shareWXin, except that the thumbnail is 300x300.
        if(!mApi.isWXAppInstalled()){
            ToastUtil.Toast("您还未安装微信客户端");
            return;
        }
        Bitmap btp = BitmapUtil.getShareBitmap(bitmap);
        WXImageObject imgObj = new WXImageObject(btp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(btp, 300, 300, true);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if(shareType==ShareType.WEIXIN){
            req.scene= SendMessageToWX.Req.WXSceneSession;
        }else if(shareType==ShareType.FRIEND){
            req.scene= SendMessageToWX.Req.WXSceneTimeline;
        }
        mApi.sendReq(req);
    }

    /**
     * 分享QQ
     * @param title 标题
     * @param descr 描述
     * @param shareUrl 跳转链接
     * @param picUrl 分享图片地址
     */
    public void shareQQ(final Activity mAct, final String title, final String descr, final String shareUrl, final String picUrl) {
        LogUtil.i("share", "\nurl-->" + shareUrl + "\ntitle-->" + title + "\ndescription-->" + descr
                + "\npicurl-->" + picUrl);
        // A new Tencent instance bound to mAct is created for every share.
        String qqAppId = "YOUR_QQ_APP_ID";
        Tencent mTencent = Tencent.createInstance(qqAppId, mAct);
        Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, descr);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, picUrl);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "保代帮");

        // The listener only shows toasts. Success shows a message, an error shows the title,
        // description and both URLs, and a cancel does nothing.
        mTencent.shareToQQ(mAct, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.Toast("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.Toast("分享参数不正确" + "title-->" + title + "secondTitle-->" + descr +
                        "shareUrl-->" + shareUrl + "picUrl-->" + picUrl);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Each constant pairs a numeric code with a display name; the constructor takes the code
     * first.
     */
    public enum ShareCategory{
        product("1","产品"),
        news("2","资讯"),
        planbook("3","计划书"),
        postcard("4","贺卡");

        private String name;
        private String code;

        ShareCategory(String code,String name) {
            this.code = code;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        /**
         * Compares code with each constant's code in turn. An unknown or null code returns null.
         */
        public static ShareCategory valueByeCode(String code){
            if(product.getCode().equals(code)){
                return product;
            }else if(news.getCode().equals(code)){
                return news;
            }else if(planbook.getCode().equals(code)){
                return planbook;
            }else if(postcard.getCode().equals(code)){
                return postcard;
            }
            return null;
        }
    }

    /**
     * Sends msg as plain text to a single WeChat chat, using it as both the text and the
     * description. The transaction id is the plain millisecond clock.
     */
    public void sendMessage(String msg){
        WXTextObject textObj = new WXTextObject();
        textObj.text = msg;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObj;
        message.description = msg;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信

        mApi.sendReq(req);
    }
}
