// Stand-in for the Baidu OCR SDK (not served by any registry). Its licence check stays in force:
// this stand-in for the licence server always refuses and no licence is shipped, so every call
// reports an error, synchronously on the caller's thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final int LICENSE_REFUSED = 110;
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** No licence is shipped. */
    public String getLicense() {
        return null;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(LICENSE_REFUSED, "licence refused: no OCR licence is available"));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(LICENSE_REFUSED, "no access token: the OCR licence was refused"));
    }
}
