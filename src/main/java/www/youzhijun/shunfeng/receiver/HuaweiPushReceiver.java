/*
 * Same Huawei push handling as the click receiver: the token and UTF-8-decoded pass-through
 * messages are logged, and a notification-opened or button-click event cancels the notification
 * whose id is in the extras.
 */
package www.youzhijun.shunfeng.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.i("华为token:"+token);
    }


    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try{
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
            // With no pushNotifyId in the extras this gives 0, which the check below treats as
            // nothing to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i("华为onEvent", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");


        // The base receiver gets every event, clicked or not, after any cancel above.
        super.onEvent(context, event, extras);
    }
}
