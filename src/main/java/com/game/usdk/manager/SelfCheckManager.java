/*
 * Debug aid: init stores a context, and showSelfCheckFloatButton, only when
 * GameUSDKCheckList.isDebug is true, adds a button to the activity that lists EventManager's
 * records in a dialog.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.game.usdk.GameUSDKCheckList;

import java.util.List;

/**
 * 自检：调试模式下显示一个悬浮按钮，点开可查看已记录的事件
 */
public class SelfCheckManager {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static boolean canExit() {
        // True once init has run with a non-null context.
        return appContext != null;
    }

    public static void showSelfCheckFloatButton(final Activity activity) {
        if (!GameUSDKCheckList.isDebug) {
            return;
        }
        // Each call adds another button, so calling it twice on one activity shows two.
        Button button = new Button(activity);
        button.setText("自检");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the dialog shows every record kept up to that tap.
                List<String> records = EventManager.getRecords();
                new AlertDialog.Builder(activity)
                        .setTitle("事件记录")
                        .setItems(records.toArray(new String[0]), null)
                        .setPositiveButton("关闭", null)
                        .show();
            }
        });
        // Placed at its natural size at the end edge, vertically centered, over the existing
        // content.
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
