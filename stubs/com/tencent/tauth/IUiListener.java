// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves: only what the QQ share scenes call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
