/*
 * Chooses an OAID implementation from the device manufacturer, then fetches the OAID through it on
 * first request and caches it. init writes the shared static implementation and getOAID reads it,
 * so init must run first.
 */
package com.galrotor.component.deviceinfo.oaid.sq;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galrotor.component.deviceinfo.impl.AsusOaidImpl;
import com.galrotor.component.deviceinfo.impl.DefaultOaidImpl;
import com.galrotor.component.deviceinfo.impl.HonorOaidImpl;
import com.galrotor.component.deviceinfo.impl.HuaweiOaidImpl;
import com.galrotor.component.deviceinfo.impl.LenovoOaidImpl;
import com.galrotor.component.deviceinfo.impl.MeizuOaidImpl;
import com.galrotor.component.deviceinfo.impl.NubiaOaidImpl;
import com.galrotor.component.deviceinfo.impl.OaidImpl;
import com.galrotor.component.deviceinfo.impl.OppoOaidImpl;
import com.galrotor.component.deviceinfo.impl.SamsungOaidImpl;
import com.galrotor.component.deviceinfo.impl.VivoOaidImpl;
import com.galrotor.component.deviceinfo.impl.XiaomiOaidImpl;
import com.galrotor.component.deviceinfo.impl.ZteOaidImpl;

final class OaidManager {

    /**
     * Null until init runs; if getOAID is called earlier, the call on it throws and is caught.
     */
    private static OaidImpl oaidImpl = null;
    /**
     * Stays null after an exception or a null result, so the next getOAID call tries the lookup
     * again.
     */
    private static String oaid = null;

    public static String getOAID() {
        if(oaid==null) {
            long start = System.currentTimeMillis();
            try {
                // Any exception is swallowed here, leaving the cache null; the time taken is
                // logged either way.
                oaid = oaidImpl.getOaid();
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.i("DeviceInfo", "get OAID cost: "+(System.currentTimeMillis() - start)+"ms");
        }

        // Callers never receive null: a missing value is returned as an empty string.
        return oaid==null?"":oaid;
    }

    // Picks the vendor-specific OAID implementation by manufacturer
    public static void init(Context context){
        // Lowercased so the case labels below match any capitalization, e.g. "Xiaomi" becomes
        // "xiaomi".
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Log.i("DeviceInfo", "current phone manufacturer："+manufacturer+", brand："+Build.BRAND);

        switch (manufacturer){
            case"huawei": oaidImpl = new HuaweiOaidImpl(context);break;
            case"honor": oaidImpl = new HonorOaidImpl(context);break;

            case"samsung": oaidImpl = new SamsungOaidImpl(context);break;

            // Several manufacturer names share one implementation through fall-through cases.
            case"xiaomi":
            case"redmi":
            case"blackshark": oaidImpl = new XiaomiOaidImpl(context);break;

            case"vivo": oaidImpl = new VivoOaidImpl(context);break;

            case"zte":
            case"freemeos":
            case"ssui": oaidImpl=new ZteOaidImpl(context);break;

            case"oppo":
            case"oneplus": oaidImpl = new OppoOaidImpl(context);break;

            case"lenovo":
            case"motorola": oaidImpl = new LenovoOaidImpl(context); break;


            case"asus": oaidImpl = new AsusOaidImpl(context); break;

            case "meizu": oaidImpl = new MeizuOaidImpl(context); break;

            case "nubia": oaidImpl = new NubiaOaidImpl(context); break;

            // Any unmatched manufacturer gets the default implementation, so oaidImpl is non-null
            // once init returns.
            default: {
                Log.w("DeviceInfo", "the phone "+ Build.MODEL+" not support get OAID! use default!");
                oaidImpl = new DefaultOaidImpl(context);
            }break;
        }
    }
}
