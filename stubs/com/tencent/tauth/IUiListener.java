// Stand-in for the Tencent QQ open SDK (not served by any registry): result callback of QQ requests.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
