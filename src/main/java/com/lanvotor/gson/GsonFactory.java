/*
 * Builds a Gson that handles String values with StringTypeAdapter and writes null fields into the
 * JSON instead of omitting them.
 */
package com.lanvotor.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    public static Gson create(){
        return new GsonBuilder()
                .registerTypeAdapter(String.class,new StringTypeAdapter())
                .serializeNulls() //序列化空值
                .create();
    }

}
