/*
 * Handles Huawei HMS push callbacks: logs the token, decodes pass-through bytes as UTF-8 and logs
 * them, and on a notification or button click cancels that notification by the id in the extras
 * before passing the event to the base receiver.
 */
package www.youzhijun.shunfeng.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.hms.support.api.push.PushReceiver;

/**
 *
 * 自定义的华为push广播接收类，继承 PushReceiver
 *
 */

public class HuaweiPushOnClickReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.i("华为token:"+token);
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try{
            // A null msg fails here and the exception is caught below, so nothing is logged and
            // false is still returned.
            String content = new String(msg, "UTF-8");
            Log.i("华为", "收到PUSH透传消息,消息内容为:" + content);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //接收通知栏消息点击事件
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if(Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i("华为onEvent", "收到通知栏消息点击事件,notifyId:" + notifyId);
            // 0 is the default for a missing pushNotifyId, so no id means nothing is cancelled.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");

        super.onEvent(context, event, extras);
    }
}
