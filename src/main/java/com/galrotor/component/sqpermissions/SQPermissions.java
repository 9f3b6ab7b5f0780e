/*
 * The camera and storage requests share one private path. It checks every permission, then either
 * answers at once or adds a retained fragment that asks the system and later converts the grant
 * array. Each wrapper turns the resulting int array into its own listener's result type.
 */
package com.galrotor.component.sqpermissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;

/**
 * Result per permission: 0 granted, -1 refused for good (the user must go to settings), 1 refused this time.
 * Granted permissions are answered at once; otherwise the system is asked through a headless fragment of the
 * host activity, which gets the answer the way Android delivers it.
 */
public class SQPermissions {
    private static final String TAG = "sq_permissions_request";

    public static void requestCameraPermission(Context context, int requestCode, OnPermissionRequestListener listener) {
        request(context, requestCode, new String[]{Manifest.permission.CAMERA}, results -> {
            PermissionResult result = new PermissionResult();
            result.permission = Manifest.permission.CAMERA;
            // Only one permission was asked, so results has one entry: 0 if granted, 1 if missing
            // and answered at once, or the fragment's -1 or 1.
            result.result = results[0];
            listener.onPermissionRequestResult(result);
        });
    }

    public static void requestStoragePermissions(Context context, int requestCode, OnGroupPermissionsRequestListener listener) {
        // from Android 13 these are never granted and app storage needs none
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[0]
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        request(context, requestCode, permissions, results -> {
            GroupPermissionsResult result = new GroupPermissionsResult();
            result.permissions = permissions;
            // An empty list makes request answer with an empty array, which is reported as one
            // granted entry. So on Android 13 and later, results is {0} while permissions is
            // empty.
            result.results = results.length == 0 ? new int[]{PackageManager.PERMISSION_GRANTED} : results;
            listener.onGroupPermissionsRequestResult(result);
        });
    }

    private static void request(Context context, int requestCode, String[] permissions, Answer answer) {
        // Entries stay 0, the granted value, and each missing permission is marked 1.
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (context.checkCallingOrSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                results[i] = 1;
            }
        }
        // Answers synchronously when all are granted, when the context is not an activity, or
        // below Android 6, which has no runtime requests; in those cases missing permissions stay
        // 1.
        if (granted || !(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer.onAnswer(results);
            return;
        }
        FragmentManager fm = ((Activity) context).getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.answer = answer;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // Attaches the fragment at once, because requestPermissions on a detached fragment fails.
        // The answer arrives later in onRequestPermissionsResult with the same request code.
        fm.executePendingTransactions();
        fragment.requestPermissions(permissions, requestCode);
    }

    interface Answer {
        void onAnswer(int[] results);
    }

    public static class RequestFragment extends Fragment {
        Answer answer;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so this instance, answer included, survives a configuration change while
            // the system dialog shows.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            // The array never has fewer than one entry, so the empty case has a slot; entries
            // default to 0.
            int[] results = new int[permissions.length == 0 ? 1 : permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
                // A denied permission that the activity would no longer explain counts as refused
                // for good (-1). Otherwise, or without an activity, it counts as refused this time
                // (1). A missing grant entry counts as denied.
                results[i] = activity != null && !activity.shouldShowRequestPermissionRationale(permissions[i]) ? -1 : 1;
            }
            // an empty answer means the request was cut short (e.g. another one was running): refused this time
            if (permissions.length == 0) results[0] = 1;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answer != null) answer.onAnswer(results);
        }
    }
}
