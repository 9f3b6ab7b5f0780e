package com.galrotor.component.sqpermissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQPermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    // asks for the camera on a plain Activity host and answers the system request with `grant`
    private static int ask(Activity a, int grant) {
        int[] got = {99};
        SQPermissions.requestCameraPermission(a, 1, r -> got[0] = r.result);
        assertEquals(99, got[0]);
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{CAMERA}, req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    @Test
    public void grantedByUserThenAnsweredAtOnce() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, ask(a, PackageManager.PERMISSION_GRANTED));
        shadowOf(a.getApplication()).grantPermissions(CAMERA);
        int[] got = {99};
        SQPermissions.requestCameraPermission(a, 1, r -> got[0] = r.result);
        assertEquals(0, got[0]);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void refusedForGoodOrThisTime() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(-1, ask(a, PackageManager.PERMISSION_DENIED));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertEquals(1, ask(a, PackageManager.PERMISSION_DENIED));
    }
}
