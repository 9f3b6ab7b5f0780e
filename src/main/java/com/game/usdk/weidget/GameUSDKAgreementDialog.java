/*
 * Builds a modal consent dialog in code: a title, a fixed text and an agree button in a vertical
 * layout. The back key and outside taps are both disabled, so the button is the only way to close
 * it, and the button then reports through the callback.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用户协议弹窗：只能点“同意”关闭，点后回调 onConfirm
 */
public class GameUSDKAgreementDialog extends Dialog {

    public interface AgreementDialogCallback {
        void onConfirm();
    }

    public GameUSDKAgreementDialog(Context context, final AgreementDialogCallback callback) {
        super(context);
        // Both calls are needed: setCancelable(false) blocks the back key, and
        // setCanceledOnTouchOutside(false) blocks taps outside the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setTitle("用户协议与隐私政策");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp, so the gap looks smaller on denser screens.
        layout.setPadding(40, 30, 40, 30);
        TextView text = new TextView(context);
        text.setText("欢迎进入游戏！请阅读并同意《用户协议》和《隐私政策》，我们会按照协议收集和使用必要的设备信息，以提供游戏服务。");
        layout.addView(text);
        Button confirm = new Button(context);
        confirm.setText("同意");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when onConfirm runs, so the callback sees it
                // closed.
                dismiss();
                callback.onConfirm();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
