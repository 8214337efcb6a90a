package com.drarotor.library.net.retrofit;

import c.ab;
import c.v;

import com.c.a.f;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, ab> {
    /**
     * The declared charset matches the UTF-8 writer used in convert.
     */
    private static final v MEDIA_TYPE = v.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final f gson;
    private final com.c.a.v<T> adapter;

    GsonRequestBodyConverter(f gson, com.c.a.v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public ab convert(T value) throws IOException {
        // The value is serialized fully into memory and then sent as one body with MEDIA_TYPE.
        d.c_2 buffer = new d.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.c(), UTF_8);
        com.c.a.d.c_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        jsonWriter.close();
        return ab.create(MEDIA_TYPE, buffer.o());
    }
}
