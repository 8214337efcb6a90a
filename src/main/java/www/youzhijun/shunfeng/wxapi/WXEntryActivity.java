/*
 * Activity the WeChat SDK opens with its answers. The intent from onCreate or onNewIntent goes to
 * the shared wxApi, which calls back onReq or onResp. A non-empty login code from an auth answer
 * is posted on the default EventBus as Result(2, code). Other answers and requests just close the
 * screen.
 */
package www.youzhijun.shunfeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarotor.library.event.Result;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import www.youzhijun.shunfeng.MyApplication;

/**
 * Receives WeChat's answers. A login code is posted as Result(2, code).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs MyApplication.onCreate to have built wxApi already.
        MyApplication.getInstance().wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the activity is reused.
        setIntent(intent);
        MyApplication.getInstance().wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) resp).code;
            // A null or empty code posts nothing, and the screen still closes.
            if (!TextUtils.isEmpty(code)) {
                EventBus.getDefault().post(new Result(2, code));
            }
        }
        finish();
    }
}
