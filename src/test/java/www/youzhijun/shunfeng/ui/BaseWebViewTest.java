/*
 * Drives BaseWebView under Robolectric through the methods its page calls on the myObject bridge
 * and checks what comes back to the page. Results return as javascript: URLs loaded into the web
 * view, so most tests read the shadow's last loaded URL. Work that finishes off the main thread is
 * awaited by polling that URL while idling the main looper. setUp fixes a last known GPS location
 * and resets the click timing before each activity is built, and tearDown runs the activity down
 * and resets it again. Uploads go to a local UploadServer through the static ApiConfig.BASE_URL.
 */
package www.youzhijun.shunfeng.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.drarotor.library.net.retrofit.config.ApiConfig;
import com.drarotor.library.utils.ClickUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.UploadServer;
import www.youzhijun.shunfeng.cache.ImagePaths;
import www.youzhijun.shunfeng.wxapi.WXEntryActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Geocoder shadow from CheckLocationChooseActyTest answers every reverse lookup with 杭州市.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckLocationChooseActyTest.G.class)
public class BaseWebViewTest {
    Application app;
    ActivityController<BaseWebView> ac;
    BaseWebView a;
    WebView web;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Location l = new Location("gps");
        l.setLatitude(22.5);
        l.setLongitude(114.1);
        l.setTime(1);
        // Stored before the activity is built, so location requests made during and after its
        // creation see this fix.
        shadowOf((android.location.LocationManager) app.getSystemService("location")).setLastKnownLocation("gps", l);
        resetClicks();
        ac = Robolectric.buildActivity(BaseWebView.class).setup();
        a = ac.get();
        web = a.findViewById(R.id.web_view);
    }

    @After
    public void tearDown() throws Exception {
        ac.pause().stop().destroy();
        resetClicks();
    }

    /**
     * Writes -500 into the static ClickUtils.lastClickTime by reflection, so the click timing left
     * by one test does not reach the next.
     */
    static void resetClicks() throws Exception {
        Field f = ClickUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, -500);
    }

    /**
     * Sends the down and the up event of one back press.
     */
    void back() {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    String url() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Text of the most recent toast; throws when no toast has been shown.
     */
    String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        // Initial page, JavaScript enabled, and the activity itself registered as myObject.
        assertEquals("https://m.webapp.example", url());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertSame(a, shadowOf(web).getJavascriptInterface("myObject"));
    }

    @Test
    public void links() {
        android.webkit.WebViewClient c = shadowOf(web).getWebViewClient();
        // An https link on the app host, matched here despite the capital M, loads in place and
        // starts no activity.
        assertTrue(c.shouldOverrideUrlLoading(web, "https://M.webapp.example/a"));
        assertEquals("https://M.webapp.example/a", url());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Plain http, a foreign host and a link with no scheme each return true but leave as an
        // ACTION_VIEW intent, so the loaded page does not change.
        for (String u : new String[]{"http://m.webapp.example/b", "https://other.example/c", "m.webapp.example/d"}) {
            assertTrue(c.shouldOverrideUrlLoading(web, u));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(u, i.getDataString());
        }
        assertEquals("https://M.webapp.example/a", url());
        int[] cancel = {0};
        // An SSL error is answered by cancelling the load exactly once.
        c.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancel[0]++;
            }
        }, null);
        assertEquals(1, cancel[0]);
        // Back moves through the web history while the view can go back, and finishes the activity
        // once it cannot.
        shadowOf(web).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void getUserInfo() {
        android.content.SharedPreferences p = app.getSharedPreferences("token", 0);
        // A token is saved to the token preferences; JSON without one, or with an empty value,
        // leaves the stored t1 in place.
        a.getUserInfo("{\"token\":\"t1\"}");
        assertEquals("t1", p.getString("token", null));
        a.getUserInfo("{\"name\":\"x\"}");
        a.getUserInfo("{\"token\":\"\"}");
        assertEquals("t1", p.getString("token", null));
    }

    @Test
    public void getLocate() throws Exception {
        // Drains the tasks queued at start-up so that the timing below counts from the call.
        idle();
        a.getLocate();
        // Nothing reaches the page within 900 ms, and by 1100 ms the callback has loaded, so the
        // reply lands between those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals("https://m.webapp.example", url());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String u = url();
        assertTrue(u, u.startsWith("javascript:getLocateCallback('"));
        // The JSON runs from the first brace up to the closing quote and parenthesis; the city
        // comes from the shadow Geocoder and the coordinates from the setUp fix.
        org.json.JSONObject j = new org.json.JSONObject(u.substring(u.indexOf('{'), u.length() - 2));
        assertEquals("杭州市", j.getString("city"));
        assertEquals(114.1, j.getDouble("longitude"), 1e-9);
        assertEquals(22.5, j.getDouble("latitude"), 1e-9);
    }

    @Test
    public void selectcity() {
        a.selectcity();
        IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CheckLocationChooseActy.class.getName(), i.intent.getComponent().getClassName());
        assertEquals(305, i.requestCode);
        // A result with no city extra loads nothing; one with a city hands it to
        // selectcityCallback.
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK, new Intent());
        assertEquals("https://m.webapp.example", url());
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
        assertEquals("javascript:selectcityCallback('杭州')", url());
    }

    @Test
    public void selectImg() throws Exception {
        UploadServer s = new UploadServer();
        // Points uploads at the local server for this test only; the finally block stops it.
        ApiConfig.BASE_URL = s.baseUrl();
        // The camera branch expects its capture at this path under external storage.
        ImagePaths.avatarCameraPath = new File(Environment.getExternalStorageDirectory(), "sf/a.jpg").getPath();
        try {
            shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
            File f = File.createTempFile("pic", ".jpg");
            jpeg(new FileOutputStream(f));
            // Round 0 takes the gallery item and round 1 the camera item; each must upload the
            // picture and hand the stored file name back to the page.
            for (int k = 0; k < 2; k++) {
                a.selectImg();
                Dialog d = ShadowDialog.getLatestDialog();
                ListView lv = d.findViewById(R.id.list_funitem);
                assertEquals(2, lv.getAdapter().getCount());
                assertEquals(k == 0 ? "从相册中选取" : "拍照", lv.getAdapter().getItem(k));
                lv.performItemClick(null, k, 0);
                IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
                Intent data = new Intent().setData(Uri.fromFile(f));
                if (k == 0) {
                    assertEquals(Intent.ACTION_GET_CONTENT, i.intent.getAction());
                } else {
                    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.intent.getAction());
                    assertEquals(304, i.requestCode);
                    // The camera is given a FileProvider URI for its output; the test writes the
                    // capture to avatarCameraPath itself and returns null data.
                    Uri out = i.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    assertEquals("www.youzhijun.shunfeng.fileprovider", out.getAuthority());
                    jpeg(new FileOutputStream(ImagePaths.avatarCameraPath));
                    data = null;
                }
                String old = url();
                shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK, data);
                // The upload finishes off the main thread, so the loop idles and sleeps up to 200
                // × 50 ms, about 10 s, until the URL changes.
                for (int n = 0; n < 200 && url().equals(old); n++) {
                    idle();
                    Thread.sleep(50);
                }
                assertTrue(url(), url().startsWith("javascript:selectImgCallback('img"));
                // Offset 30 is the length of javascript:selectImgCallback(' and the last two
                // characters are '), so id is the stored file name.
                String id = url().substring(30, url().length() - 2);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(s.storeDir, id).getPath(), o);
                // The 900 × 620 source arrives on the server as 450 × 310, half in each dimension,
                // and the choice dialog has closed by then.
                assertEquals(450, o.outWidth);
                assertEquals(310, o.outHeight);
                assertFalse(d.isShowing());
            }
            // One stored file per round, while the source file itself still measures 900 wide.
            assertEquals(2, s.storeDir.list().length);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            assertEquals(900, o.outWidth);
            // A base URL under a path that does not exist makes the upload fail, which the page
            // hears as selectImgCallback with an empty string.
            ApiConfig.BASE_URL = s.baseUrl() + "none/";
            a.selectImg();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_funitem)).performItemClick(null, 0, 0);
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(f)));
            for (int n = 0; n < 200 && !url().endsWith("('')"); n++) {
                idle();
                Thread.sleep(50);
            }
            assertEquals("javascript:selectImgCallback('')", url());
        } finally {
            s.stop();
        }
    }

    /**
     * Writes a blank 900 × 620 JPEG at quality 90 and closes the stream.
     */
    static void jpeg(OutputStream o) throws Exception {
        Bitmap.createBitmap(900, 620, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        o.close();
    }

    @Test
    public void scanIdcard() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Side 2 asks for the back of the card and 0 for the front; each gets its own output file
        // in the files directory and the matching content type.
        a.scanIdcard(2);
        IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), i.intent.getComponent().getClassName());
        String path = i.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        assertEquals(new File(app.getFilesDir(), "pic_back.jpg").getPath(), path);
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_BACK, i.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        a.scanIdcard(0);
        Intent fi = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(new File(app.getFilesDir(), "pic_front.jpg").getPath(), fi.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, fi.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        // Fakes the capture with three bytes and deletes backCameraPath, so its existence after
        // the result proves the copy was made; those bytes then fail recognition with the toast
        // checked below.
        try (FileOutputStream o = new FileOutputStream(path)) {
            o.write(new byte[]{1, 2, 3});
        }
        new File(ImagePaths.backCameraPath).delete();
        shadowOf(a).receiveResult(i.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK));
        idle();
        assertTrue(new File(ImagePaths.backCameraPath).exists());
        assertEquals("扫描物品无法识别", toast());
    }

    @Test
    public void share() throws Exception {
        // JSON with only a title shows no share dialog.
        a.onShare("{\"title\":\"T\"}");
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || !d.isShowing());
        String js = "{\"path\":\"p/i\",\"title\":\"T\",\"desc\":\"D\",\"urllink\":\"https://m.webapp.example/s\"}";
        // Called from a thread other than the main one; the later idle runs the dialog work that
        // it posts to the main thread.
        Thread t = new Thread(() -> a.onShare(js));
        t.start();
        t.join();
        idle();
        RecyclerView rv = grid();
        String[] names = {"微信", "微信朋友圈", "二维码", "QQ好友"};
        assertEquals(4, rv.getChildCount());
        for (int n = 0; n < 4; n++) {
            assertEquals(names[n], ((TextView) rv.getChildAt(n).findViewById(R.id.share_text)).getText().toString());
        }
        // Moves the clock a second forward before the click, away from any earlier click time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Item 2, 二维码, hands sharing back to the page through shareErCodeCallback and closes the
        // dialog.
        rv.getChildAt(2).performClick();
        idle();
        assertEquals("javascript:shareErCodeCallback()", url());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With QQ installed, item 3 sends an ACTION_SEND intent to QQ carrying the title, desc as
        // summary and urllink as targetUrl.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        a.onShare(js);
        rv = grid();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rv.getChildAt(3).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.tencent.mobileqq", i.getPackage());
        assertEquals("T", i.getStringExtra("title"));
        assertEquals("D", i.getStringExtra("summary"));
        assertEquals("https://m.webapp.example/s", i.getStringExtra("targetUrl"));
    }

    @Test
    public void weChatShare() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Item 0 shares as a mini program to scene 0 and item 1 as a web page to scene 1; the
        // scene and the transaction prefix are read from the intent sent to WeChat.
        String[] kinds = {"miniProgram", "webpage"};
        for (int e = 0; e < 2; e++) {
            a.onShare("{\"path\":\"p/i\",\"title\":\"T\",\"urllink\":\"https://m.webapp.example/s\"}");
            RecyclerView rv = grid();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            rv.getChildAt(e).performClick();
            Intent i = null;
            // The send completes asynchronously, so this polls up to 100 × 50 ms for the started
            // activity.
            for (int t = 0; t < 100 && i == null; t++) {
                Thread.sleep(50);
                idle();
                i = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("com.tencent.mm", i.getComponent().getPackageName());
            assertEquals(e, i.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(i.getStringExtra("_wxapi_basereq_transaction").startsWith(kinds[e]));
        }
    }

    /**
     * Returns the RecyclerView of the latest dialog after measuring its window at 1080 wide and at
     * most 1920 high and laying it out; without that pass the grid has no child views to count or
     * click.
     */
    RecyclerView grid() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = d.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return d.findViewById(R.id.gridview);
    }

    @Test
    public void wxLogin() {
        // With no WeChat installed, login only shows a toast.
        a.wxLogin();
        idle();
        assertEquals("请先安装微信应用", toast());
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = "abc";
        // A SendAuth response delivered to a separately built WXEntryActivity reaches this
        // activity's page as wxLoginCallback with the code.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(r);
        idle();
        assertEquals("javascript:wxLoginCallback('abc')", url());
    }

    @Test
    public void callphone() {
        // With CALL_PHONE granted, the number is dialled directly through ACTION_CALL.
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        a.callphone("10086");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:10086", i.getDataString());
    }
}
