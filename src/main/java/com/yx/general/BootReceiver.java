/*
 * Re-registers the one-minute repeating alarm on each broadcast received, since a reboot clears
 * AlarmManager alarms.
 */
package com.yx.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每次开机时默认注册闹钟广播
 */
public class BootReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        AbsAlarmReceiver.Register(context);
    }

}
