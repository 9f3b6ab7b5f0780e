/*
 * Drives the ad plugin through UnityInterface and checks the messages it sends back to Unity.
 * Messages are read from UnityPlayer.messages after the main looper runs. Only those with the
 * common-callback prefix are kept, so each test compares the exact ordered list of ad results.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrolor.dalrolor.newplugin.UnityInterface;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameUSDKAdPluginTest {
    /**
     * The prefix ends in two spaces, and ad() cuts exactly this many characters.
     */
    private static final String CB = "Game.OnReceiveCommonCallBack:  ";

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(UnityActivity.class).setup();
        // 每个用例从一个新的广告插件开始（GameUSDK 是进程内单例）
        Field f = GameUSDK.class.getDeclaredField("mGameUSDKAdPlugin");
        f.setAccessible(true);
        f.set(GameUSDK.getInstance(), null);
        // Drops the messages sent during the activity's setup so the first ad() call does not
        // count them.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
    }

    /**
     * Returns the text after the prefix for each ad message in order, then clears every message so
     * the next call sees only new ones.
     */
    private static List<String> ad() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String m : UnityPlayer.messages) {
            if (m.startsWith(CB)) out.add(m.substring(CB.length()));
        }
        UnityPlayer.messages.clear();
        return out;
    }

    @Test
    public void initSuccess() {
        UnityInterface.initAdModule("5001");
        assertEquals(Arrays.asList("initAdModule success"), ad());
    }

    @Test
    public void loadAndPlayRewardOrder() {
        UnityInterface.initAdModule("5001");
        ad();
        // The part before "__" is the code id, and the part after it comes back as the suffix of
        // the success message; the play ends with the close failure -303.
        UnityInterface.loadAndPlayAd("9001__gold");
        assertEquals(Arrays.asList("loadAndPlayAd begin", "loadAndPlayAd success_gold",
                "loadAndPlayAd fail_-303_广告关闭。"), ad());
    }

    @Test
    public void emptyCodeIdIsError() {
        UnityInterface.initAdModule("5001");
        ad();
        // An empty code id fails with -302, and no begin message is sent.
        UnityInterface.loadAndPlayAd("__x");
        assertEquals(Arrays.asList("loadAndPlayAd fail_-302_code id is empty"), ad());
    }

    @Test
    public void loadBeforeInitIsNotInstantiated() {
        // Without initAdModule the plugin answers with -1.
        UnityInterface.loadAndPlayAd("9001");
        assertEquals(Arrays.asList("loadAndPlayAd fail_-1_广告class未实例化。"), ad());
    }

    @Test
    public void adsSwitchedOff() {
        UnityInterface.initAdModule("5001");
        ad();
        // With ads switched off, both a new init and a play fail.
        GameUSDK.getInstance().getAdPlugin().setSupportAd(false);
        UnityInterface.initAdModule("5001");
        UnityInterface.loadAndPlayAd("9001__gold");
        assertEquals(Arrays.asList("initAdModule fail", "loadAndPlayAd fail_-1_广告已关闭。"), ad());
    }

    @Test
    public void emptyAppIdFailsInit() {
        UnityInterface.initAdModule("");
        assertEquals(Arrays.asList("initAdModule fail"), ad());
    }
}
