// Stand-in for the QQ open SDK (com.tencent.tauth, not served): result callback. Called members only.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
