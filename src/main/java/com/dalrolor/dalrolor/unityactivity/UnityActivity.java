/*
 * Starts the Unity player after preparing app storage and native libraries, then forwards each
 * lifecycle callback to an ActivityHandler after calling the superclass. Before the player exists,
 * onCreate looks for a marker file named after the installed version name; when the marker is
 * missing it deletes user.db and the external il2cpp_raw directory, then writes the marker so the
 * cleanup runs once per version name. It also opens WebViewActivity through ShowWebDialog and logs
 * display details on configuration changes.
 */
package com.dalrolor.dalrolor.unityactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dalrolor.dalrolor.newplugin.UnityInterfaceImp;
import com.dalrolor.dalrolor.util.Boostrap;
import com.dalrolor.dalrolor.util.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnityActivity extends UnityPlayerActivity {
    /**
     * Created along with the activity; the constructor hands it this activity before any lifecycle
     * callback runs.
     */
    private ActivityHandler handler = new ActivityHandler();

    /**
     * The URL travels through WebViewActivity's static field, not the intent, so it is set before
     * startActivity; a second call before the page opens overwrites it.
     */
    public void ShowWebDialog(String url){
        Logger.d("ShowWebDialog");
        Intent intent = new Intent(UnityActivity.this, WebViewActivity.class);
        WebViewActivity.url = url;
        startActivity(intent);

    }
    public UnityActivity() {
        handler.SetUnityActivity(this);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        handler.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Does not call super, so the back key does only what ActivityHandler.onBackPressed does,
     * which is nothing.
     */
    public void onBackPressed() {
        handler.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenHeight = UnityInterfaceImp.GetScreenHeight();
        int screenWidth = UnityInterfaceImp.GetScreenWidth();
        boolean foldDisplay = UnityInterfaceImp.IsFoldDisplay();
        // Combines the plugin's screen size and fold state with the new configuration; the real
        // display size is appended only when a window manager is available.
        String logMessage = ("Unity newConfig.orientation:" + newConfig.orientation + ", newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp:" + newConfig.screenWidthDp + ", screenHeight:" + screenHeight + ", screenWidth:" + screenWidth + ", IsFoldDisplay:" + Boolean.toString(foldDisplay));

        WindowManager windowManager = (WindowManager) UnityPlayer.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {

            Log.i("----config", logMessage);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            logMessage += ", sizeX:" + point.x + ", sizeY:" + point.y;
        }
        Log.i("config", logMessage);

        handler.onConfigurationChanged(newConfig);
    }

    /**
     * Returns null when the package lookup throws.
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    /**
     * Falls back to 0 when the package info could not be read.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        PackageInfo pi = getPackageInfo(context);
        if (pi != null) {
            versionCode = pi.versionCode;
        }
        return versionCode;
    }
    //获取版本名称
    private String getVersionName(Context context) {
        // Stays null on lookup failure; onCreate replaces that with a fixed placeholder.
        String versionName = null;
        PackageInfo pi = getPackageInfo(context);
        if (pi != null) {
            versionName = pi.versionName;
        }
        return versionName;
    }
    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    private boolean deleFile(String filePath) {
        // Only regular files are deleted; a directory or a missing path returns false.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir
     *            被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private boolean deleDirectory(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者是一个文件，则退出
        if (!dirFile.exists() || dirFile.isFile()) {
            return false;
        }
        // Stops at the first child that fails to delete and returns false, leaving the remaining
        // children and this directory in place.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                // Recursion empties each subdirectory before that subdirectory deletes itself,
                // since a directory can only be deleted once it is empty.
                flag = deleDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断文件是否存在
     */

    private boolean fileIsExists(String path) {
        // An exception from the check, such as a SecurityException, yields false, the same as a
        // missing path.
        try {
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    protected void onCreate(Bundle savedInstanceState) {
        {
            // Everything in this block runs before super.onCreate, so stale files are removed and
            // Boostrap's native-library setup runs before the Unity player is created.
            closeAndroidPDialog();
            String internalAppPath = this.getApplication().getApplicationContext().getFilesDir().getPath();//获取内部应用目录
            String externalAppPath = this.getApplication().getApplicationContext().getExternalFilesDir(null).getPath();
            PackageInfo pi = getPackageInfo(this.getApplication().getApplicationContext());
            Logger.d("getVersionName:"+ getVersionName(this.getApplication().getApplicationContext()));
            Logger.d("getVersionCode:"+ getVersionCode(this.getApplication().getApplicationContext()));
            Logger.d("firstInstallTime:"+ pi.firstInstallTime);
            Logger.d("lastUpdateTime:"+ pi.lastUpdateTime);
            Logger.d("getFilesDir:"+ this.getApplication().getApplicationContext().getFilesDir().getAbsolutePath());
            Logger.d("getCacheDir:"+ this.getApplication().getApplicationContext().getCacheDir().getAbsolutePath());
            Logger.d("getExternalCacheDir:"+ this.getApplication().getApplicationContext().getExternalCacheDir().getAbsolutePath());
            Logger.d("getExternalFilesDir:"+ this.getApplication().getApplicationContext().getExternalFilesDir(null).getAbsolutePath());

            String userdb = internalAppPath + "/user.db";
            String strversion = getVersionName(this.getApplication().getApplicationContext());
            if (strversion == null) {
                strversion = "null_version";
            }
            // Dots are replaced so the version fits the marker name: version name 1.2.3 gives
            // version_log_1_2_3.db, and a null name gives version_log_null_version.db.
            strversion = strversion.replace(".", "_");
            String versiondb = internalAppPath + "/version_log_" + strversion + ".db";


            Logger.d(versiondb + ":" + fileIsExists(versiondb));
            Logger.d(userdb + ":" + fileIsExists(userdb));
            // A missing marker for the current version name triggers the cleanup; once the marker
            // exists, later launches of the same version skip it.
            if (!fileIsExists(versiondb)) {
                Logger.d("delete il2cpp");
                //内部db文件需要删除
                File file = new File(userdb);
                if (file.exists()) {
                    file.delete();
                }
                //il2cpp_raw
                {
                    // The path ends with a separator, and deleDirectory adds one only when it is
                    // missing, so the directory is removed together with its contents.
                    String strraw = externalAppPath + File.separator + "il2cpp_raw" + File.separator;
                    Logger.d(strraw + ":" + fileIsExists(strraw));
                    if (fileIsExists(strraw)) {
                        deleDirectory(strraw);//目录内所有都需要删除
                    }

                }
                //创建一个db kv
                try {
                    // The marker file's existence is what matters; if writing it fails, the
                    // exception is swallowed and the cleanup repeats on the next launch.
                    File versionFile = new File(versiondb);
                    versionFile.createNewFile();
                    FileOutputStream out = new FileOutputStream(versionFile);
                    byte[] bytes = "2".getBytes();
                    out.write(bytes);
                    out.flush();
                    out.close();
                } catch (Exception e) {

                }


            }
            // Receives the internal files path and must finish before super.onCreate starts the
            // Unity player.
            Boostrap.InitNativeLibBeforeUnityPlay(internalAppPath);
        }
        super.onCreate(savedInstanceState);
        handler.onCreate(savedInstanceState);
        // Blocks the main thread for one second after ActivityHandler setup; an interrupt just
        // ends the wait early.
        try{
            Thread.sleep(1000);
        }catch(InterruptedException e){
        }
    }

    /**
     * Each lifecycle override calls the superclass before forwarding to the handler.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handler.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        handler.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
        handler.onRestart();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        handler.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        handler.onResume();
    }

    protected void onStart() {
        super.onStart();
        handler.onStart();

    }

    protected void onStop() {
        super.onStop();
        handler.onStop();
    }

    /**
     * Works through reflection on hidden framework classes: the first block only looks up
     * PackageParser$Package's String constructor and makes it accessible, and the second sets
     * ActivityThread's mHiddenApiWarningShown flag to true on the current ActivityThread object.
     * Failures in each block are printed and ignored, so onCreate continues where these members do
     * not exist.
     */
    private void closeAndroidPDialog() {
        Class aClass = null;
        try {
            aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
