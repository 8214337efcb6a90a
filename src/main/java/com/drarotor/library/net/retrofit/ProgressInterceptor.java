package com.drarotor.library.net.retrofit;

import c.aa;
import c.ac;
import c.ad;
import c.u;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces every response body with a ProgressResponseBody.
 */
public class ProgressInterceptor implements u {
    /**
     * Shared by all clients. Keys must equal request.a().toString() exactly to match.
     */
    static final Map<String, WeakReference<ProgressListener>> listeners = new HashMap<>();

    @Override
    public ac a(u.a_2 chain) throws IOException {
        aa request = chain.a();
        ac response = chain.a(request);
        String url = request.a().toString();
        ad responseBody = response.h();
        return response.i().a(new ProgressResponseBody(url, responseBody)).a();
    }
}
