/*
 * Receives Meizu push SDK callbacks and only logs them: the device's push id once registration
 * reports back, and the content and title of each notification that arrives or is clicked. Every
 * other callback, including the two deprecated register hooks and the notification-builder hook,
 * has an empty body, so those events are ignored and the builder is not changed here.
 */
package www.youzhijun.shunfeng.receiver;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 *魅族推送回调
 */

public class FlymePushReceiver extends MzPushMessageReceiver {
    @Override
    @Deprecated
    public void onRegister(Context context, String pushid) {
        // 调用PushManager.register(context)方法后，会在此回调注册状态
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        // 调用PushManager.unRegister(context)方法后，会在此回调反注册状态
    }

    //Device register status
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

        // The push id is logged without checking the status code, so it is logged whatever the
        // registration outcome.
        LogUtils.d("消息Token"+registerStatus.getPushId());

    }

    //Device UnRegister status
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {

    }

    //通知栏消息点击事件
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Content and title are joined with no separator before "title==", and a null field prints
        // as "null".
        LogUtils.d("消息点击Content==" + mzPushMessage.getContent()+"title=="+mzPushMessage.getTitle());

    }

    //通知栏消息到达
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // Arrival logs the same two fields as a click, with a different prefix.
        LogUtils.d("消息接受Content==" + mzPushMessage.getContent()+"title=="+mzPushMessage.getTitle());
    }
}
