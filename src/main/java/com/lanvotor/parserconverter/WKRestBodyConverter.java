/*
 * Retrofit request-body converter that turns a parameter object into a URL-encoded form by
 * reflection. Each field declared on the object's runtime class that holds a non-null value is
 * added as a name=value pair, using the value's string form. Null fields are left out entirely.
 * The same pairs are joined into a postParam string, which is only logged. If the class lookup
 * fails, convert returns null.
 */
package com.lanvotor.parserconverter;

import com.lanvotor.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class WKRestBodyConverter<T> implements Converter<T, RequestBody>{

    private final TypeAdapter<T> adapter;
    private final Gson gson;

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");


    public WKRestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        RequestBody requestBody = null;
        try {
            Class<?> classBean = Class.forName(value.getClass().getName());
            Field[] fields = classBean.getDeclaredFields();
            FormBody.Builder body = new FormBody.Builder();
            StringBuffer postParam = new StringBuffer();
            for (Field f : fields) {
                f.setAccessible(true);
                String param = f.getName();
                String paramValue = "";
                try {
                    // Null fields are skipped, so a null Long id is simply absent. A primitive is
                    // never null, so ParamDelAddress with addressId 5 always sends addressId=5,
                    // and 0 is sent as well.
                    if (f.get(value) != null) {
                        paramValue = paramValue + f.get(value);
                        postParam.append(param);
                    } else {
                        continue;
                    }
                    postParam.append("=");
                    postParam.append(paramValue);
                    postParam.append("&");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // If reading the field threw IllegalAccessException, paramValue is still empty
                // here, so the field is sent with a blank value.
                body.add(param, paramValue);
            }
            // The logged string ends with a trailing "&", for example "addressId=5&".
            LogUtil.i("WK","postParam-->" + postParam.toString());
            requestBody = body.build();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return requestBody;
    }
}
