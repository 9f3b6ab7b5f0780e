/*
 * Lays a full-screen white TextView over the Activity's content and removes it after three seconds
 * or on a tap, whichever comes first. show adds the view and schedules the removal. dismiss
 * removes the view only while it still has a parent, so whichever trigger fires second does
 * nothing.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 闪屏：盖在游戏界面上显示 splash.cfg 的内容，几秒后或点击时消失
 */
public class GameUSDKSplashView {

    private static final long SHOW_MILLIS = 3000L;
    private final Activity activity;
    private final TextView view;

    public GameUSDKSplashView(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setPadding(60, 60, 60, 60);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // A view can have only one parent, so calling show twice on the same instance fails; show
        // also touches views, so call it on the main thread.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each show posts a new delayed task that is never cancelled; after an early tap it still
        // fires, finds no parent and returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    /**
     * The text can be set before or after show.
     */
    public void setMsgs(String msgs) {
        view.setText(msgs);
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
