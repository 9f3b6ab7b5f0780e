// Stand-in for the GeTui push plugin (it wraps GeTui's push SDK, which is not part of this program):
// registering hands back a client id made once for this install and kept in its own prefs;
// no push server is reached, so no payload ever arrives.
package com.game.usdk.plugin.getui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.usdk.manager.PushManager;

import java.util.UUID;

public class GTPush implements PushManager.IPushPlugin {
    private String cid = "";

    @Override
    public void init(Context context, final PushManager.OnPushListener listener) {
        SharedPreferences sp = context.getSharedPreferences("gt_push", Context.MODE_PRIVATE);
        String id = sp.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", id).apply();
        }
        final String registered = id;
        // the real service answers the registration later, on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cid = registered;
                listener.onReceiveClientId(registered);
            }
        });
    }

    @Override
    public String getClientId() {
        return cid;
    }

    @Override
    public void onUserLoginSuccess() {
        Log.i("GTPush", "user login, cid " + cid);
    }
}
