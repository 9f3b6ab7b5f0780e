/*
 * Robolectric tests that drive the face recognition start screen and its result screen through
 * their visible texts. setUp installs a callback that records each call in calls as a short
 * string. It answers network requests synchronously with values built from their inputs, so tests
 * can check both the side effects and the text those answers put on screen. open builds the start
 * activity with fixed user extras. start ticks the agreement, presses start and feeds a camera
 * permission answer back through the platform's permission request intent.
 */
package com.cynono.face.recognition.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynono.face.recognition.manager.FaceRecognitionCallback;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;
import com.galrotor.dalrolor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecognitionMainActivityTest {

    /**
     * Entries look like data<status>, event<id><code>, back, logout, help, certify <name> <meta
     * contains android>, query <cid> <pass>.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        FaceRecognitionManager.getInstance().setFaceRecognitionCallback(new FaceRecognitionCallback() {
            public void dataReport(int status, String type) { calls.add("data" + status); }
            // The code parameter is appended so events can be told apart, e.g. id 18107 with code
            // 1001 becomes event181071001; only a null map gives a bare id such as event18103.
            public void eventReport(int id, HashMap<String, String> p) { calls.add("event" + id + (p == null ? "" : p.get("code"))); }
            public void recognitionBack() { calls.add("back"); }
            public void logoutClick() { calls.add("logout"); }
            // The answer embeds the number of calls so far, so the help test can prove the text
            // shown later is this first answer.
            public void requestHelp(Context c, ICallback<String> cb) { calls.add("help"); cb.onSuccess("help#" + calls.size()); }
            public void requestCertifyId(Context c, String id, String name, String meta, ICallback<String> cb) {
                // Records whether the meta string contains android, besides the user name.
                calls.add("certify " + name + " " + meta.contains("android"));
                // Answers at once with cid- plus the id card value, e.g. 110101 gives cid-110101,
                // which the query then receives.
                cb.onSuccess("cid-" + id);
            }
            public void requestRecognitionResult(Context c, String id, String name, String type, String meta,
                                                 String cid, String pass, ICallback<RecognitionResult> cb) {
                calls.add("query " + cid + " " + pass);
                // Always reports status 2 with a message naming the certify id, so the result
                // screen can be checked for both.
                cb.onSuccess(new RecognitionResult(2, "not passed " + cid));
            }
        });
    }

    private RecognitionMainActivity open() {
        // The extras the start activity reads; the account acc42 is what the hint test looks for.
        Intent i = new Intent().putExtra("USER_NAME_KEY", "Li Lei").putExtra("USER_ID_CARD_KEY", "110101")
                .putExtra("USER_ACCOUNT_KEY", "acc42").putExtra("RECOGNITION_TYPE_KEY", "0");
        // setup runs create, start and resume, so the views exist when this returns.
        return Robolectric.buildActivity(RecognitionMainActivity.class, i).setup().get();
    }

    /**
     * Depth-first search from v itself for the first TextView whose text equals the given text, or
     * null; contentEquals compares a spanned text by its characters.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = find(((ViewGroup) v).getChildAt(k), text);
            if (t != null) return t;
        }
        return null;
    }

    private static void tap(Activity a, int textId) {
        // Clicks the view showing the given string resource, then drains the main looper so posted
        // work and callbacks finish before the caller asserts; text that isn't on screen ends in a
        // NullPointerException.
        find(a.findViewById(android.R.id.content), a.getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void start(RecognitionMainActivity a, int grant) {
        // The agreement must be ticked first; without it, start only toasts.
        tap(a, R.string.sq_h5_sdk_face_recognition_agreement);
        tap(a, R.string.sq_h5_sdk_face_recognition_start);
        // Robolectric shows a runtime permission request as an activity started for result with
        // these extras, and the answer goes back through receiveResult.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        // Prefix of PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES and _RESULTS.
        String n = "android.content.pm.extra.REQUEST_PERMISSIONS_";
        String[] perms = req.getStringArrayExtra(n + "NAMES");
        assertArrayEquals(new String[]{"android.permission.CAMERA"}, perms);
        // grant is a PackageManager result: 0 is granted, -1 denied.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra(n + "NAMES", perms)
                .putExtra(n + "RESULTS", new int[]{grant}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithHintHighlightingAccount() {
        RecognitionMainActivity a = open();
        TextView hint = a.findViewById(R.id.tv_recognition_main_hint);
        // The hint format takes the account as its one argument.
        String expected = a.getString(R.string.sq_h5_sdk_face_recognition_start_hint, "acc42");
        assertEquals(expected, hint.getText().toString());
        android.text.Spanned s = (android.text.Spanned) hint.getText();
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        // The colored span must end right after the account, e.g. an account at index 10 ends it
        // at 15, since acc42 has 5 characters.
        assertEquals(expected.indexOf("acc42") + 5, s.getSpanEnd(span));
        assertEquals(a.getColor(R.color.sq_h5_sdk_face_recognition_color_cyan), span.getForegroundColor());
        // The user name appears somewhere in the same window.
        assertNotNull(find(hint.getRootView(), "Li Lei"));
    }

    @Test
    public void backIconAndBackKeyReportAndClose() {
        RecognitionMainActivity a = open();
        a.findViewById(R.id.iv_recognition_title_back).performClick();
        // A second instance is used because the first is already finished by the back icon.
        RecognitionMainActivity b = open();
        b.onBackPressed();
        assertTrue(a.isFinishing() && b.isFinishing());
        // Each exit reports back once and logs event 18103 with no parameter map, so two exits
        // give two of each.
        assertEquals(2, calls.stream().filter("back"::equals).count());
        assertEquals(2, calls.stream().filter("event18103"::equals).count());
    }

    @Test
    public void helpAsksOnceThenShowsKeptText() {
        RecognitionMainActivity a = open();
        tap(a, R.string.sq_h5_sdk_face_recognition_help);
        // The help dialog is the latest one created; it can't be cancelled and closes only through
        // its button.
        Dialog d = ShadowDialog.getLatestDialog();
        View content = d.findViewById(android.R.id.content);
        assertFalse(shadowOf(d).isCancelable());
        assertNotNull(find(content, a.getString(R.string.sq_h5_sdk_face_recognition_dialog_common_question_title)));
        // Rebuilt from calls.size(), which assumes nothing was recorded after the help answer was
        // made.
        String kept = "help#" + calls.size();
        find(content, a.getString(R.string.sq_h5_sdk_face_recognition_dialog_know)).performClick();
        assertFalse(d.isShowing());
        // The second press reopens the same dialog object with the first answer, without asking
        // the callback again.
        tap(a, R.string.sq_h5_sdk_face_recognition_help);
        assertTrue(d.isShowing());
        assertNotNull(find(content, kept));
        assertEquals(1, calls.stream().filter("help"::equals).count());
    }

    @Test
    public void startUntickedToastsAgreement() {
        RecognitionMainActivity a = open();
        // Start without the agreement ticked only toasts and starts nothing.
        tap(a, R.string.sq_h5_sdk_face_recognition_start);
        assertEquals(a.getString(R.string.sq_h5_sdk_face_recognition_agreement_agree), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void startGrantedOpensResultWithCallbackAnswer() {
        RecognitionMainActivity a = open();
        start(a, 0);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The result screen is started for result with request code 1000.
        assertEquals(1000, r.requestCode);
        assertTrue(calls.contains("certify Li Lei true"));
        // Event 18107 with code 1001 is reported along the way.
        assertTrue(calls.contains("event181071001"));
        // The query receives the certify id returned above, and 0 as its pass value.
        assertTrue(calls.contains("query cid-110101 0"));
        // Built from the very intent the start screen sent, so what it shows comes from the
        // stubbed answer.
        RecognitionResultActivity res = Robolectric.buildActivity(RecognitionResultActivity.class, r.intent).setup().get();
        View root = res.findViewById(android.R.id.content);
        assertNotNull(find(root, "not passed cid-110101"));
        // The code line is formatted with status 2 from that answer.
        assertNotNull(find(root, res.getString(R.string.sq_h5_sdk_face_recognition_result_code, 2)));
    }

    @Test
    public void cameraRefusedToastsAndGoesNoFurther() {
        RecognitionMainActivity a = open();
        start(a, -1);
        assertEquals("请前往手机-设置中开启相机权限", ShadowToast.getTextOfLatestToast());
        // With the camera refused, the certify request is never made.
        assertTrue(calls.stream().noneMatch(c -> c.startsWith("certify")));
    }

    /**
     * Opens the result screen from the given intent, presses one of its buttons and returns the
     * result code it finished with, to be fed back to the start screen.
     */
    private static int answer(Intent shown, int textId) {
        RecognitionResultActivity r = Robolectric.buildActivity(RecognitionResultActivity.class, shown).setup().get();
        tap(r, textId);
        assertTrue(r.isFinishing());
        return shadowOf(r).getResultCode();
    }

    @Test
    public void resultCodesRetryKeepsLogoutLogsOutAndCloses() {
        RecognitionMainActivity a = open();
        start(a, 0);
        Intent shown = shadowOf(a).getNextStartedActivityForResult().intent;
        // The retry result leaves the start screen open and doesn't log out.
        shadowOf(a).receiveResult(shown, answer(shown, R.string.sq_h5_sdk_face_recognition_result_retry), null);
        assertFalse(a.isFinishing() || calls.contains("logout"));
        // The logout result logs out and finishes the start screen.
        shadowOf(a).receiveResult(shown, answer(shown, R.string.sq_h5_sdk_face_recognition_result_logout), null);
        assertTrue(a.isFinishing() && calls.contains("logout"));
    }
}
