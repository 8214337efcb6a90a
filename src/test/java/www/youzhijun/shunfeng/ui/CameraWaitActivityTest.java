/*
 * Tests the screen whose two buttons open the OCR camera for the front or the back of an identity
 * card and whose text view reports the outcome. open clicks a button and checks the camera intent,
 * then returns it so that a test can feed a result back through the shadow activity.
 */
package www.youzhijun.shunfeng.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.cache.ImagePaths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraWaitActivityTest {
    CameraWaitActivity a;
    ShadowActivity s;
    TextView info;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(CameraWaitActivity.class).setup().get();
        s = shadowOf(a);
        info = a.findViewById(R.id.info_text_view);
        // Permissions are granted after setup, so only the clicks made later see them.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    Intent open(int button, boolean front) {
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each side has its own absolute output path in the files directory and its own content
        // type.
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(new File(a.getFilesDir(), front ? "pic_front.jpg" : "pic_back.jpg").getAbsolutePath(),
                r.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        assertEquals(front ? CameraActivity.CONTENT_TYPE_ID_CARD_FRONT : CameraActivity.CONTENT_TYPE_ID_CARD_BACK,
                r.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        return r.intent;
    }

    @Test
    public void startShowsInitError() {
        // At start the view already shows the local quality-control initialisation error.
        assertEquals("本地质量控制初始化错误，错误原因： 授权本地质量控制token获取失败", info.getText().toString());
    }

    @Test
    public void buttonsOpenCameraForEachSide() {
        open(R.id.id_card_front_button, true);
        open(R.id.id_card_back_button, false);
    }

    @Test
    public void resultIsCopiedAndRecognised() throws Exception {
        Intent i = open(R.id.id_card_front_button, true);
        // Fakes the photo with three bytes and deletes frontCameraPath, so a length of 3 there
        // afterwards shows the file was copied.
        try (FileOutputStream o = new FileOutputStream(i.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH))) {
            o.write(new byte[]{1, 2, 3});
        }
        new File(ImagePaths.frontCameraPath).delete();
        s.receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT));
        assertEquals(3, new File(ImagePaths.frontCameraPath).length());
        // The recognition step then reports the refused OCR licence.
        assertEquals("no access token: the OCR licence was refused", info.getText().toString());
    }
}
