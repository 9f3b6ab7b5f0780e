/*
 * A title-less dialog whose content is built in code: a title, a message and one confirm button.
 * Every setter returns this, so the caller can configure the dialog in one chained expression
 * before showing it.
 */
package com.cynono.face.recognition.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用弹窗：标题、内容、确认按钮
 */
public class CommonDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final Button btnConfirm;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. A density of 1.5 gives 24 px and 2.0 gives 32; the cast
        // truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        // The unit is sp, the default for setTextSize.
        tvTitle.setTextSize(18);
        tvMessage = new TextView(context);
        btnConfirm = new Button(context);
        root.addView(tvTitle);
        root.addView(tvMessage);
        root.addView(btnConfirm);
        setContentView(root);
    }

    /**
     * Takes a String, so calls with a String land here and set the text view; the window title
     * stays hidden.
     */
    public CommonDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CommonDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public CommonDialog setCancelType(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog setConfirmContent(String content) {
        btnConfirm.setText(content);
        return this;
    }

    public CommonDialog setButtonType(DialogParams.ButtonType buttonType) {
        // Only ONLY_CONFIRM shows the button. Since it is the enum's only constant, only a null
        // type hides it.
        btnConfirm.setVisibility(buttonType == DialogParams.ButtonType.ONLY_CONFIRM ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonDialog setConfirmClickListener(View.OnClickListener listener) {
        // The button is a plain view, so a click does not dismiss the dialog unless the listener
        // does.
        btnConfirm.setOnClickListener(listener);
        return this;
    }
}
