/*
 * Delivers push-vendor broadcasts to the app's manifest receivers under Robolectric and checks
 * what each receiver keeps or logs. Broadcasts go through send, which targets this package and
 * drains the main looper so receivers have run before the assertions. Receivers are fetched from
 * the shadow application by action and type, and the Xiaomi receiver's private fields are read by
 * reflection. The Huawei test calls onReceive directly on the instances it looks up instead.
 */
package www.youzhijun.shunfeng.receiver;

import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import com.huawei.hms.support.api.push.PushReceiver;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Setting the package keeps the broadcast inside this app; idling the main looper runs the
     * queued onReceive calls before the caller asserts.
     */
    void send(Intent i) {
        app.sendBroadcast(i.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T> T get(Class<T> c, String action) {
        // Returns the first receiver registered for the action that is an instance of c, or fails
        // the test when there is none.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action)))
            if (c.isInstance(r)) return c.cast(r);
        throw new AssertionError(c + " not registered");
    }

    /**
     * Reads a private field by name; the field is looked up on XiaoMiPushReceiver, so o must be an
     * instance of it.
     */
    Object f(Object o, String name) throws Exception {
        java.lang.reflect.Field f = XiaoMiPushReceiver.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Builds the ACTION_ERROR intent that carries a command name, its result code and its argument
     * list, the form in which the Xiaomi receiver is fed command results here.
     */
    Intent cmd(String c, long result, String... args) {
        return new Intent(ACTION_ERROR).putExtra(EXTRA_COMMAND, c).putExtra(EXTRA_RESULT_CODE, result)
                .putStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS, new ArrayList<>(Arrays.asList(args)));
    }

    @Test
    public void xiaomiKeepsLastIds() throws Exception {
        XiaoMiPushReceiver r = get(XiaoMiPushReceiver.class, ACTION_ERROR);
        // Result code 0 stores the first argument as the registration id, both in the receiver and
        // where MiPushClient.getRegId reads it; the nonzero code on the second register leaves id1
        // in place.
        send(cmd("register", 0, "id1"));
        assertEquals("id1", f(r, "mRegId"));
        assertEquals("id1", MiPushClient.getRegId(app));
        send(cmd("register", 70000001, "id2"));
        assertEquals("id1", f(r, "mRegId"));
        send(cmd("accept-time", 0, "08:00", "22:00"));
        assertEquals("08:00", f(r, "mStartTime"));
        assertEquals("22:00", f(r, "mEndTime"));
        // A message that carries content, topic, alias and account at once is expected to keep
        // only content and topic.
        send(new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_CONTENT, "hi")
                .putExtra(EXTRA_TOPIC, "t").putExtra(EXTRA_ALIAS, "a").putExtra(EXTRA_USER_ACCOUNT, "u"));
        assertEquals("hi", f(r, "mMessage"));
        assertEquals("t", f(r, "mTopic"));
        assertNull(f(r, "mAlias"));
        assertNull(f(r, "mUserAccount"));
    }

    @Test
    public void huaweiClickCancelsNotificationAndMessageDecodes() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Both Huawei receiver classes must behave alike, so each runs the same steps against the
        // shared notification manager, which cancelAll empties between rounds.
        for (Class<? extends PushReceiver> c : Arrays.asList(HuaweiPushReceiver.class, HuaweiPushOnClickReceiver.class)) {
            PushReceiver r = get(c, PushReceiver.ACTION_CLICK);
            nm.notify(0, new Notification());
            nm.notify(7, new Notification());
            // A click with pushNotifyId 0 cancels nothing and both notifications stay; id 7
            // removes only notification 7.
            r.onReceive(app, new Intent(PushReceiver.ACTION_CLICK).putExtra("pushNotifyId", 0));
            assertEquals(2, shadowOf(nm).size());
            r.onReceive(app, new Intent(PushReceiver.ACTION_CLICK).putExtra("pushNotifyId", 7));
            assertNull(c.getName(), shadowOf(nm).getNotification(7));
            assertEquals(1, shadowOf(nm).size());
            nm.cancelAll();
            ShadowLog.clear();
            // The message bytes are turned back into text and logged under the tag 华为, with the
            // text after a colon; the log is cleared first so that get(0) is this message.
            r.onReceive(app, new Intent(PushReceiver.ACTION_RECEIVE).putExtra(PushReceiver.EXTRA_MSG, "你好".getBytes()));
            assertTrue(ShadowLog.getLogsForTag("华为").get(0).msg.endsWith(":你好"));
            // onPushMsg with a null bundle returns false.
            assertFalse(r.onPushMsg(app, "x".getBytes(), null));
        }
    }

    @Test
    public void meizuCallbacksLog() {
        send(new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK).putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, "pid9"));
        send(new Intent(MzPushMessageReceiver.ACTION_MESSAGE).putExtra(MzPushMessageReceiver.EXTRA_CONTENT, "c1")
                .putExtra(MzPushMessageReceiver.EXTRA_TITLE, "t1").putExtra(MzPushMessageReceiver.EXTRA_CLICKED, true));
        String all = ShadowLog.getLogsForTag("FlymePushReceiver").toString();
        assertTrue(all.contains("消息Tokenpid9"));
        assertTrue(all.contains("消息点击Content==c1title==t1"));
    }

    @Test
    public void appRegisterRegistersWithWeChat() {
        // Cleared first so that only broadcasts sent in reply to the refresh are searched.
        shadowOf(app).clearBroadcastIntents();
        send(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        boolean found = false;
        for (Intent i : shadowOf(app).getBroadcastIntents())
            found |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction());
        assertTrue(found);
    }
}
