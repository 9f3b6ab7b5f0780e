/*
 * A phone-state listener that turns each signal-strength update into a percentage, kept in a
 * static field for other code to read.
 */
package com.dalrolor.dalrolor.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 移动网络信号强度监听，CurSignalStr为0-100
 */
public class GsmSignalStrListener extends PhoneStateListener {
    public static int CurSignalStr = 0;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // getLevel: 0(无信号)-4(满格)
        CurSignalStr = signalStrength.getLevel() * 25;
        Logger.d("GsmSignalStrListener CurSignalStr:" + CurSignalStr);
    }
}
