/*
 * Gson adapter for String values that also accepts JSON tokens which are not strings.
 */
package com.lanvotor.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 的空值处理：读到 null 得到 ""，写 null 时写 ""；数字和布尔值按文本读入。
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // The null token has to be consumed, or the reader would stay on it and the next read
            // would fail.
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // nextString also accepts a number token and returns its text, so 12.50 reads as "12.50";
        // an object or array token makes it throw.
        return in.nextString();
    }
}
