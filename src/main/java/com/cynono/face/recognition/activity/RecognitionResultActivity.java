/*
 * Builds the result screen in code: the result code formatted into a string resource looked up by
 * name, the message, and three buttons. Each button sets its result code and finishes, so that the
 * opener receives that code.
 */
package com.cynono.face.recognition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ResourceMan;

/**
 * 人脸识别结果页：显示结果码和信息，用 resultCode 告诉 RecognitionMainActivity 下一步
 * (1001 重新认证，1003 退出登录，其他关闭)
 */
public class RecognitionResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tvCode = new TextView(this);
        tvCode.setText(getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_result_code"),
                getIntent().getIntExtra("RECOGNITION_RESULT_KEY_CODE", -1)));
        root.addView(tvCode);
        TextView tvMessage = new TextView(this);
        // When there is no message extra this gets null, which TextView shows as empty text.
        tvMessage.setText(getIntent().getStringExtra("RECOGNITION_RESULT_KEY_MESSAGE"));
        root.addView(tvMessage);

        addButton(root, "sq_h5_sdk_face_recognition_result_retry", 1001);
        addButton(root, "sq_h5_sdk_face_recognition_result_logout", 1003);
        addButton(root, "sq_h5_sdk_face_recognition_result_close", RESULT_CANCELED);
        setContentView(root);
    }

    private void addButton(LinearLayout root, String textName, int resultCode) {
        Button button = new Button(this);
        // The int passed here is a resource id, so the string resource is shown rather than the
        // number.
        button.setText(ResourceMan.getStringId(this, textName));
        button.setOnClickListener(v -> {
            // Set before finish so that the result is the one delivered. RESULT_CANCELED from the
            // close button is 0, the same as finishing without a result.
            setResult(resultCode);
            finish();
        });
        root.addView(button);
    }
}
