// Stand-in for the Huawei push SDK (not served by any registry): turns the push service's
// broadcasts into the callbacks an app overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    /** A new token, in EXTRA_TOKEN. */
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    /** A pass-through message, bytes in EXTRA_MSG. */
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    /** A notification event named in EXTRA_EVENT (NOTIFICATION_OPENED when absent; unknown names are ignored). */
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    /** Push state changes; ignored by this stand-in. */
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    /** String */
    public static final String EXTRA_TOKEN = "device_token";
    /** byte[] */
    public static final String EXTRA_MSG = "msg_data";
    /** String, an Event name */
    public static final String EXTRA_EVENT = "event_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras);
        } else if (ACTION_CLICK.equals(action)) {
            String name = intent.getStringExtra(EXTRA_EVENT);
            for (Event event : Event.values()) {
                if (event.name().equals(name == null ? Event.NOTIFICATION_OPENED.name() : name)) {
                    onEvent(context, event, extras);
                }
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
