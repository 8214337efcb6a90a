/*
 * Starts the app the way a launcher would and prints the state it reaches. A local UploadServer is
 * started first and its address written into the static ApiConfig.BASE_URL before the activity
 * exists, so any upload the screen makes goes to it. The server is stopped in finally whatever
 * happens. The launcher activity is found through the package manager rather than named, and
 * Robolectric's setup takes it through create, start and resume before the web view, its settings
 * and its bridge are read.
 */
package www.youzhijun.shunfeng;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.drarotor.library.net.retrofit.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app under Robolectric as Android would (MyApplication,
 * then the launcher activity found from the manifest), with the upload server stand-in running,
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        UploadServer server = new UploadServer();
        ApiConfig.BASE_URL = server.baseUrl();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity in this package that matches MAIN/LAUNCHER; an empty result
            // makes get(0) throw.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0);
            Class<?> cls = Class.forName(info.activityInfo.name);
            android.app.Activity activity = (android.app.Activity) Robolectric
                    .buildActivity(cls.asSubclass(android.app.Activity.class), launcher).setup().get();
            WebView webView = activity.findViewById(R.id.web_view);
            System.out.println("application: " + activity.getApplication().getClass().getName());
            System.out.println("screen: " + activity.getClass().getName());
            System.out.println("title: " + activity.getTitle());
            System.out.println("url loaded: " + shadowOf(webView).getLastLoadedUrl());
            System.out.println("javascript: " + webView.getSettings().getJavaScriptEnabled());
            // Needs an object registered under the name myObject; what is printed is that object's
            // class name.
            System.out.println("bridge: " + shadowOf(webView).getJavascriptInterface("myObject").getClass().getSimpleName() + " as myObject");
            System.out.println("upload server: " + ApiConfig.BASE_URL);
        } finally {
            server.stop();
        }
    }
}
