package www.youzhijun.shunfeng.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * The OCR camera's output file for one side of the ID card, in the app's files folder.
     */
    public static File getCameraFile(Context context, boolean front) {
        return new File(context.getFilesDir(), front ? "pic_front.jpg" : "pic_back.jpg");
    }

    /**
     * The file at path, with its parent folders made.
     */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * Makes the parent folders and the (empty) file if it is missing, and returns it.
     */
    public static File createFile(String path) {
        File file = getFile(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e("StorageUtils", "createFile failed: " + path, e);
        }
        return file;
    }
}
