package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private final Context context;

    public FileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes the bitmap as "<fileName>.png" into the app's external files dir (external == true and mounted)
     * or its files dir; both are covered by the FileProvider paths. Returns the absolute path.
     */
    public String saveBitmap(Context cxt, String fileName, Bitmap bitmap, boolean external) throws IOException {
        File dir = external ? context.getExternalFilesDir("images") : null;
        if (dir == null) dir = new File(context.getFilesDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("mkdirs failed: " + dir);
        File file = new File(dir, fileName.endsWith(".png") ? fileName : fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return file.getAbsolutePath();
    }
}
