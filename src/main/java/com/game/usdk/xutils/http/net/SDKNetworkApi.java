/*
 * Posts form-encoded key/value pairs to a URL on a new background thread and reports the parsed
 * JSON reply back on the main thread through an SDKNetworkCallback. postRequest can show a loading
 * dialog when the context is an Activity. It then builds and sends the body, reads the response,
 * and hands one of three outcomes to answer. answer dismisses the dialog and runs the callback on
 * the main looper. A reply counts as a server answer only when it is a JSON object with a code
 * field: code 0 goes to onSuccess and any other code to onError, while exceptions go to
 * onNetError.
 */
package com.game.usdk.xutils.http.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SDKNetworkApi {
    /**
     * Used for both the connect and the read timeout, in milliseconds, so a silent server fails
     * after about 5 s in each phase.
     */
    private static final int TIMEOUT = 5000;
    private final Context context;
    private final boolean showLoading;
    /**
     * Bound to the main looper so callbacks and dialog dismissal run on the UI thread whichever
     * thread calls answer.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SDKNetworkApi(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public void postRequest(String url, HashMap<String, String> params, SDKNetworkCallback callback) {
        // The dialog, with a fixed loading message, is built and shown on the calling thread, so
        // with showLoading on, postRequest has to be called from the main thread.
        Dialog loading = showLoading && context instanceof Activity ? LoadingBuilder.createDialog(context, "加载中...") : null;
        if (loading != null) loading.show();
        new Thread(() -> {
            int httpCode = -1;
            String body;
            try {
                Uri.Builder form = new Uri.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null value is sent as an empty string, e.g. {a=null} becomes a=;
                        // appendQueryParameter percent-encodes keys and values.
                        form.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                // getEncodedQuery returns null when no parameter was added, which the write below
                // turns into an empty body.
                String query = form.build().getEncodedQuery();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(query == null ? new byte[0] : query.getBytes("UTF-8"));
                }
                httpCode = conn.getResponseCode();
                // For status 400 and above the body comes from the error stream; if that stream is
                // null, body stays empty.
                InputStream in = httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                    in.close();
                }
                conn.disconnect();
                body = buf.toString("UTF-8");
            } catch (Exception e) {
                LoggerU.e("postRequest " + url + " failed: " + e);
                // Falls back to the exception's toString when it has no message, so onNetError
                // never receives null.
                String msg = String.valueOf(e.getMessage() == null ? e : e.getMessage());
                answer(loading, () -> callback.onNetError(msg));
                return;
            }
            LoggerU.d("postRequest " + url + " -> " + httpCode + ": " + body);
            // Copied into an effectively final local so the lambdas below can capture it.
            int status = httpCode;
            JSONObject json = null;
            try {
                json = JSONObject.parseObject(body);
            } catch (Exception ignored) {
            }
            // A non-200 status, a body that doesn't parse, or JSON without code is passed to
            // onError with the HTTP status as code and the raw body as data, e.g. a 200 reply of
            // plain text gives onError(200, "http 200", text).
            if (status != HttpURLConnection.HTTP_OK || json == null || !json.containsKey("code")) {
                answer(loading, () -> callback.onError(status, "http " + status, body));
                return;
            }
            int code = json.getIntValue("code");
            String msg = json.getString("msg");
            // data is read as a string, so a nested JSON object arrives as its JSON text.
            String data = json.getString("data");
            answer(loading, () -> {
                if (code == 0) callback.onSuccess(code, msg, data);
                else callback.onError(code, msg, data);
            });
        }).start();
    }

    /**
     * Every outcome goes through here, so the dialog is dismissed before the callback runs, both
     * on the main thread; isShowing skips a dialog that is already closed.
     */
    private void answer(Dialog loading, Runnable r) {
        mainHandler.post(() -> {
            if (loading != null && loading.isShowing()) loading.dismiss();
            r.run();
        });
    }
}
