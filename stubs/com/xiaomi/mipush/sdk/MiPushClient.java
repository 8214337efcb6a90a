// Stand-in for the Xiaomi push SDK (not served by any registry): reads the registration id that
// PushMessageReceiver kept from the last successful "register" command.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MiPushClient {
    static final String PREFS = "mipush";
    static final String KEY_REG_ID = "regId";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id of the last successful "register" command, or null before one. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }
}
