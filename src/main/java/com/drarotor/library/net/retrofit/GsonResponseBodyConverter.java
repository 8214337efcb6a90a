package com.drarotor.library.net.retrofit;

import android.util.Log;

import c.ad;

import com.c.a.f;
import com.c.a.v;

import java.io.IOException;

import retrofit2.Converter;

/**
 * Reads the whole body as one string before parsing, so it is held in memory.
 */
class GsonResponseBodyConverter<T> implements Converter<ad, T> {
    private final f gson;
    private final v<T> adapter;

    GsonResponseBodyConverter(f gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ad value) throws IOException {
        try {
            String s = value.string();
            Log.e("服务器返回JSON",s);
            T t = adapter.a(s);
            return t;
        } finally {
            // Closed in finally, so the body is released even when reading or parsing throws.
            value.close();
        }
    }
}
