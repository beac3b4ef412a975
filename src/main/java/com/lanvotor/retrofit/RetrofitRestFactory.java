/*
 * Builds Retrofit instances on the configured base URL, each with a client from
 * OKHttpClientFactory. The rest builders attach the rest converter and the file builder attaches
 * the file converter. createRestAPI and createFileAPI turn those instances into RequestAPI
 * proxies.
 */
package com.lanvotor.retrofit;

import com.lanvotor.api.RequestAPI;
import com.lanvotor.config.Constant;
import com.lanvotor.okhttp.OKHttpClientFactory;
import com.lanvotor.parserconverter.WKFileConverterFactory;
import com.lanvotor.parserconverter.WKRestConverterFactory;

import retrofit2.Retrofit;

public class RetrofitRestFactory {

    public static Retrofit createRestRetrofit() {
        return new Retrofit.Builder()
                .client(OKHttpClientFactory.create())
                .baseUrl(Constant.BASE_URL) //根路径
                .addConverterFactory(WKRestConverterFactory.create())
                .build();
    }

    /**
     * Returns a Retrofit set up like createRestRetrofit: an OKHttpClientFactory client, the base
     * URL and the rest converter.
     */
    public static Retrofit createWithTimeOut(int time) {
        return new Retrofit.Builder()
                .client(OKHttpClientFactory.create())
                .baseUrl(Constant.BASE_URL) //根路径
                .addConverterFactory(WKRestConverterFactory.create())
                .build();
    }


    public static Retrofit createFileRetrofit() {
        return new Retrofit.Builder()
                .client(OKHttpClientFactory.create())
                .baseUrl(Constant.BASE_URL) //根路径
                .addConverterFactory(WKFileConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a new Retrofit and a new proxy, so a caller that sends many requests can
     * keep the returned API.
     */
    public static RequestAPI createRestAPI() {
        return createRestRetrofit().create(RequestAPI.class);
    }

    public static RequestAPI createFileAPI() {
        return createFileRetrofit().create(RequestAPI.class);
    }
}
