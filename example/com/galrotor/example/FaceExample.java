/*
 * Registers a FaceRecognitionCallback whose answers are computed only from their inputs, then
 * opens RecognitionMainActivity through a Host with the user's name, ID card, account and
 * recognition type as extras, and plays a script against it. The callback goes into the
 * process-wide FaceRecognitionManager before the screen starts. This is because Host.start runs
 * the activity's setup and lets the looper settle, so any request the screen makes during that
 * time already finds this callback.
 */
package com.galrotor.example;

import android.content.Context;
import android.content.Intent;

import com.cynono.face.recognition.activity.RecognitionMainActivity;
import com.cynono.face.recognition.manager.FaceRecognitionCallback;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Plays the caller of the face-recognition screen (the SDK's real-name flow): hands in a callback
 * that answers from its input, opens the screen, then runs -Dscript (default example/face.script).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceExample {
    @Test
    public void run() throws Exception {
        // The manager keeps only the last callback set, so this one replaces any earlier callback
        // for the rest of the process.
        FaceRecognitionManager.getInstance().setFaceRecognitionCallback(new FaceRecognitionCallback() {
            public void dataReport(int status, String type) {
                System.out.println("[caller] dataReport " + status + " type " + type);
            }

            public void eventReport(int eventId, HashMap<String, String> params) {
                System.out.println("[caller] event " + eventId + (params == null ? "" : " " + params));
            }

            public void recognitionBack() {
                System.out.println("[caller] back");
            }

            public void logoutClick() {
                System.out.println("[caller] log out");
            }

            public void requestHelp(Context context, ICallback<String> cb) {
                // Answers synchronously with fixed text plus the package name, so the help shows
                // up as soon as the screen asks for it.
                cb.onSuccess("人脸识别用于确认账号归属本人，请在光线充足处正对屏幕。(" + context.getPackageName() + ")");
            }

            public void requestCertifyId(Context context, String idCard, String name, String metaInfo, ICallback<String> cb) {
                // Identical inputs always give the same certifyId. A negative hash prints as its
                // 32-bit two's complement, so a hash of -1 gives "ffffffff".
                cb.onSuccess(Integer.toHexString((idCard + name + metaInfo).hashCode()));
            }

            public void requestRecognitionResult(Context context, String idCard, String name, String type, String metaInfo,
                                                 String certifyId, String passFlag, ICallback<RecognitionResult> cb) {
                // Only a passFlag of exactly "1" gives code 1. Anything else, including null,
                // gives 1001, which is the same number RecognitionResultActivity uses for retry.
                cb.onSuccess(new RecognitionResult("1".equals(passFlag) ? 1 : 1001, "certifyId " + certifyId + ", passFlag " + passFlag));
            }
        });
        Host host = new Host();
        // All four extras are strings, including the recognition type "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognitionMainActivity.class)
                .putExtra("USER_NAME_KEY", "张三").putExtra("USER_ID_CARD_KEY", "110101199001011234")
                .putExtra("USER_ACCOUNT_KEY", "player01").putExtra("RECOGNITION_TYPE_KEY", "0");
        host.start(RecognitionMainActivity.class, intent);
        // Comes from -Dscript, e.g. -Dscript=example/other.script, and otherwise from the default
        // path.
        host.run(System.getProperty("script", "example/face.script"));
    }
}
