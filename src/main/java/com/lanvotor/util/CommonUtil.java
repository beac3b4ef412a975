/*
 * Helpers with no state of their own for text display, system services and phone calls. Each
 * method works on its arguments alone, except getVersionCode, which reads app-wide state through
 * WKApp.getInstance instead of taking a Context.
 */
package com.lanvotor.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvotor.app.WKApp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CommonUtil {

    /**
     * 复制文本到剪贴板，null 按空串处理。
     */
    public static void copyContentToClipboard(String content, Context context) {
        // getSystemService can return null, and then the copy is skipped without an error.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
        }
    }

    /**
     * 评分/折扣显示：最多一位小数，整数不带小数点，4 -> "4"，8.5 -> "8.5"。
     */
    public static String formatScore(double score) {
        // HALF_UP rounds 8.25 to 8.3 and 3.0 to 3. stripTrailingZeros on its own would turn 100
        // into 1E+2; toPlainString prints it as 100 again.
        return BigDecimal.valueOf(score).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 把 text 中每处 keyword 标成 color 色；keyword 为空或不存在时原样返回。
     */
    public static CharSequence setStringColor(String text, String keyword, String color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // parseColor throws IllegalArgumentException for a string it cannot parse. The call is
        // reached only when keyword is not empty.
        int colorInt = Color.parseColor(color);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(colorInt), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the previous match, so matches never overlap: keyword "aa"
            // in "aaa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    /**
     * 替换 TextView 上方的图标，其余三边不变。
     */
    public static void setTextViewTopDrawable(Context context, TextView textView, int resId) {
        Drawable top = ContextCompat.getDrawable(context, resId);
        // The array runs left, top, right, bottom. WithIntrinsicBounds sizes every drawable, the
        // reused ones too, to its own intrinsic width and height.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], top, drawables[2], drawables[3]);
    }

    /**
     * 有 CALL_PHONE 权限时直接拨打，否则打开拨号盘。
     */
    public static void callPhone(Context context, String phone) {
        // A null phone becomes an empty number rather than the text "null".
        Uri uri = Uri.parse("tel:" + (phone == null ? "" : phone));
        Intent intent;
        // ACTION_CALL places the call at once and needs the granted permission; without the
        // permission, ACTION_DIAL only fills the dialer and the user must press call.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, uri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 先申请 CALL_PHONE 权限再拨打。
     */
    public static void permissionCallPhone(final Context context, final String phone) {
        // The request runs asynchronously, and callPhone runs only in onGranted; on denial a toast
        // is shown and no dialer opens.
        AndPermission.with(context).runtime().permission(Manifest.permission.CALL_PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callPhone(context, phone);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastUtil.Toast("拒绝权限将导致app部分功能无法正常使用");
            }
        }).start();
    }

    /**
     * 取链接的 host，空链接或解析不出时返回 ""。
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // trim lets a link with stray spaces still parse. A string without a scheme, such as
        // "example.com/x", has no host and gives "".
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    /**
     * 当前 app 的 versionCode，取不到时返回 0。
     */
    public static int getVersionCode() {
        WKApp app = WKApp.getInstance();
        if (app == null) {
            return 0;
        }
        try {
            // Reads the int versionCode field of this app's own package.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
