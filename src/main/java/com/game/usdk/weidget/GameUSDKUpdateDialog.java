/*
 * Dialog built in code with an update message and a button that opens the stored url in a viewing
 * app. The message and the url are set separately after construction.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * 更新弹窗：显示更新说明，按钮用浏览器打开更新地址
 */
public class GameUSDKUpdateDialog extends Dialog {

    private final TextView msgView;
    private String updateUrl;

    public GameUSDKUpdateDialog(final Context context) {
        super(context);
        setTitle("版本更新");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        msgView = new TextView(context);
        layout.addView(msgView);
        Button update = new Button(context);
        update.setText("立即更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // updateUrl is read only when the button is tapped, so setUpdateUrl may come
                    // after show; a null url, or no app to handle it, ends in the catch and is
                    // only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    // NEW_TASK lets the start succeed even when the given Context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    LoggerU.e("打开更新地址失败：" + updateUrl + "，" + e);
                }
            }
        });
        // The button never dismisses the dialog, so it stays up after the viewer opens; the back
        // key still closes it.
        layout.addView(update);
        setContentView(layout);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateMsg(String updateMsg) {
        msgView.setText(updateMsg);
    }
}
