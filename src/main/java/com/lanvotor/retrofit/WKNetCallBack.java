/*
 * Turns Retrofit's Callback into three outcomes for subclasses: success, business failure and
 * network error. onResponse calls onDismiss first, then sorts an HTTP 200 response by the body's
 * status string. Any other HTTP code, and any transport failure, goes to onNetError. A body status
 * of "999" also opens the login screen and logs the user out before it reports the failure.
 */
package com.lanvotor.retrofit;

import android.content.Intent;

import com.lanvotor.activity.LoginActivity;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.UserConfig;
import com.lanvotor.result.BaseResult;
import com.lanvotor.util.LogUtil;
import com.lanvotor.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WKNetCallBack<Result extends BaseResult> implements Callback<Result> {

    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {
        Result result = response.body();
        onDismiss();
        LogUtil.i("WK", "responseCode-->" + response.code());
        // Only HTTP 200 reaches the status checks. A 500, for example, goes straight to onNetError
        // even if it carries a body.
        if (response.code() == 200) {
            if (result != null && "999".equals(result.status)) {//登录过期
                // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP
                // with SINGLE_TOP reuses a LoginActivity already on the stack and removes the
                // screens above it.
                Intent intent = new Intent(WKApp.getInstance().getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WKApp.getInstance().startActivity(intent);
                UserConfig.logout();
                onFailed("401", "登录已过期，请重新登录");

            } else if (result != null && "200".equals(result.status)) {
                onSuccess(result);
            } else {//业务错误返回错误信息
                if (result == null) {
                    onFailed("0", "服务器返回数据异常");
                } else {
                    ToastUtil.Toast(result.message);
                    onFailed(result.status, result.message);
                }
            }
        } else {
            onNetError();
        }
    }

    public void onDismiss() {
    }

    @Override
    public void onFailure(Call<Result> call, Throwable t) {
        onNetError();
    }

    public abstract void onSuccess(Result result);

    //请求失败，业务错误或登录过期等
    public abstract void onFailed(String status, String message);

    //网络错误或请求失败
    public abstract void onNetError();
}
