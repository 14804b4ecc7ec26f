package com.doodlemobilesh.archerykiller;

import android.content.Context;
import android.content.Intent;

import com.yx.general.AbsAlarmReceiver;
import com.yx.general.NotificationHelper;

/** The game's periodic task, every minute: its notification, which opens the game. */
public class AlarmReceiver extends AbsAlarmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tapping it opens MainActivity; AlarmReceiverTest checks this class and the title and
        // text strings.
        NotificationHelper.showNotification(context, 0, R.drawable.icon, R.string.notification_title,
                R.string.notification_content, MainActivity.class);
    }
}
