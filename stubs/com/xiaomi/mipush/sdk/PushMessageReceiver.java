// Stand-in for the Xiaomi push SDK (not served by any registry): turns the push service's
// broadcasts into the callbacks an app overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver {
    /** A message: a clicked notification when EXTRA_NOTIFIED is true, else a pass-through message. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** A notification message arrived. */
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    /** A command result. */
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_USER_ACCOUNT = "user_account";
    public static final String EXTRA_TOPIC = "topic";
    /** boolean */
    public static final String EXTRA_NOTIFIED = "notified";
    public static final String EXTRA_COMMAND = "command";
    /** ArrayList of String */
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    /** long, 0 for success */
    public static final String EXTRA_RESULT_CODE = "result_code";

    /**
     * Every callback here runs synchronously inside onReceive, on the thread that delivers the
     * broadcast, usually the main thread; Xiaomi's SDK hands the intent to its own service and
     * calls these methods on a worker thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            if (intent.getBooleanExtra(EXTRA_NOTIFIED, false)) {
                onNotificationMessageClicked(context, message(intent));
            } else {
                onReceivePassThroughMessage(context, message(intent));
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, message(intent));
        } else if (ACTION_ERROR.equals(action)) {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            List<String> arguments = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
            long resultCode = intent.getLongExtra(EXTRA_RESULT_CODE, -1L);
            MiPushCommandMessage result = new MiPushCommandMessage(command, arguments, resultCode);
            if ("register".equals(command)) {
                if (resultCode == 0L && arguments != null && !arguments.isEmpty()) {
                    MiPushClient.prefs(context).edit().putString(MiPushClient.KEY_REG_ID, arguments.get(0)).apply();
                }
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
        }
    }

    private static MiPushMessage message(Intent intent) {
        return new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_ALIAS),
                intent.getStringExtra(EXTRA_USER_ACCOUNT), intent.getStringExtra(EXTRA_TOPIC));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
