/*
 * Retrofit response converter that reads the whole body, decodes it as UTF-8 text and parses it
 * into T with the Gson TypeAdapter.
 */
package com.lanvotor.parserconverter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WKResponseConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    WKResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the entire body into memory in one call.
        byte[] bytes = value.bytes();
        String jsonStr = new String(bytes, "UTF-8");
        return bytes == null ? null : adapter.fromJson(jsonStr);
    }
}
