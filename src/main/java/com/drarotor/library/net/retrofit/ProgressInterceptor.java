package com.drarotor.library.net.retrofit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces every response body with a ProgressResponseBody.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Shared by all clients. Keys must equal request.url().toString() exactly to match.
     */
    static final Map<String, WeakReference<ProgressListener>> listeners = new HashMap<>();

    /**
     * Keeps the listener weakly for the full request URL, as request.url().toString() gives it.
     */
    public static void addListener(String url, ProgressListener listener) {
        listeners.put(url, new WeakReference<>(listener));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody responseBody = response.body();
        return response.newBuilder().body(new ProgressResponseBody(url, responseBody)).build();
    }
}
