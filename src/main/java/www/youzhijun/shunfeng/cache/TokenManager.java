/*
 * Singleton that writes the token into the private SharedPreferences file PREFS under KEY_TOKEN.
 * It goes through the application instance, so MyApplication.onCreate must have run first.
 */
package www.youzhijun.shunfeng.cache;

import android.content.Context;

import www.youzhijun.shunfeng.MyApplication;

/**
 * Keeps the user's token in SharedPreferences.
 */
public class TokenManager {
    private static final String PREFS = "token";
    private static final String KEY_TOKEN = "token";

    private static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * apply() queues the write to disk without blocking the caller.
     */
    public void saveToken(String token) {
        MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_TOKEN, token).apply();
    }
}
