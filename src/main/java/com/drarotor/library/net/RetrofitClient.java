/*
 * Builds one shared OkHttp client and hands out Retrofit instances over it, one per base URL, each
 * using the Gson converter and the RxJava 2 call adapter. The client is created lazily on the
 * first getRetrofit call, from whatever interceptors and SSL socket factory were set before that
 * call. So setInterceptors and setSslSocketFactory only take effect when called first. Requests
 * bypass any proxy, are logged in full and pass through the progress interceptor. They use a disk
 * cache when a cache directory can be obtained.
 */
package com.drarotor.library.net;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.blankj.utilcode.util.LogUtils;
import com.drarotor.library.net.retrofit.GsonConverterFactory;
import com.drarotor.library.net.retrofit.ProgressInterceptor;
import com.drarotor.library.utils.AppContextHolder;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    /**
     * Caches built Retrofit instances keyed by the exact base URL string, so two spellings of the
     * same URL give two instances over the same client.
     */
    Map<String, Retrofit> retrofitMap = new HashMap<>();
    OkHttpClient client;
    Interceptor networkInterceptor;
    Interceptor interceptor;
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;

    private RetrofitClient() {

    }

    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand out a partly
     * constructed instance.
     */
    static volatile RetrofitClient instance;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build the client, and each per-URL Retrofit,
     * only once.
     */
    public synchronized Retrofit getRetrofit(String url) {
        if (client == null) {
            client = createClient();
        }
        Retrofit retrofit = retrofitMap.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(url, retrofit);
        }
        return retrofit;
    }

    /**
     * Both values are read only in createClient, so once the first getRetrofit has built the
     * client, later calls here do not change it.
     */
    public void setInterceptors(Interceptor interceptor, Interceptor networkInterceptor) {
        this.interceptor = interceptor;
        this.networkInterceptor = networkInterceptor;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }


    private OkHttpClient createClient() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Messages shaped like a JSON object ("{...}") are logged as JSON, other non-empty
                // messages as they are. Empty messages are dropped.
                if (!TextUtils.isEmpty(message) && message.startsWith("{") && message.endsWith("}")) {
                    LogUtils.json(message);
                } else if (!TextUtils.isEmpty(message)) {
                    LogUtils.d(message);
                }
            }
        });
        // BODY level logs headers and full bodies of every request and response through the logger
        // above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        File cacheDir = null;
        // If the context or the directory cannot be obtained, the failure is only logged and the
        // client is built without a cache.
        try {
            cacheDir = getDiskCacheDir(AppContextHolder.getInstance().getContext(), "Retrofit-Cache");
        } catch (Exception e) {
            LogUtils.e(e, null, "");
        }
        // The cache size is 10 * 1024 * 1024 = 10,485,760 bytes. Connections time out after 10 s,
        // and reads and writes after 20 s each.
        OkHttpClient.Builder apiClientBuilder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(cacheDir != null ? new Cache(cacheDir, 10 * 1024 * 1024) : null);
        // The trust manager is passed on exactly as given to setSslSocketFactory.
        if (sslSocketFactory != null) {
            apiClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        if (networkInterceptor != null) {
            apiClientBuilder.addNetworkInterceptor(networkInterceptor);
        }
        // Application interceptors run in the order they were added: logging, then progress, then
        // the optional custom one. The network interceptor runs separately, nearer the connection.
        apiClientBuilder.addInterceptor(new ProgressInterceptor());
        if (this.interceptor != null) {
            apiClientBuilder.addInterceptor(this.interceptor);
        }
        return apiClientBuilder.build();
    }

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath = null;
        // External cache is used when external storage is mounted or not removable, falling back
        // to the internal cache if the external one is unavailable. Otherwise the internal cache
        // is used, and null is returned if that is missing too.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = context.getApplicationContext().getCacheDir();
            }
            cachePath = externalCacheDir.getPath();
        } else {
            File cacheDir = context.getApplicationContext().getCacheDir();
            if (cacheDir == null) {
                return null;
            }
            cachePath = cacheDir.getPath();
        }
        File cacheDir = null;
        // An empty uniqueName returns the cache root itself; uniqueName "Retrofit-Cache" gives
        // <cachePath>/Retrofit-Cache.
        if (TextUtils.isEmpty(uniqueName)) {
            cacheDir = new File(cachePath);
        } else {
            cacheDir = new File(cachePath + File.separator + uniqueName);
        }
        // mkdirs also creates any missing parent folders; its boolean result is not used.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
