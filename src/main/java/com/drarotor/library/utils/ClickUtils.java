package com.drarotor.library.utils;

import android.content.Context;
import android.os.SystemClock;

public class ClickUtils {
    /**
     * Clicks closer than this to the last click let through are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True when called again within MIN_CLICK_INTERVAL ms of the last click it let through.
     */
    public static synchronized boolean isFastClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
