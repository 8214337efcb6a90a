/*
 * Helpers for sharing through WeChat and QQ. It checks whether each app is installed by package
 * lookup, makes a low-quality JPEG byte array for message thumbs, and builds transaction ids kept
 * distinct by a shared counter.
 */
package www.youzhijun.shunfeng.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ShareUtils {

    /**
     * Shared across threads; incrementAndGet gives each call a distinct number even when two calls
     * land in the same millisecond.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is mapped to false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * JPEG bytes at low quality, small enough for a WeChat message thumb.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, out);
        return out.toByteArray();
    }

    /**
     * A transaction id unique per request.
     */
    public static String buildTransaction(String type) {
        // A null type becomes empty; buildTransaction("img") at time 1000 with the counter at 4
        // gives "img1000_5".
        return (type == null ? "" : type) + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }
}
