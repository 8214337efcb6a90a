package www.youzhijun.shunfeng.cache;

import android.os.Environment;

import java.io.File;

/**
 * Picture files kept in the app folder on external storage.
 */
public class ImagePaths {
    private static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "shunfeng" + File.separator;

    public static String frontCameraPath = DIR + "front.jpg";
    public static String backCameraPath = DIR + "back.jpg";
    public static String avatarCameraPath = DIR + "avatar.jpg";
}
