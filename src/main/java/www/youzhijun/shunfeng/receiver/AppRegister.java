/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, using an API
 * object built from the receiving context and a fixed app id.
 */
package www.youzhijun.shunfeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null, false);
        final String appId = "YOUR_WECHAT_APP_ID";

//将该app注册到微信
        wxApi.registerApp(appId);
    }
}
