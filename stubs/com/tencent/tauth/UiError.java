// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves: only what the QQ share scenes call.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
