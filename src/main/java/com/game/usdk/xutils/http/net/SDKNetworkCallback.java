/*
 * Receives the three outcomes of SDKNetworkApi.postRequest, each on the main thread.
 */
package com.game.usdk.xutils.http.net;

public interface SDKNetworkCallback {
    void onSuccess(int statusCode, String msg, String data);

    void onError(int statusCode, String msg, String data);

    void onNetError(String errorMsg);
}
