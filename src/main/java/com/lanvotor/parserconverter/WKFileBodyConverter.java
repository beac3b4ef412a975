/*
 * Retrofit request-body converter that turns a parameter object into a multipart form by
 * reflection. Each field declared on the object's class becomes at most one part. Fields marked
 * @FilePath are read as local file paths and sent as file parts when the file exists. Every other
 * field is sent as a text part, with null written as an empty string.
 */
package com.lanvotor.parserconverter;

import com.lanvotor.annotation.FilePath;
import com.lanvotor.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class WKFileBodyConverter<T> implements Converter<T, RequestBody> {

    private final TypeAdapter<T> adapter;
    private final Gson gson;

    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");


    public WKFileBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        Map<String, String> upFilePathMap = new HashMap<>();
        try {
            // The name lookup yields the runtime class of value. getDeclaredFields lists only
            // fields declared on that class, including static ones, so inherited fields are not
            // sent and static fields are.
            Class clz = Class.forName(value.getClass().getName());
            Field[] declaredFields = clz.getDeclaredFields();
            for (Field field : declaredFields) {
                // Needed so that private fields can be read as well as public ones.
                field.setAccessible(true);
                FilePath filePath = field.getAnnotation(FilePath.class);
                if (filePath != null) {
                    filePath.value();
                    Object fileObj;
                    try {
                        fileObj = field.get(value);
                        if (fileObj != null) {
                            upFilePathMap.put(field.getName(), fileObj.toString());
                            File file = new File(fileObj.toString());
                            // A missing file is only logged. The field then adds no part at all,
                            // so the server receives nothing under that name.
                            if (file.exists()) {
                                RequestBody requestBody = RequestBody.create(
                                        MediaType.parse("multipart/form-data"), file);
                                // The part name is the field name and the filename is the last
                                // path segment; for example, field file holding /data/a.jpg gives
                                // part name "file" and filename "a.jpg".
                                builder.addFormDataPart(field.getName(), file.getName(), requestBody);
                            } else {
                                LogUtil.i("WK", "上传的文件不存在 path-->" + file.getAbsolutePath());
                            }

                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Object fieldObj = field.get(value);
                        // Values are sent through toString, so for ParamUploadFile a source of 3
                        // becomes the text "3", and a null field is sent with an empty value
                        // instead of being skipped.
                        String fieldValue = fieldObj!=null?fieldObj.toString():"";
                        builder.addFormDataPart(field.getName(), fieldValue);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // A field that cannot be read is still sent, with an empty value.
                        builder.addFormDataPart(field.getName(), "");
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // OkHttp's MultipartBody.Builder.build throws IllegalStateException when no part was
        // added, for example when the only field is a @FilePath whose file is missing.
        return builder.build();
    }
}
