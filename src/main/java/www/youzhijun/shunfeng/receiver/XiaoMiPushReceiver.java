/*
 * Receives Xiaomi push callbacks and records their payloads in private fields. The three message
 * callbacks, for pass-through, clicked and arrived messages, store the content and one of topic,
 * alias or user account. The two command callbacks take the first two command arguments, null when
 * absent, and store them only when the result code is 0. onCommandResult handles register, alias,
 * topic and accept-time commands, while onReceiveRegisterResult handles only register and first
 * logs the current registration id.
 */
package www.youzhijun.shunfeng.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import www.youzhijun.shunfeng.MyApplication;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Registration id from a successful register result, set by either command callback.
     */
    private String mRegId;
    private String mTopic;
    /**
     * Alias from a message or from a successful set-alias or unset-alias result; for unset-alias
     * it still holds the alias named in the command.
     */
    private String mAlias;
    private String mUserAccount;
    /**
     * With mEndTime, the first and second arguments of a successful accept-time command.
     */
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mMessage;
    private String mReason;
    private long mResultCode = -1;

    //设置透传消息的处理方法，开发者需要重载实现此方法。一般包括，处理透传消息的动作，以及通过日志，Toast等方式提示用户。SDK收到透传消息后，会回调此方法。
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Content is overwritten each time, so only the most recent message from any of the three
        // callbacks is kept.
        mMessage = message.getContent();

        // Only the first non-empty of getTopic(), getAlias(), getUserAccount() is stored, in that order; the other two fields
        // keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();

        // Same first-non-empty rule as for pass-through messages, writing into the same fields.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    //通知消息到达后的处理
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

    }

    //推送相关命令
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null: an empty list sets both to null, a one-item
        // list sets only cmdArg2 to null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Commands are compared against literals, so a null command matches no branch. Each branch
        // updates fields only when message.getResultCode() returns 0; any other value leaves them unchanged.
        if ("register".equals(command)) {
            // For example, code 0 with arguments ["abc"] sets mRegId to "abc".
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    //注册推送
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // 获取小米token
        LogUtils.d("小米token"+MiPushClient.getRegId(MyApplication.getInstance().getApplicationContext()));

        // The logged id above comes from MiPushClient; mRegId below is taken from this result's
        // first argument only when the code is 0.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }

    }


}
