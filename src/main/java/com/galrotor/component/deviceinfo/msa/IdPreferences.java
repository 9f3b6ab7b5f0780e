package com.galrotor.component.deviceinfo.msa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored ids, keys "oaid", "vaid" and "aaid".
 */
public class IdPreferences {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("device_ids", Context.MODE_PRIVATE);
    }
}
