/*
 * Retrofit converter factory that looks up one Gson adapter for the declared type and passes it to
 * the matching converter. Responses go to WKResponseConverter; request bodies go to
 * WKFileBodyConverter, which also gets the Gson instance.
 */
package com.lanvotor.parserconverter;

import com.lanvotor.gson.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends @Body params as a multipart form with @FilePath fields as files (WKFileBodyConverter) and
 * parses responses from JSON (WKResponseConverter).
 */
public class WKFileConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Because the constructor is private, this is the only way to build one.
     */
    public static WKFileConverterFactory create() {
        return new WKFileConverterFactory(GsonFactory.create());
    }

    private WKFileConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up when Retrofit asks for the converter, and the converter then
        // reuses it for every body it converts.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WKResponseConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The annotations are not examined, so every @Body parameter of a service built with this
        // factory is sent the same way, whatever its type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WKFileBodyConverter<>(gson, adapter);
    }
}
