package www.youzhijun.shunfeng.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu LocationClient. The client is static so the option can be set on the class.
 */
public class LocationManager {

    private static LocationClient client;
    private LocationClientOption clientOption;

    /**
     * Made once, by MyApplication.
     */
    public LocationManager(Context context) {
        client = new LocationClient(context);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public boolean unregisterListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.unRegisterLocationListener(listener);
        return true;
    }

    public static void setLocationOption(LocationClientOption option) {
        if (option != null) {
            client.setLocOption(option);
        }
    }

    /**
     * The app's option, made once: the address (and so the city) is wanted.
     */
    public LocationClientOption getClientOption() {
        if (clientOption == null) {
            clientOption = new LocationClientOption();
            clientOption.setIsNeedAddress(true);
        }
        return clientOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
