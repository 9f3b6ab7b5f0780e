/*
 * Eagerly created singleton that reads the device model, the network operator name and the SIM
 * state, and only writes them to the log.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.game.usdk.xutils.tools.log.LoggerU;

public class UserInformation {
    private static final UserInformation instance = new UserInformation();

    public static UserInformation getInstance() {
        return instance;
    }

    /**
     * 读取手机信息：机型、运营商、SIM 状态
     */
    public void initCellPhoneInfo(Context context) {
        // With no telephony service the operator falls back to "" and the SIM state to
        // SIM_STATE_UNKNOWN, so the log line is still written.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getNetworkOperatorName();
        int simState = tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
        LoggerU.i("手机信息 model:" + Build.MODEL + ",operator:" + operator + ",simState:" + simState);
    }
}
