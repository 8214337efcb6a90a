// Stand-in for the Tencent QQ open SDK (not served by any registry): hands share requests to the QQ
// app as a plain ACTION_SEND intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Extra carrying the app id in the share intent. */
    public static final String EXTRA_APP_ID = "appId";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Starts the QQ app with the params as extras (and the target or image URL as the text); when
     * QQ is not installed the listener gets error -6.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain");
        intent.putExtras(params);
        intent.putExtra(EXTRA_APP_ID, appId);
        String text = params.getString("targetUrl", params.getString("imageUrl"));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
        }
    }
}
