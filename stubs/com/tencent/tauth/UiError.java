// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry here serves: only what the QQ share scenes call.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
