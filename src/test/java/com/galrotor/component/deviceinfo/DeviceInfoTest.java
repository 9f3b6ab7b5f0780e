/*
 * Checks the device-id component both end to end and in its parts, under Robolectric. One test
 * runs DeviceInfo.init and getOAID against the MSA SDK and times the delayed delivery on the main
 * looper. The others drive FallbackOaidCallback, MdidIdSource and the two OnSupport handlers
 * directly, using an IdSupplier whose getters answer "O", "V" and "A", so each result shows which
 * getter was used. Static fields of DeviceIdManager and Build are set by hand because they outlive
 * a single test.
 */
package com.galrotor.component.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.galrotor.component.deviceinfo.callback.IdCallback;
import com.galrotor.component.deviceinfo.impl.LenovoOaidImpl;
import com.galrotor.component.deviceinfo.mdid.MdidIdSource;
import com.galrotor.component.deviceinfo.msa.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void initThenGetOaidGivesMsaIdStoredAndKept() throws Exception {
        // Clear DeviceIdManager's static state so this test starts with no init done, no request
        // outstanding and no cached id.
        DeviceIdManager.initialized = false;
        DeviceIdManager.oaidRequested.set(false);
        DeviceIdManager.oaid = null;
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda hand back the id the SDK itself reports, which is the
        // value the component must deliver.
        String[] sdkOaid = new String[1];
        MdidSdkHelper.InitSdk(app, false, (ok, s) -> sdkOaid[0] = s.getOAID());

        DeviceInfo.init(app, "");
        List<String> heard = new ArrayList<>();
        DeviceInfo.getOAID(heard::add);
        // Waits up to 100 × 50 ms, 5 s in all, for the id to be written; the main looper is not
        // run during this wait, so no posted callback is delivered yet.
        for (int i = 0; i < 100 && DeviceIdManager.oaid == null; i++) Thread.sleep(50);
        // Nothing arrives after 999 ms of looper time, and 2 ms more (1001 ms in all) delivers it,
        // so the callback is posted with a delay above 999 ms and at most 1001 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, heard.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertEquals(Arrays.asList(sdkOaid[0]), heard);
        // The delivered id is also persisted under the "oaid" key of IdPreferences.prefs.
        assertEquals(sdkOaid[0], IdPreferences.prefs.getString("oaid", null));

        // A second request, made once the id is known, is answered with the same value within the
        // same delay window.
        DeviceInfo.getOAID(heard::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertEquals(Arrays.asList(sdkOaid[0], sdkOaid[0]), heard);
    }

    /** the reader is chosen by manufacturer, whatever its case; Motorola shares Lenovo's */
    @Test
    public void motorolaGetsTheLenovoReader() throws Exception {
        // Build.MANUFACTURER is static, so setting it changes what OaidManager.init reads; the
        // class is loaded by name and its static oaidImpl is read by reflection.
        ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", "Motorola");
        Class<?> manager = Class.forName("com.galrotor.component.deviceinfo.oaid.sq.OaidManager");
        ReflectionHelpers.callStaticMethod(manager, "init",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        assertTrue(ReflectionHelpers.getStaticField(manager, "oaidImpl") instanceof LenovoOaidImpl);
    }

    /** the vendor id passes through; an empty one asks the MSA source for the id of the same type */
    @Test
    public void fallbackAsksMsaSourceOnlyWhenVendorIsEmpty() throws Exception {
        MdidIdSource msa = supplied(true);
        List<String> out = new ArrayList<>();
        // A non-empty vendor id such as "v1" goes straight through.
        new FallbackOaidCallback(new Dispatcher(new Fixed(""), msa), 1, out::add).onResult("v1");
        // With an empty vendor id, types 1, 2 and 3 yield "O", "V" and "A", that is the OAID, VAID
        // and AAID of the MSA source.
        for (int type = 1; type <= 3; type++) {
            new FallbackOaidCallback(new Dispatcher(new Fixed(""), msa), type, out::add).onResult("");
        }
        // With no MSA source and a null vendor id the callback still answers, with "".
        new FallbackOaidCallback(new Dispatcher(new Fixed(""), null), 1, out::add).onResult(null);
        assertEquals(Arrays.asList("v1", "O", "V", "A", ""), out);
    }

    @Test
    public void unsupportedOrMissingSupplierGivesEmpty() {
        List<String> out = new ArrayList<>();
        // An unsupported supplier and a source with no supplier each answer "" rather than staying
        // silent.
        supplied(false).requestOaid(out::add);
        new MdidIdSource().requestOaid(out::add);
        assertEquals(Arrays.asList("", ""), out);
    }

    /** both OnSupport handlers store the supplier on the MSA source and ignore other methods */
    @Test
    public void onlyOnSupportStoresTheSupplier() throws Throwable {
        Method onSupport = IIdentifierListener.class.getMethod("OnSupport", boolean.class, IdSupplier.class);
        Method other = Object.class.getMethod("toString");
        Dispatcher d = new Dispatcher(new Fixed(""), null);
        MdidIdSource a = new MdidIdSource(), b = new MdidIdSource();
        java.lang.reflect.InvocationHandler ha = new OnSupportHandler(null, new IdSource.ProxyCallback(a));
        // SupportProxyHandler is an inner class, so it needs an enclosing Dispatcher instance.
        java.lang.reflect.InvocationHandler hb = d.new SupportProxyHandler(d, new IdSource.ProxyCallback(b));
        Object[] args = {true, supplier(true)};
        // The same valid OnSupport arguments go with another method, so only the Method object
        // decides whether the supplier is stored.
        ha.invoke(null, other, args);
        hb.invoke(null, other, args);
        assertNull(a.supplier);
        assertNull(b.supplier);
        ha.invoke(null, onSupport, args);
        hb.invoke(null, onSupport, args);
        List<String> out = new ArrayList<>();
        // Each source now answers from the supplier it was given: "A" for the AAID and "V" for the
        // VAID.
        a.requestAaid(out::add);
        b.requestVaid(out::add);
        assertEquals(Arrays.asList("A", "V"), out);
    }

    /**
     * Builds an MdidIdSource whose supplier is already set, skipping the OnSupport step.
     */
    private static MdidIdSource supplied(boolean supported) {
        MdidIdSource s = new MdidIdSource();
        s.supplier = new SupplierHolder(supplier(supported));
        return s;
    }

    private static IdSupplier supplier(boolean supported) {
        return new IdSupplier() {
            public boolean isSupported() { return supported; }
            public String getOAID() { return "O"; }
            public String getVAID() { return "V"; }
            public String getAAID() { return "A"; }
        };
    }

    /**
     * Vendor IdSource that answers every request synchronously with the same id; init does
     * nothing.
     */
    static class Fixed implements IdSource {
        final String id;
        Fixed(String id) { this.id = id; }
        public void init(Context c, String s) { }
        public void requestVaid(IdCallback cb) { cb.onResult(id); }
        public void requestOaid(IdCallback cb) { cb.onResult(id); }
        public void requestAaid(IdCallback cb) { cb.onResult(id); }
    }
}
