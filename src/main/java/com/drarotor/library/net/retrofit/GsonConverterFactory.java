package com.drarotor.library.net.retrofit;

import c.ab;
import c.ad;

import com.c.a.f;
import com.c.a.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that builds a request or response converter for each declared type.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create() {
        // Uses a default-constructed gson instance.
        return create(new f());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(f gson) {
        return new GsonConverterFactory(gson);
    }

    private final f gson;

    private GsonConverterFactory(f gson) {
        // A null gson fails here, at creation, rather than on the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ad, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        // An adapter is looked up for the exact generic type of the call.
        v<?> adapter = gson.a(com.c.a.c.a_2.a(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, ab> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        v<?> adapter = gson.a(com.c.a.c.a_2.a(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
