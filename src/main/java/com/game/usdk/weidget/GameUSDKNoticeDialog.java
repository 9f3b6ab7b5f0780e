/*
 * Dialog built in code with one message view and a close button; the message is filled in through
 * setNoticeMsg.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 公告弹窗：标题、内容、关闭按钮
 */
public class GameUSDKNoticeDialog extends Dialog {

    private final TextView msgView;

    public GameUSDKNoticeDialog(Context context) {
        // There is no setCancelable call here, so besides the button the back key also closes the
        // dialog.
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        msgView = new TextView(context);
        layout.addView(msgView);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    /**
     * Can be called before or after show, since it only sets text on the view already in the
     * layout.
     */
    public void setNoticeMsg(String msg) {
        msgView.setText(msg);
    }
}
