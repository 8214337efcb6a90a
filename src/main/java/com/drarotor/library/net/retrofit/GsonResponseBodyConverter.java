/*
 * Reads the whole response body into a string, logs it, then parses it with the Gson TypeAdapter
 * for the target type.
 */
package com.drarotor.library.net.retrofit;

import android.util.Log;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String s = value.string();
            Log.e("服务器返回JSON",s);
            return adapter.fromJson(s);
        } finally {
            value.close();
        }
    }
}
