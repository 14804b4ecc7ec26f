/*
 * Checks the one-minute alarm and the notification it shows, under Robolectric. The alarm is
 * scheduled both at game launch and at boot. Firing it posts a notification whose title, text and
 * target activity are checked. A later launch or NotificationHelper.clearNotification removes that
 * notification. The helpers scheduledAlarm and fire are shared by both tests: one checks that the
 * alarm has the expected shape, and the other delivers it and runs the main looper.
 */
package com.doodlemobilesh.archerykiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.yx.general.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    /**
     * JUnit creates a new test instance for each test, so these shadows are looked up again for
     * every test's application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Checks that the pending alarm wakes the device on elapsed-real-time, repeats every 60 * 1000
     * = 60000 ms and carries the receiver's action. Any of these failing fails the calling test.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(60 * 1000, alarm.interval);
        assertEquals("com.xiaofeng.android.intent.action.ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());
        return alarm;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // The broadcast is delivered on the main looper, so without idling, the receiver would not
        // yet have posted the notification being checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSchedulesTheAlarmWhoseNotificationOpensTheGame() throws Exception {
        MainActivityTest.launch();
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm();

        fire(alarm);
        // The notification is looked up by the title's resource id, so that id is the key under
        // which it was posted.
        Notification notification = notifications.getNotification(R.string.notification_title);
        assertEquals("Archery Killer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bow is ready. Come back and shoot!", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivity, as its content intent names that class.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A new launch of the game clears the notification left by the previous alarm.
        MainActivityTest.launch();
        assertEquals(0, notifications.size());

        // The same alarm object fires again and posts exactly one notification, which the single
        // clear by id then removes.
        fire(alarm);
        assertEquals(1, notifications.size());
        NotificationHelper.clearNotification(R.string.notification_title);
        assertNull(notifications.getNotification(R.string.notification_title));

        // left by an earlier process: this one's helper showed nothing, and a clear-all came before the single clear
        MainActivity game = MainActivityTest.launch();
        // Posting straight through NotificationManager skips NotificationHelper, so both clears
        // must work on a notification the helper never showed.
        manager.notify(R.string.notification_title, notification);
        game.clearNotification();
        assertEquals(0, notifications.size());
        manager.notify(R.string.notification_title, notification);
        NotificationHelper.clearNotification(R.string.notification_title);
        assertEquals(0, notifications.size());
    }

    @Test
    public void bootSchedulesTheAlarm() {
        // Nothing is scheduled until the boot broadcast arrives and the main looper has run its
        // receiver.
        assertNull(alarms.peekNextScheduledAlarm());
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        scheduledAlarm();
    }
}
