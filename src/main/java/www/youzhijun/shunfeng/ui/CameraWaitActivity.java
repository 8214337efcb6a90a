/*
 * Lets the user photograph the front or back of an ID card with the OCR SDK's camera screen, saves
 * a copy of the photo and sends it for recognition, showing the outcome in info_text_view. Setup
 * requests an OCR access token and starts the native quality-control module. Each button click
 * records the side in isFrontSide and an output path, then checkPermissionAndOpenCamera opens the
 * camera, either directly or from permissionCallback once permissions are granted. The camera's
 * result comes back to onActivityResult under REQUEST_CODE_CAMERA, which picks the side from the
 * returned content type, copies the file and calls recIDCard. onDestroy releases the native
 * module.
 */
package www.youzhijun.shunfeng.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.blankj.utilcode.util.FileUtils;
import com.drarotor.library.ui.BaseActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.cache.ImagePaths;
import www.youzhijun.shunfeng.util.StorageUtils;

public class CameraWaitActivity extends BaseActivity{

    @BindView(R.id.id_card_front_button)
    Button id_card_front_button;
    @BindView(R.id.id_card_back_button)
    Button id_card_back_button;
    @BindView(R.id.info_text_view)
    TextView info_text_view;
    /**
     * Set only by the success path of the token request; a token error leaves it false and shows
     * the error text instead.
     */
    private boolean accessTokenReady = false;
    // 是否是正面照片
    private boolean isFrontSide = false;
    /**
     * Output paths for the camera, filled by the matching button handler and read again in
     * onActivityResult; each stays null until its button has been clicked.
     */
    private String frontImagePath;
    private String backImagePath;

    @Override
    public void initView() {
        setContentView(R.layout.activity_camera_wait);
    }

    @Override
    public void initListener() {
        // 本地质量控制
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    // Initialisation failures are reported only by writing a message into
                    // info_text_view.
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Codes 10 to 12 map to fixed messages and any other code is shown as its
                        // number, so code 99 would display as "99" after the prefix.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        info_text_view.setText("本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    @Override
    public void initData() {
        // Both calls start asynchronous work and return at once, so their outcomes arrive later
        // through the callbacks and may finish in either order.
        initAccessToken2();
        initLicenseStatus();

    }

    // 以license文件方式初始化(licence方式)
    private void initAccessToken2() {
        // Uses the license-file form of initAccessToken, passing the application context rather
        // than this activity.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                accessTokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                info_text_view.setText("licence方式获取token失败" + error.getMessage());
            }
        }, getApplicationContext());

    }

    // 本地质量控制初始化
    private void initLicenseStatus() {
        // Same native init and error mapping as initListener; a failure here writes the same
        // message to info_text_view.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        info_text_view.setText("本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    @OnClick(R.id.id_card_front_button)
    public void id_card_front(View view) {

        // The side must be recorded before asking for permissions, because the permission callback
        // runs later and reads isFrontSide to choose both the output path and the content type.
        isFrontSide = true;
        // Passing true asks StorageUtils for the front-side file; its absolute path becomes the
        // camera's output file and the source copied in onActivityResult.
        frontImagePath = StorageUtils.getCameraFile(getApplication(),true).getAbsolutePath();
        checkPermissionAndOpenCamera();

    }

    @OnClick(R.id.id_card_back_button)
    public void id_card_back(View view) {

        isFrontSide = false;
        backImagePath =  StorageUtils.getCameraFile(getApplication(),false).getAbsolutePath();
        checkPermissionAndOpenCamera();

    }
    /**
     * Releases the native quality-control model before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        // 释放本地质量控制模型
        CameraNativeHelper.release();
        super.onDestroy();
    }

    public void checkPermissionAndOpenCamera() {
        // From API 23 camera and storage access need runtime grants, so the camera opens from
        // permissionCallback; request code 103 must match the case checked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 请求授权
            AndPermission.with(this).
                    requestCode(103).
                    permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA).
                    callback(permissionCallback).
                    rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(CameraWaitActivity.this, rationale).show();
                        }
                    }).
                    start();
        } else {
            // Below API 23 permissions are granted at install, so the camera intent is built and
            // started immediately, with the same side-dependent extras as in permissionCallback.
            Intent intent = new Intent(CameraWaitActivity.this, CameraActivity.class);
            if (isFrontSide) {
                // 身份证正面
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, frontImagePath);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            } else {
                // 身份证反面
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, backImagePath);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
            }
            // REQUEST_CODE_CAMERA (102) is the code onActivityResult switches on to find the
            // camera result.
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }

    }


    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Handles the outcome of the request started in checkPermissionAndOpenCamera; only request
     * code 103 is acted on, and other codes fall through the switches unhandled.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 103:

                    Intent intent = new Intent(CameraWaitActivity.this, CameraActivity.class);
                    if (isFrontSide) {
                        // 身份证正面
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, frontImagePath);
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    } else {
                        // 身份证反面
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, backImagePath);
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);

                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 103:
                    Toast.makeText(CameraWaitActivity.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // When a permission was denied permanently, asking again cannot show the system
            // prompt, so a dialog pointing to the app settings is shown with the same request
            // code.
            if (AndPermission.hasAlwaysDeniedPermission(CameraWaitActivity.this, deniedPermissions) && requestCode == 103) {
                AndPermission.defaultSettingDialog(CameraWaitActivity.this, 103)
                        .show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分环节的回调
        switch (requestCode) {
            // The side is taken from the content type returned by the camera, not from
            // isFrontSide, so the path used matches the side the camera screen was opened for.
            case REQUEST_CODE_CAMERA: {

                // A cancelled capture or a missing result intent ends here with no copy and no
                // recognition.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                    if (!TextUtils.isEmpty(contentType)) {
                        if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                            // The photo is first copied to the cached front path from ImagePaths;
                            // recognition still reads the original camera file.
                            FileUtils.copy(frontImagePath, StorageUtils.createFile(ImagePaths.frontCameraPath).getAbsolutePath());
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, frontImagePath);
                        } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                            FileUtils.copy(backImagePath, StorageUtils.createFile(ImagePaths.backCameraPath).getAbsolutePath());
                            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, backImagePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds recognition parameters for one side and sends the file asynchronously; the result or
     * error text replaces info_text_view's content.
     */
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        // Recognition runs with direction detection on and compression quality 20; both callbacks
        // only update the text view.
        OCR.getInstance(CameraWaitActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                 showResult(result);
            }

            @Override
            public void onError(OCRError error) {
               info_text_view.setText(error.getMessage());
            }

            private void showResult(IDCardResult idCardResult) {
                // A null result leaves the previous text unchanged.
                if (idCardResult != null) {
                    info_text_view.setText(idCardResult.toString());
                }
            }
        });

    }
}
