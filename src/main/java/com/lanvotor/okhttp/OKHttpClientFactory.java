/*
 * Builds OkHttp clients for the API calls. Each client gets timeouts in seconds, an interceptor
 * that adds a shared set of headers to every request, and a body-level logging interceptor. create
 * uses the 10-second defaults; createWithTimeOut lets callers override each timeout, and 0 falls
 * back to the default. The token header is read from UserConfig each time a request is made, not
 * when the client is built. Log output is written only when Constant.IS_DEBUG is true.
 */
package com.lanvotor.okhttp;

import com.lanvotor.config.Constant;
import com.lanvotor.config.UserConfig;
import com.lanvotor.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OKHttpClientFactory {

    /**
     * Default timeouts in seconds. create uses them, and createWithTimeOut uses them for any
     * argument that is 0.
     */
    public static final int READ_TIME_OUT = 10;
    public static final int WRITE_TIME_OUT = 10;
    public static final int CONNECT_TIME_OUT = 10;


    public static OkHttpClient create() {
        return createWithTimeOut(READ_TIME_OUT, WRITE_TIME_OUT, CONNECT_TIME_OUT);
    }

    public static OkHttpClient createWithTimeOut(int readTimeOut, int writeTimeOut, int connectTimeOut) {
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // A 0 means use the default. For example, createWithTimeOut(0, 30, 0) gives a 10 s read
        // timeout, a 30 s write timeout and a 10 s connect timeout.
        if (readTimeOut == 0) {
            mBuilder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        } else {
            mBuilder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        }
        if (writeTimeOut == 0) {
            mBuilder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);
        } else {
            mBuilder.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        }
        if (connectTimeOut == 0) {
            mBuilder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        } else {
            mBuilder.connectTimeout(connectTimeOut, TimeUnit.SECONDS);
        }

        //添加统一的请求头
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends rather than replaces, so a request that already carries one of
                // these header names is sent with both values.
                Request newRequest = chain.request()
                        .newBuilder()
                        .addHeader("content-Type", "application/json;charset=utf-8")
                        .addHeader("Accept-Charset", "utf-8")
                        .addHeader("platform", "app")   //平台类型
                        .addHeader("android_version", "1") //安卓版本
                        .addHeader("token", UserConfig.getUserToken())  //token
                        .build();
                Response response = chain.proceed(newRequest);
                // Runs after chain.proceed, so the status code of the returned response can be
                // logged next to the final request URL.
                if (Constant.IS_DEBUG) {
                    LogUtil.i("WK", "requestUrl-->" + newRequest.url() +
                            "     responsecode-->" + response.code());
                }
                return response;
            }
        });

        // This logger is added after the header interceptor, so the requests it logs already carry
        // the shared headers.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        if (Constant.IS_DEBUG) {
                            LogUtil.i("WK" ,"requestmsg-->" + message);
                        }
                    }
                }
        );
        // BODY level passes full headers and bodies of both requests and responses to the logger
        // above, which drops them unless IS_DEBUG is set.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mBuilder.addInterceptor(httpLoggingInterceptor);
        return mBuilder.build();
    }


}
