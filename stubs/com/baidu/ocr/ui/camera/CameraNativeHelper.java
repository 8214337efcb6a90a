// Stand-in for the Baidu OCR UI library (not served by any registry): local quality control needs
// a licence, which the stand-in licence server always refuses.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    /** Reports code 11 (token/licence failure) at once. */
    public static void init(Context context, String token, CameraNativeInitCallback cb) {
        cb.onError(11, new Exception("licence refused: no OCR licence is available"));
    }

    public static void release() {
    }
}
