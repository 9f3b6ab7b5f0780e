/*
 * Launches UnityActivity the way the launcher would, and plays a script under a Host. While it
 * runs, System.exit is turned into an Exited exception, so that an exit only ends the script.
 */
package com.galrotor.example;

import android.content.Intent;

import com.dalrolor.dalrolor.unityactivity.UnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches UnityActivity as Android's launcher would, then runs the script named by
 * -Dscript (default example/main.script). See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        // Must come before start so that an exit during activity setup is caught as well.
        Host.catchExit(true);
        try {
            start();
        } finally {
            // Runs even when start throws, so the exit-catching security manager never outlives
            // this test.
            Host.catchExit(false);
        }
    }

    private void start() throws Exception {
        Host host = new Host();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Happens when no launcher activity is registered for the package; the MAIN/LAUNCHER
        // intent is then built by hand.
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), UnityActivity.class);
        }
        host.start(UnityActivity.class, launch);
        host.run(System.getProperty("script", "example/main.script"));
    }
}
