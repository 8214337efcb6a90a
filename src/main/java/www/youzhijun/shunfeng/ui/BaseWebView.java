/*
 * Hosts a WebView page and bridges it to native features: page script calls this activity's
 * @JavascriptInterface methods under the name "myObject" (token saving, share, location, city
 * picking, login, calling, image picking, ID-card scanning), and results go back by loading
 * "javascript:...Callback(...)" URLs. The image and ID-card flows share state in fields: the
 * script entry point sets selectType, the side flag and file paths, then a permission request with
 * code 101 routes to a chooser or the OCR camera. After that, onActivityResult dispatches by
 * request code, and uploadImage posts the file and reports the server id to the page. Location is
 * filled in the background by a listener registered in onStart, and getLocate reports whatever
 * values are held one second after it is called. Event-bus Results with codes 1 and 2 are also
 * forwarded to page callbacks.
 */
package www.youzhijun.shunfeng.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.drarotor.library.event.Result;
import com.drarotor.library.net.RetrofitClient;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.net.retrofit.config.ApiConfig;
import com.drarotor.library.ui.BaseActivity;
import com.soundcloud.android.crop.Crop;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import www.youzhijun.shunfeng.MyApplication;
import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.bean.ShareInfo;
import www.youzhijun.shunfeng.bean.TokenInfo;
import www.youzhijun.shunfeng.bean.VideoInfo;
import www.youzhijun.shunfeng.cache.ImagePaths;
import www.youzhijun.shunfeng.cache.TokenManager;
import www.youzhijun.shunfeng.location.LocationManager;
import www.youzhijun.shunfeng.network.VideoUploadApi;
import www.youzhijun.shunfeng.util.BitmapUtils;
import www.youzhijun.shunfeng.util.StorageUtils;
import www.youzhijun.shunfeng.util.UriUtils;
import www.youzhijun.shunfeng.view.dialog.BottomDialog;
import www.youzhijun.shunfeng.view.dialog.ShareDialog;

public class BaseWebView extends BaseActivity {

    /**
     * Filled by BaseWebView_ViewBinding from R.id.web_view and set back to null when the binding
     * is unbound.
     */
    @BindView(R.id.web_view)
    WebView web_view;

    /**
     * Set in initListener and needed before initData, which logs and loads it; isAppUrl also
     * compares every navigation against its host and scheme.
     */
    private String baseUrl;

    /**
     * Order matters: showImageChooser sends index 0 to gallery picking (Crop.pickImage) and index
     * 1 to camera capture.
     */
    private static final String[] selectOptions = new String[]{"从相册中选取", "拍照"};

    /**
     * Kept in a field so uploadImage can dismiss it once an upload starts.
     */
    BottomDialog chooseDialog;

    /**
     * Paths are set by scanIdcard for the side being scanned; the camera writes there, and
     * onActivityResult reads the same path back for recognition and upload.
     */
    private String frontImagePath;
    private String backImagePath;
    /**
     * Chooses which path and content type are handed to CameraActivity; it is set by every
     * scanIdcard call before the permission request.
     */
    private boolean isFrontSide = false;

    /**
     * Holds the last downsampled picked image, from processPickedImage.
     */
    private Bitmap bitmap = null;

    /**
     * Kept because the call permission is granted asynchronously; the code-103 branch of
     * permissionListener dials this stored number.
     */
    private String phoneNumber;

    @Override
    public void initView() {
        setContentView(R.layout.acty_web_view);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initListener() {
        //base url 的配置
        switch (3000) {
            // The switch runs on a constant, so as written only case 3000 is taken; any literal
            // that matches no case would leave baseUrl null, which makes isAppUrl reject every
            // URL.
            case 2000:
                baseUrl = "http://test.webapp.example/apptest/user/";
                break;
            case 3000:
                baseUrl = "https://m.webapp.example";
                break;
        }
        // Paired with the unregister in onDestroy; onEvent receives the posted Result objects.
        eventBus.register(this);
    }

    @Override
    public void initData() {
        initImmersionBar();
        WebSettings settings = web_view.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        // Mixed-content settings exist only from API 21; compatibility mode lets the secure page
        // load some insecure subresources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //暴露给JS类 供H5调用
        web_view.addJavascriptInterface(this, "myObject");
        // The interface added above exposes only this activity's @JavascriptInterface methods to
        // page script, and those methods run on a WebView background thread, not the UI thread.
        Log.e("地址", baseUrl);
        //加载的网页地址
        web_view.loadUrl(baseUrl);
        //扩展浏览器的功能和Web页面进行交互操作
        web_view.setWebChromeClient(new WebChromeClient());
        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled through the built-in controls, while the on-screen zoom buttons
        // are hidden.
        settings.setDisplayZoomControls(false);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //设置网页可以自动打开一个新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Image loading is switched on here, so the check in onPageFinished normally finds it
        // already true.
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // DOM storage is enabled so the page's localStorage and sessionStorage work.
        settings.setDomStorageEnabled(true);
        //点击本站超链接在本WebView中打开，其他链接交由系统处理
        web_view.setWebViewClient(new WebViewClient() {
            // Same-site links are reloaded in this WebView, and all others are handed to the
            // system. Returning true in both cases tells WebView not to navigate by itself. For
            // example, with an https base, a "tel:" link has no host, fails isAppUrl and goes to
            // ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the link; the failure is only logged, and the
                        // navigation is still consumed.
                        Log.e("打开链接失败", e.toString());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-enables image loading if something turned it off during the load.
                if (!web_view.getSettings().getLoadsImagesAutomatically()) {
                    web_view.getSettings().setLoadsImagesAutomatically(true);
                }
                view.getTitle();
            }

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();
            }
        });
    }


    private boolean isAppUrl(String url) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (host == null || scheme == null || !host.equalsIgnoreCase(base.getHost())) {
            return false;
        }
        return scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase(base.getScheme());
    }


    /**
     * 定位操作
     */
    private LocationManager locationClient;
    /**
     * City stays null and the coordinates stay 0.0 until the first usable fix arrives; getLocate
     * sends these defaults if it runs earlier.
     */
    private String city;
    private double latitude, longitude;

    @Override
    protected void onStart() {
        super.onStart();
        // The location client belongs to MyApplication and is shared; this activity only adds its
        // own listener, sets options and starts the client on every onStart.
        locationClient = ((MyApplication) getApplication()).locationManager;
        locationClient.registerListener(locationListener);
        //设置参数
        LocationManager.setLocationOption(locationClient.getClientOption());
        //开始定位
        locationClient.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop only removes the listener; stopping the client is left to onReceiveLocation after
        // the first fix.
        locationClient.unregisterListener(locationListener);
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes with a server error are ignored, and the listener stays registered so a later
            // callback can still fill the fields.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            // An empty city keeps the previous value, but the coordinates are always overwritten.
            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                city = bdLocation.getCity();
            }

            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
            // One-shot: after the first usable fix the listener is removed and the client stopped,
            // so the values are not refreshed until the next onStart.
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // Diagnostics are only logged; they never change the stored location.
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    Log.e("定位", "网络定位成功，没有开启GPS，建议打开GPS会更好");
                } else if (diagnosticType == 2) {
                    Log.e("定位", "网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    Log.e("定位", "定位失败，请您检查您的网络状态");
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    Log.e("定位", "定位失败，无法获取任何有效定位依据");
                } else if (diagnosticType == 5) {
                    Log.e("定位", "定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                } else if (diagnosticType == 6) {
                    Log.e("定位", "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                } else if (diagnosticType == 7) {
                    Log.e("定位", "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                } else if (diagnosticType == 9) {
                    Log.e("定位", "定位失败，无法获取任何有效定位依据");
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    Log.e("定位", "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                }
            }
        }

    };

    //保存H5传来的token
    @JavascriptInterface
    public void getUserInfo(String userInfo) {
        // Called by page script with a JSON string. A parse yielding null, or a missing or empty
        // token, saves nothing; otherwise the token goes to the TokenManager singleton.
        TokenInfo tokenInfo = GsonUtils.fromJson(userInfo, TokenInfo.class);
        if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken())) {
            //保存token
            TokenManager.getInstance().saveToken(tokenInfo.getToken());

        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed only if the binding set it; the event bus is then unregistered
        // to match initListener.
        super.onDestroy();
        if (web_view != null) {
            web_view.destroy();
        }
        eventBus.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through WebView history first; only when there is no history does the key go
        // to the default activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 供H5调用，暂无操作
     */
    @JavascriptInterface
    public void goBackToView() {
    }

    /**
     * 扫描身份证
     */
    @JavascriptInterface
    public void scanIdcard(int type) {
        // Only type 2 selects the back side; any other value, such as 0 or 1, scans the front. The
        // chosen side's camera file path is stored before the permission request so that the later
        // callbacks can use it.
        if (type == 2) {//反面
            isFrontSide = false;
            backImagePath = StorageUtils.getCameraFile(getApplication(), false).getAbsolutePath();
        } else { //正面
            isFrontSide = true;
            frontImagePath = StorageUtils.getCameraFile(getApplication(), true).getAbsolutePath();
        }
        // selectType 0 makes the permission result launch the OCR camera rather than the image
        // chooser.
        selectType = 0;
        requestScanPermission();
    }

    /**
     * 选照片
     */
    @JavascriptInterface
    public void selectImg() {
        // selectType 1 makes the permission result open the bottom chooser instead of the ID-card
        // camera.
        selectType = 1;
        //selectType = 1 选择图片，否则扫描身份证
        requestScanPermission();
    }

    /**
     * 分享
     *
     * @param data
     */
    @JavascriptInterface
    public void onShare(String data) {
        // Parsing happens on the bridge thread, but the dialog is created on the UI thread because
        // views may only be touched there.
        final ShareInfo shareInfo = GsonUtils.fromJson(data, ShareInfo.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareDialog(BaseWebView.this, shareInfo).show();
            }
        });
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public void getLocate() {
        // The Handler is created inside runOnUiThread, so it binds to the main looper and the
        // delayed loadUrl also runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null city is not added, because JSONObject.put with a null value
                        // removes the key; the coordinates are always present, as 0.0 before any
                        // fix.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("city", city);
                            json.put("longitude", longitude);
                            json.put("latitude", latitude);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The JSON text is passed to getLocateCallback wrapped in single quotes.
                        web_view.loadUrl("javascript:getLocateCallback('" + json + "')");
                    }
                }, 1000);
            }
        });
    }

    @JavascriptInterface
    public void selectcity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Request code 305 is answered in onActivityResult, which passes the returned
                // "city" extra to selectcityCallback.
                Intent intent = new Intent(BaseWebView.this, CheckLocationChooseActy.class);
                startActivityForResult(intent, 305);
            }
        });

    }

    @JavascriptInterface
    public void wxLogin() {
        // The request's state is fixed; the login code comes back as an event-bus Result with code
        // 2, which onEvent forwards to wxLoginCallback.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "111";
        //判断手机是否安装了微信 ，没有安装，就提示让其安装
        if (!MyApplication.getInstance().wxApi.isWXAppInstalled()) {
            // Without the app installed, no request is sent and the page gets no callback.
            ToastUtils.showShort("请先安装微信应用");
            return;
        }
        //发送请求
        MyApplication.getInstance().wxApi.sendReq(req);
    }


    @Override
    public void onEvent(final Result event) {
        // Events are handled on the UI thread because loadUrl must run there. Code 1 triggers
        // shareErCodeCallback, code 2 with a non-empty message triggers wxLoginCallback, and other
        // codes are ignored.
        super.onEvent(event);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //分享二维码回调
                if (event.getCode() == 1) {
                    web_view.loadUrl("javascript:shareErCodeCallback()");
                }
                //微信获取code回调
                else if (event.getCode() == 2) {
                    if (!TextUtils.isEmpty(event.getMessage())) {
                        web_view.loadUrl("javascript:wxLoginCallback('" + event.getMessage() + "')");
                    }
                }
            }
        });
    }

    /**
     * 1 means image picking and 0 means ID-card scanning; it is read both in the permission
     * callback and in the pre-M path of requestScanPermission.
     */
    private int selectType;

    /**
     * One listener serves both permission requests and branches on request code: 103 is for
     * calling, 101 is for storage plus camera.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 103:
                    // ACTION_CALL dials phoneNumber directly without a dialer confirmation, which
                    // is why CALL_PHONE is requested first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    ContextCompat.checkSelfPermission(BaseWebView.this, Manifest.permission.CALL_PHONE);
                    startActivity(intent);
                    break;
                case 101:
                    if (selectType == 1) {
                        showImageChooser();
                    } else {
                        // OCR is initialized for every scan. CameraActivity gets the output path
                        // and the content type, and it returns the type so onActivityResult can
                        // tell which side was shot.
                        initOcr();
                        Intent intent1 = new Intent(BaseWebView.this, CameraActivity.class);

                        if (isFrontSide) {
                            intent1.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, frontImagePath);
                            intent1.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                        } else {
                            intent1.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, backImagePath);
                            intent1.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                        }
                        // Request code 102 is what onActivityResult matches for the ID-card camera
                        // result.
                        startActivityForResult(intent1, 102);

                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Both denials show the same toast, but only the code-101 request offers the settings
            // dialog, and only when the denial is permanent.
            switch (requestCode) {
                case 103:
                    Toast.makeText(BaseWebView.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
                case 101:

                    Toast.makeText(BaseWebView.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(BaseWebView.this, deniedPermissions)) {
                // 第一种：用默认的提示语。
                if (requestCode == 101) {
                    AndPermission.defaultSettingDialog(BaseWebView.this, 101).show();
                }
            }
        }
    };

    /**
     * Before API 23, permissions are granted at install, so the else branch repeats the code-101
     * success routing directly; the two copies must be kept in sync.
     */
    public void requestScanPermission() {
        // 申请权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(new String[]{

                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    })
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(BaseWebView.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            if (selectType == 1) {
                showImageChooser();
            } else {
                initOcr();
                Intent intent1 = new Intent(BaseWebView.this, CameraActivity.class);

                if (isFrontSide) {
                    intent1.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, frontImagePath);
                    intent1.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                } else {
                    intent1.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, backImagePath);
                    intent1.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                }
                startActivityForResult(intent1, 102);
            }
        }
    }

    /**
     * 初始化OCR
     */
    public void initOcr() {
        // Native camera setup uses the OCR license, and its errors are ignored. The access-token
        // request is asynchronous and is not awaited before the camera starts.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
            @Override
            public void onError(int errorCode, Throwable e) {
                // 初始化失败时不做处理
            }
        });

        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();

            }
        }, getApplicationContext());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan copies the captured file to the fixed ImagePaths location for its
        // side. Recognition and upload still use the original path, and the returned content type
        // decides the side.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        FileUtils.copy(frontImagePath, StorageUtils.getFile(ImagePaths.frontCameraPath).getAbsolutePath());
                        recognizeIdCard("front", frontImagePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        FileUtils.copy(backImagePath, StorageUtils.getFile(ImagePaths.backCameraPath).getAbsolutePath());
                        recognizeIdCard("back", backImagePath);
                    }
                }
            }

        } else if (requestCode == 304) {
            // The camera wrote straight to avatarCameraPath through EXTRA_OUTPUT, so the data
            // intent is not read; the image is taken from that file.
            if (resultCode == RESULT_OK) {
                processPickedImage(Uri.fromFile(new File(ImagePaths.avatarCameraPath)));
            }

        } else if (requestCode == 305) {
            // A cancelled picker or an empty city leaves the page without a callback.
            if (data == null || TextUtils.isEmpty(data.getStringExtra("city"))) {
                return;
            }
            web_view.loadUrl("javascript:selectcityCallback('" + data.getStringExtra("city") + "')");
        } else {
            // Every other request code ends up here, including the gallery pick started by
            // Crop.pickImage, whose content URI arrives in data.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                processPickedImage(uri);
            }
        }
    }

    private void processPickedImage(Uri data) {
        // The URI is resolved to a file path and decoded downsampled with 450 and 310 as the
        // target size. The result is saved over avatarCameraPath and uploaded as type 1. For a
        // camera capture, the source and destination are the same file.
        String path = UriUtils.getFilePath(this, data);
        bitmap = BitmapUtils.decodeSampledBitmap(path, 450, 310);
        path = StorageUtils.getFile(ImagePaths.avatarCameraPath).getAbsolutePath();
        BitmapUtils.saveBitmap(bitmap, path);
        uploadImage(1, "", path, null);
    }


    private void recognizeIdCard(final String side,
                                 final String imagePath) {
        // Side is the "front" or "back" string chosen in onActivityResult. Direction detection is
        // on, and image quality is set to 20 before the request is sent.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(imagePath));
        // 设置身份证正反面
        param.setIdCardSide(side);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);

        // 调用身份证识别服务
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Upload starts only after recognition succeeds, so the result fields can be sent
                // with the server id; a null result sends nothing to the page.
                if (result != null) {
                    uploadImage(0, side, imagePath, result);
                }
            }

            @Override
            public void onError(OCRError error) {
                ToastUtils.showShort("扫描物品无法识别");
            }
        });
    }

    private void showImageChooser() {
        // Each selection either picks from the gallery or captures to avatarCameraPath with
        // request code 304.
        chooseDialog = new BottomDialog(BaseWebView.this, selectOptions, new BottomDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        Crop.pickImage(BaseWebView.this);
                        break;
                    case 1:
                        // The previous capture is removed first, then the file is recreated as the
                        // camera target.
                        FileUtils.delete(ImagePaths.avatarCameraPath);
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri photoUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            photoUri = FileProvider.getUriForFile(BaseWebView.this,
                                    getApplicationContext().getPackageName() + ".fileprovider",
                                    StorageUtils.createFile(ImagePaths.avatarCameraPath));
                        } else {
                            photoUri = Uri.fromFile(StorageUtils.createFile(ImagePaths.avatarCameraPath));
                        }
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                photoUri);
                        startActivityForResult(openCameraIntent,
                                304);
                        break;
                }
            }
        });
        chooseDialog.show();
    }

    /**
     * 打电话给H5
     *
     * @param phoneNumber
     */
    @JavascriptInterface
    public void callphone(String phoneNumber) {
        // The number is stored first because the permission grant may call back later through
        // permissionListener.
        this.phoneNumber = phoneNumber;
        requestCallPermission();
    }

    /**
     * Before API 23, the call is placed at once, with the same intent as the code-103 success
     * branch.
     */
    public void requestCallPermission() {
        // 申请权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(BaseWebView.this)
                    .requestCode(103)
                    .permission(new String[]{Manifest.permission.CALL_PHONE})
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(BaseWebView.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            ContextCompat.checkSelfPermission(BaseWebView.this, Manifest.permission.CALL_PHONE);
            startActivity(intent);
        }
    }


    /**
     * @param imagePath 要上传的图片绝对路径
     */
    private void uploadImage(final int type, final String side, String imagePath, final IDCardResult result) {
        // The chooser is closed here, so it stays open until an image reaches the upload step.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
        Log.e("图片上传", imagePath);
        Log.e("图片上传--地址", ApiConfig.BASE_URL + "image/upload");
        //上传图片
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo_img", new File(imagePath).getName(), requestBody);

        RetrofitClient.getInstance().getRetrofit(ApiConfig.BASE_URL)
                .create(VideoUploadApi.class)
                .uploadVideo(ApiConfig.BASE_URL + "image/upload", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoInfo>() {
                    @Override
                    public void accept(final VideoInfo info) throws Exception {
                        // A response with no id produces no page callback at all.
                        if (info != null && !TextUtils.isEmpty(info.getId())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Type 1 returns just the id to selectImgCallback. Otherwise a
                                    // JSON object built from the OCR result goes to
                                    // scanIdcardCallback: the front side carries identity fields
                                    // plus cardPicFront, and the back side carries validity fields
                                    // plus cardPicBack.
                                    if (type == 1) {
                                        Log.e("图片上传--真实地址", "" + info.getId());
                                        web_view.loadUrl("javascript:selectImgCallback('" + info.getId() + "')");
                                    } else {

                                        JSONObject json = new JSONObject();
                                        try {
                                            if (side.equals("front")) {
                                                json.put("idNumber", result.getIdNumber());
                                                json.put("name", result.getName());
                                                json.put("gender", result.getGender());
                                                json.put("birthday", result.getBirthday());
                                                json.put("ethnic", result.getEthnic());
                                                json.put("cardPicFront", info.getId());
                                            } else {
                                                json.put("signDate", result.getSignDate());
                                                json.put("expiryDate", result.getExpiryDate());
                                                json.put("issueAuthority", result.getIssueAuthority());
                                                json.put("cardPicBack", info.getId());
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        web_view.loadUrl("javascript:scanIdcardCallback('" + json + "')");
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        try {
                            // The server's error body is parsed as InfoResult only for HTTP
                            // errors. Any other throwable, such as a timeout, fails the cast and
                            // is logged whole. Either way, the page then gets its callback with an
                            // empty string.
                            InfoResult infoResult = GsonUtils.fromJson(((HttpException) throwable).response().errorBody().string(), InfoResult.class);
                            Log.e("图片文件服务上传异常1", infoResult.getErrmsg());
                        } catch (Exception e) {
                            Log.e("图片文件服务上传异常2", throwable.toString());
                        }
                        web_view.loadUrl("javascript:" + (type == 1 ? "selectImgCallback" : "scanIdcardCallback") + "('')");
                    }
                });
    }

}
