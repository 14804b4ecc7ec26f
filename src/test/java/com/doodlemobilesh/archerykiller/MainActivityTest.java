package com.doodlemobilesh.archerykiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The messages that reached Unity, or another tag's log lines. */
    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void launchSendsUnityTheLifecycleAndKeepsTheScreenOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        controller.pause().stop().destroy();
        List<String> handled = new ArrayList<>();
        for (String message : logs("Unity")) {
            if (message.startsWith("UnityHandler.Handle(on") && !message.contains("Video")) {
                handled.add(message);
            }
        }
        assertEquals(Arrays.asList("UnityHandler.Handle(onStart)", "UnityHandler.Handle(onResume)",
                "UnityHandler.Handle(onPause)", "UnityHandler.Handle(onStop)", "UnityHandler.Handle(onDestroy)"),
                handled);
    }
}
