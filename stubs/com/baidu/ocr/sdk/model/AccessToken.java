// Stand-in for the Baidu OCR SDK (not served by any registry): an access token. The stand-in's
// licence server refuses every request, so none is ever issued.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
