/*
 * Stand-in for the QQ open SDK, which cannot work here: sharing needs the QQ app, which is not
 * installed, so shareToQQ always reports IUiListener.onError with ERROR_QQ_NOT_INSTALLED (at
 * once, on the calling thread). The failure is also written to the SDK log (SdkLogger).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.log.SdkLogger;
import com.tencent.open.utils.DeviceUtils;

public class Tencent {
    /** 未安装 QQ */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (context != null) {
            DeviceUtils.setContext(context);
        }
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String message = "QQ is not installed";
        SdkLogger.error("openSDK_LOG.Tencent", "shareToQQ appId=" + appId + ": " + message);
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, message, "未安装QQ，无法分享"));
        }
    }
}
