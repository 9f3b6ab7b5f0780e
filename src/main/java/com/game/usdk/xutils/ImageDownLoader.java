/*
 * Lazily created singleton that loads an image from an http(s) url or a local path on a new
 * thread. It saves the image as a PNG through FileUtils and hands the bitmap and saved path to a
 * listener on the main thread. Only the application context is kept, so the Activity passed in is
 * not held.
 */
package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownLoader {
    private static ImageDownLoader instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageDownLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two first calls cannot build two instances; the first caller's context
     * is used, and later contexts are ignored.
     */
    public static synchronized ImageDownLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownLoader(context);
        }
        return instance;
    }

    /**
     * Loads an http(s) url or a local file path on a worker thread, saves the image as PNG in app storage
     * and hands back (bitmap, local path) on the main thread; (null, null) when it fails.
     */
    public void downloadImage(String url, OnImageLoaderListener listener) {
        // Every call starts its own thread, with no queue and no limit.
        new Thread(() -> {
            Bitmap bitmap = null;
            String path = null;
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                }
                if (bitmap != null) {
                    // The file name is IMG_ plus the MD5 of the url, so the same url always
                    // overwrites the same file; with false, FileUtils writes the .png under the
                    // files dir's images folder.
                    path = new FileUtils(context).saveBitmap(context, "IMG_" + CommonUtils.getMd5EncryptionStr(url), bitmap, false);
                }
            } catch (Exception e) {
                LoggerU.e("downloadImage " + url + " failed: " + e);
                // Any failure, including the save, clears the bitmap, so the listener never gets a
                // bitmap without a path.
                bitmap = null;
            }
            // Copied into effectively final locals so the posted lambda can capture them.
            Bitmap b = bitmap;
            String p = path;
            // Both values are null when decoding returns null or anything throws.
            mainHandler.post(() -> listener.onImageLoaded(b, p));
        }).start();
    }

    public interface OnImageLoaderListener {
        void onImageLoaded(Bitmap bitmap, String imageUri);
    }
}
