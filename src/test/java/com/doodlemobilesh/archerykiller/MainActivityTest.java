/*
 * Drives MainActivity under Robolectric and checks its effects through log lines. The classes it
 * calls for Unity messages, ads, analytics and the platform write under their own tags, and logs
 * gathers one tag's messages in order. launch builds a fully set-up activity, and idle runs work
 * posted to the main looper, which platform messages need before their lines show. Log lines pile
 * up across launches within a test, so tests either clear the log first or count lines. The shell
 * tests run real sh commands off the UI thread and poll the log with awaitLogs.
 */
package com.doodlemobilesh.archerykiller;

import static com.yx.general.AbsUnityActivity.LAND_BOTTOM;
import static com.yx.general.AbsUnityActivity.LAND_BOTTOM_LEFT;
import static com.yx.general.AbsUnityActivity.LAND_TOP_RIGHT;
import static com.yx.general.AbsUnityActivity.PORT_BOTTOM;
import static com.yx.general.AbsUnityActivity.PORT_TOP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import com.yx.general.Adb;
import com.yx.uabridge.UnityHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The log lines of a tag: "Unity" holds what reached the game, "Flurry" and "Platform" what reached the SDKs. */
    static List<String> logs(String tag) {
        // A new mutable list is returned, so callers may remove entries without touching the
        // shadow log.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static MainActivity launch() {
        // setup runs create, start, postCreate and resume and makes the activity visible, so each
        // launch sends the full startup lifecycle.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Handler messages such as the platform's numbered messages only run, and log, when the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSendsUnityTheLifecycleAndKeepsTheScreenOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        controller.pause().stop().destroy();
        List<String> handled = logs("Unity");
        // Video readiness is reported during launch, and its exact place among the lifecycle lines
        // is not fixed. remove(Object) drops only the first such line.
        handled.remove("UnityHandler.Handle(onVideoReady)");
        assertEquals(asList("UnityHandler.Handle(onStart)", "UnityHandler.Handle(onResume)",
                "UnityHandler.Handle(onPause)", "UnityHandler.Handle(onStop)", "UnityHandler.Handle(onDestroy)"),
                handled);
    }

    @Test
    public void showAdsShowsAnInterstitialUnlessAdFree() {
        MainActivity activity = launch();
        assertTrue(activity.isFullScreenSmallIsReady());
        activity.showAds();
        assertEquals(asList("showInterstitial"), logs("DoodleAds"));
        // Showing the interstitial also logs the Flurry event named "sad" after the session start.
        assertEquals(asList("onStartSession YOUR_FLURRY_API_KEY", "logEvent sad"), logs("Flurry"));

        activity.setAdFree(true);
        assertFalse(activity.isFullScreenSmallIsReady());
        activity.showAds();
        // The counts stay at 1 and 2 because, once ad-free is set, showAds adds nothing under
        // either tag.
        assertEquals(1, logs("DoodleAds").size());
        assertEquals(2, logs("Flurry").size());
    }

    @Test
    public void adFreeAndPrefsPersistForTheNextLaunch() {
        MainActivity first = launch();
        assertFalse(first.getAdFree());
        first.setAdFree(true);
        first.setPref("sound", true);

        MainActivity second = launch();
        // The second launch reads ad-free and prefs back from storage. A key never written reads
        // as false.
        assertTrue(second.getAdFree());
        assertTrue(second.getPref("sound"));
        assertFalse(second.getPref("never set"));
        second.showFeatureview();
        second.moreGames();
        idle();
        // no feature view, and no close listener to tell Unity that the full screen closed
        assertEquals(asList("message 2"), logs("Platform"));
        assertFalse(logs("Unity").contains("UnityHandler.Handle(onFullScreenClosed)"));
    }

    @Test
    public void getTimeSendsUnityTheServerTime() {
        MainActivity activity = launch();
        long before = System.currentTimeMillis();
        activity.getTime();
        List<String> unity = logs("Unity");
        String last = unity.get(unity.size() - 1);
        assertTrue(last, last.startsWith("UnityHandler.GetServerTime("));
        // All non-digits are stripped, so "UnityHandler.GetServerTime(12345)" parses as 12345. The
        // value must fall between the clock readings taken before and after the call.
        long time = Long.parseLong(last.replaceAll("\\D", ""));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void videoAdIsReadyAndShowVideoAdStartsAndClosesIt() {
        MainActivity activity = launch();
        assertTrue(logs("Unity").contains("UnityHandler.Handle(onVideoReady)"));
        assertTrue(activity.IsVideoReady());
        // Clearing the log here makes the video's lines the first two. subList is used because
        // closing reloads the video, which can report readiness again after them.
        ShadowLog.clear();
        activity.ShowVideoAd();
        assertEquals(asList("UnityHandler.Handle(onVideoStart)", "UnityHandler.Handle(onVideoClosed)"),
                logs("Unity").subList(0, 2));
    }

    @Test
    public void moreGamesClosingReachesUnity() {
        MainActivity activity = launch();
        ShadowLog.clear();
        activity.moreGames();
        // Message 2 is handled on the main looper, and its close listener is what sends
        // onFullScreenClosed to Unity.
        idle();
        assertTrue(logs("Platform").contains("message 2"));
        assertEquals(asList("UnityHandler.Handle(onFullScreenClosed)"), logs("Unity"));
    }

    @Test
    public void featureViewMessagesReachThePlatform() {
        MainActivity activity = launch();
        activity.showFeatureview();
        // 99 matches none of the alignment constants and posts no platform message. That is why
        // only five rect lines follow the plain show message, and the hide comes last.
        for (int align : new int[]{LAND_BOTTOM, LAND_BOTTOM_LEFT, LAND_TOP_RIGHT, PORT_BOTTOM, PORT_TOP, 99}) {
            activity.showFeatureviewRect(align);
        }
        activity.hideFeatureview();
        idle();
        assertEquals(asList("message 5",
                "message 5 14 12 Rect(200, 400 - 600, 480)",
                "message 5 14 12 Rect(0, 400 - 500, 480)",
                "message 5 14 12 Rect(350, 0 - 800, 80)",
                "message 5 14 12 Rect(0, 720 - 480, 800)",
                "message 5 14 12 Rect(0, 0 - 480, 80)",
                "message 6"), logs("Platform"));
    }

    @Test
    public void analyticsSessionAndEventsReachFlurry() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().logEvent("level");
        controller.get().logEvent("win", Collections.singletonMap("level", "3"));
        // Pausing and stopping is enough to end the Flurry session; destroy is not needed for the
        // last line.
        controller.pause().stop();
        assertEquals(asList("onStartSession YOUR_FLURRY_API_KEY", "logEvent level", "logEvent win {level=3}",
                "onEndSession"), logs("Flurry"));
    }

    @Test
    public void deviceQueries() {
        MainActivity activity = launch();
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        // With no network info for either type, isNetworkOk is false. Each type connected on its
        // own is enough to make it true, and each is cleared again before the next type is tried.
        for (int type : types) {
            network.setNetworkInfo(type, null);
        }
        assertFalse(activity.isNetworkOk());
        for (int type : types) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(activity.isNetworkOk());
            network.setNetworkInfo(type, null);
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // When storage is mounted, the root is the external storage directory; otherwise it falls
        // back to the download cache directory.
        assertEquals(Environment.getExternalStorageDirectory().toString(), activity.getStorageRoot());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(Environment.getDownloadCacheDirectory().toString(), activity.getStorageRoot());

        // This matches the SDK level that Robolectric runs this test at, not a real device.
        assertEquals(35, activity.getAndroidVersion());
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity activity = launch();
        activity.rate("market://details?id=com.doodlemobilesh.archerykiller");
        // rate starts an ACTION_VIEW activity with the URL as its data, unchanged.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.doodlemobilesh.archerykiller", intent.getDataString());
    }

    /** Waits up to ten seconds for a line of the tag, logged by another thread. */
    static List<String> awaitLogs(String tag) throws InterruptedException {
        // This tries up to 100 times, 100 ms apart (about ten seconds), and stops at the first
        // line. If nothing arrives, it returns the still-empty list and the caller's assertion
        // fails.
        for (int i = 0; i < 100 && logs(tag).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return logs(tag);
    }

    @Test
    public void runCommandLogsOutputAndErrors() throws Exception {
        // "sleep 1" delays the shell's output, so an empty successMsg log right after the call
        // shows that runCommand returned before the command finished.
        launch().runCommand("sleep 1; echo archer; echo miss >&2");
        assertTrue(logs("successMsg").isEmpty()); // the UI thread did not wait for the shell
        assertEquals(asList("archer\n"), awaitLogs("successMsg"));
        // Standard error arrives as its own log entry, separate from standard output.
        assertEquals(asList("miss\n"), logs("errorMsg"));

        Adb.runCommand("echo archer");
        // This is read without waiting, so Adb.runCommand has already logged its output under
        // "sniper" when it returns.
        assertTrue(logs("sniper").get(0).contains("archer"));
    }

    @Test
    public void runCommandReadsErrorOutputLongerThanThePipeHolds() throws Exception {
        File script = File.createTempFile("warnings", ".sh");
        script.deleteOnExit();
        // 20000 lines of "miss\n" are 100000 characters, written to standard error before anything
        // goes to standard output. A reader that drained standard output first would block here.
        Files.write(script.toPath(), "yes miss | head -n 20000 >&2; echo archer".getBytes(StandardCharsets.UTF_8));
        launch().runCommand("sh " + script);
        assertEquals(asList("archer\n"), awaitLogs("successMsg"));
        // The whole standard error text is one log entry, so its length must be 20000 * 5 =
        // 100000.
        assertEquals(20000 * "miss\n".length(), logs("errorMsg").get(0).length());

        // This runs on its own thread with a ten-second join, so a blocked read leaves the log
        // empty and fails get(0) instead of hanging the test.
        Thread adb = new Thread(() -> Adb.runCommand("sh " + script));
        adb.start();
        adb.join(10000);
        assertTrue(logs("sniper").get(0).contains("archer"));
    }

    @Test
    public void unityHandlerSendsTheGameItsMessages() {
        UnityHandler handler = UnityHandler.getInstance();
        handler.onPurchaseSuccess(3);
        handler.onClaimQuest("每日任务".getBytes(StandardCharsets.UTF_8));
        handler.onClaimQuest(null);
        handler.onClaimQuest(new byte[0]);
        handler.onNewQuest("{\"id\":1}");
        // Only three lines are expected, so a null or empty claim payload sends Unity nothing. The
        // UTF-8 bytes arrive as the same text.
        assertEquals(asList("UnityHandler.PurchaseSuccess(3)", "UnityHandler.Claim(每日任务)",
                "UnityHandler.NewQuest({\"id\":1})"), logs("Unity"));
    }
}
