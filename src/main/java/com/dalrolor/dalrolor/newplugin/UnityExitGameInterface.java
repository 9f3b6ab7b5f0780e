/*
 * A static entry point for Unity scripts that logs and then hands the game exit to SqwanHelper's
 * shared instance.
 */
package com.dalrolor.dalrolor.newplugin;

import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.util.Logger;

public class UnityExitGameInterface {
    public static void ExitGame() {
        Logger.d("ExitGame");
        SqwanHelper.instance.Exit();
    }
}
