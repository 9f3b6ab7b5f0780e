/*
 * Tests sharing through ShareCore, where ShareOptions select a scene, a model and a content type.
 * Results arrive as IShareCallback calls, toasts, started activities or EventManager records.
 * setUp clears the ShareCore and GameUSDK singletons and the FileProvider cache, enables events
 * and binds a plain activity to ShareRequestManager. No sharing app is installed unless app()
 * registers one, so most paths end in a failure. The tests fix which code and message each path
 * gives, and whether it comes at once or only after the looper runs.
 */
package com.game.usdk.plugin.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolor.dalrolor.newplugin.UnityInterface;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.game.usdk.GameUSDK;
import com.game.usdk.lib.R;
import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.ShareRequestManager;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.plugin.share.params.WxShareParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Results in arrival order: "ok" for success and "code:msg" for failure.
     */
    private final List<String> got = new ArrayList<>();
    private final IShareCallback cb = new IShareCallback() {
        public void shareSuccess() { got.add("ok"); }
        public void shareFail(int code, String msg) { got.add(code + ":" + msg); }
    };
    private Activity act;

    @Before
    public void setUp() throws Exception {
        set(ShareCore.class, "INSTANCE", null);
        set(GameUSDK.class, "instance", null);
        // FileProvider keeps the first data folder's roots; each test here has its own folder
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Enabled here so share events are recorded without going through the agreement flow.
        EventManager.enableEvent();
        act = Robolectric.setupActivity(Activity.class);
        // The share manager is bound to this activity; the last test empties its app ids
        // afterwards.
        ShareRequestManager.getInstance().init(act);
    }

    private static void set(Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Makes the package manager resolve intents with this action, category and optional MIME type
     * to an activity in pkg, as if such an app were installed.
     */
    private void app(String pkg, String action, String category, String type) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(category);
        if (type != null) f.addDataType(type);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /**
     * Text content is type 1 with content "hello"; the scene and model come from the caller.
     */
    private static ShareOptions text(int scene, int model, ShareParams params) {
        TextShareConfig c = new TextShareConfig();
        c.setContent("hello");
        c.setDesc("d");
        return new ShareOptions.Builder().params(params).scene(scene).model(model).type(1, c).build();
    }

    /**
     * Puts the given wx and qq app ids into the share params.
     */
    private static ShareParams params(String wx, String qq) {
        ShareParams p = new ShareParams();
        p.setWxShareParams(new WxShareParams(wx, ""));
        p.setQQShareParams(new QQShareParams(qq));
        return p;
    }

    @Test
    public void unityShareImageByBitMapAndByUrl() throws Exception {
        Activity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        idle();
        // UnityActivity shows the agreement dialog, and it is accepted before any share call.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        idle();
        File png = new File(unity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40×30 PNG is written so the file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The shipped config has WeChat's and QQ's app ids, so scene 2 goes to WeChat, which is not installed here
        UnityInterface.ShareImageByBitMap(png.getPath() + "*2*2");
        idle();
        // On the Unity path a failure is shown as a toast of the form "[code]message".
        assertEquals("[-5]分享失败 (错误码 wx-3)", ShadowToast.getTextOfLatestToast());
        // With invalid image data disallowed, the missing file cannot decode, and the toast count
        // shows that no second toast appears.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        UnityInterface.ShareImageByBitMap(png.getPath() + ".missing*2*2");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // "*3*2" sends to QQ, which is not installed, and the failure comes as a new toast.
        UnityInterface.ShareImageByUrl(png.getPath() + "*3*2");
        idle();
        assertEquals("[-5]分享失败：没有安装QQ（com.tencent.mobileqq）。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectorOpensAndChoiceDispatches() {
        // Model 0 opens a ShareSelector dialog instead of sharing at once.
        ShareCore.instance().with(act).oneKeyShare(text(0, 0, new ShareParams()), cb);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareSelector && d.isShowing());
        // The QQ session item is found by its resource name, since its id is looked up at run
        // time.
        View qq = ((ShareSelector) d).getRootView().findViewById(
                act.getResources().getIdentifier("plugin_share_selector_qq_session", "id", act.getPackageName()));
        qq.performClick();
        idle();
        // Choosing an item closes the selector, and a text share from there fails with -8.
        assertFalse(d.isShowing());
        assertEquals("[-8:暂不支持纯文本分享。]", got.toString());
    }

    @Test
    public void systemShareEndsInChooser() throws Exception {
        app("com.other", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        ShareCore.instance().with(act).oneKeyShare(text(0, 1, new ShareParams()), cb);
        // Model 1 hands the text to the system: a chooser wraps an ACTION_SEND intent that carries
        // the content as EXTRA_TEXT.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // No callback fires for a system share.
        assertTrue(got.isEmpty());
    }

    @Test
    public void wechatRefusalReachesFailureAndShareIsReported() throws Exception {
        // Scene 1 with model 2 and a wx app id goes through the wx path, which fails with wx-3
        // only after the looper runs.
        ShareCore.instance().with(act).oneKeyShare(text(1, 2, params("wx_test", "")), cb);
        idle();
        assertEquals("[-5:分享失败 (错误码 wx-3)]", got.toString());
        Field f = EventManager.class.getDeclaredField("records");
        f.setAccessible(true);
        // The share is still recorded as event 6070 in EventManager's private records list.
        assertTrue(f.get(null).toString().contains("event 6070 {"));
    }

    @Test
    public void qqUrlShareReportsQQMissing() {
        UrlShareConfig c = new UrlShareConfig();
        c.setShareUrl("https://page.example/");
        c.setTitle("t");
        ShareCore.instance().with(act).oneKeyShare(new ShareOptions.Builder().params(params("", "1001"))
                .scene(3).model(2).type(3, c).build(), cb);
        // The QQ path fails synchronously, without the looper being run.
        assertEquals("[-5:分享失败：没有安装QQ（com.tencent.mobileqq）。]", got.toString());
    }

    @Test
    public void shareFromJsGoodAndBadJson() {
        // JS shares are JSON with scene, type, model, wxAppId and a config keyed by type name;
        // failures are toasted as "（错误码N）message".
        ShareCore.instance().shareFromJS(act, "{\"scene\":1,\"type\":1,\"model\":2,\"wxAppId\":\"wx_test\","
                + "\"config\":{\"text\":{\"content\":\"c\",\"desc\":\"d\"}}}");
        idle();
        assertEquals("（错误码-5）分享失败 (错误码 wx-3)。", ShadowToast.getTextOfLatestToast());
        // bad JSON is reported, not the previous share sent again
        ShareCore.instance().shareFromJS(act, "{bad");
        idle();
        assertEquals("（错误码-1）shareOptions 参数不能为空，请先设置。", ShadowToast.getTextOfLatestToast());
        // A null message leaves a toast with only the code and the closing full stop.
        ShareCore.instance().errorCallback(-2, null);
        assertEquals("（错误码-2）。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatUrlShareThumbFromUrlOrAppIcon() {
        UrlShareConfig c = new UrlShareConfig();
        c.setShareUrl("https://page.example/");
        c.setTitle("t");
        // A thumb path to a missing file fails to load as an image, because invalid image data is
        // disallowed.
        c.setThumbUrl(new File(act.getFilesDir(), "missing.png").getPath());
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        ShareCore.instance().with(act).oneKeyShare(new ShareOptions.Builder().params(params("wx_test", ""))
                .scene(1).model(2).type(3, c).build(), cb);
        idle();
        // No dialog is left showing after the load failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // no thumb: the app icon, whatever its drawable, goes as the thumb and WeChat answers
        c.setThumbUrl("");
        ShareCore.instance().with(act).oneKeyShare(new ShareOptions.Builder().params(params("wx_test", ""))
                .scene(1).model(2).type(3, c).build(), cb);
        idle();
        // Two results: -1 for the missing thumb, then -5 from the second share, which used the app
        // icon.
        assertEquals("[-1:图片加载失败。, -5:分享失败 (错误码 wx-3)]", got.toString());
    }

    @Test
    public void systemImageShareReportsAFailedSave() throws Exception {
        // A plain file named images takes the place of the images folder, so the bitmap cannot be
        // saved there.
        assertTrue(new File(act.getFilesDir(), "images").createNewFile());
        com.game.usdk.plugin.share.config.ImageShareConfig c = new com.game.usdk.plugin.share.config.ImageShareConfig();
        c.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShareCore.instance().with(act).oneKeyShare(new ShareOptions.Builder().params(new ShareParams())
                .scene(0).model(1).type(2, c).build(), cb);
        // The save failure is reported at once as -2, and no share intent is started.
        assertEquals("[-2:图片保存失败。]", got.toString());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void demoOpensAndShares() {
        ShareDemoActivity demo = Robolectric.setupActivity(ShareDemoActivity.class);
        // Chooses the local model and text type, then shares; the demo asks in an AlertDialog, and
        // its negative button leads to a -8 toast.
        demo.findViewById(R.id.plugin_share_demo_radios_model_local).performClick();
        demo.findViewById(R.id.plugin_share_demo_radios_type_text).performClick();
        demo.findViewById(R.id.plugin_share_demo_tv_share).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("分享失败:(-8)请先安装相关应用。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkModelWithoutAppIdFailsAfterParamsRequest() throws Exception {
        // Both app ids on the manager are blanked, overriding what setUp configured.
        for (String id : new String[]{"wxAppId", "qqAppId"}) {
            Field f = ShareRequestManager.class.getDeclaredField(id);
            f.setAccessible(true);
            f.set(ShareRequestManager.getInstance(), "");
        }
        ShareCore.instance().with(act).oneKeyShare(text(1, 2, new ShareParams()), cb);
        // Without app ids the share fails synchronously with -1.
        assertEquals("[-1:AppID 等必要参数不能为空。]", got.toString());
    }
}
