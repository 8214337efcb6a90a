/*
 * Process-wide start-up: onCreate stores the application as a static instance and hands it to
 * AppContextHolder and the utility library. It then builds the location manager, the WeChat API
 * and the QQ Tencent object, which other code reads through getInstance() and the public fields.
 */
package www.youzhijun.shunfeng;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.drarotor.library.utils.AppContextHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import www.youzhijun.shunfeng.location.LocationManager;

public class MyApplication extends Application {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static MyApplication instance;

    public LocationManager locationManager;
    public IWXAPI wxApi;
    public Tencent tencent;

    /**
     * Null until onCreate has run; TokenManager and WXEntryActivity read it, so they depend on it
     * being set.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of the setup, so getInstance() returns this from here on.
        instance = this;
        AppContextHolder.getInstance().init(this);
        Utils.init(this);
        locationManager = new LocationManager(getApplicationContext());
        // Registers with the same APP_ID the API was created with; WXEntryActivity later uses
        // wxApi to handle the intents WeChat sends back.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        wxApi.registerApp(APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, this);
    }
}
