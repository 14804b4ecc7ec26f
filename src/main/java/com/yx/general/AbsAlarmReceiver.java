/*
 * Schedules a repeating broadcast alarm with a custom action every minute, starting immediately
 * and waking the device; subclasses provide onReceive to do the periodic work.
 */
package com.yx.general;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * 广播闹钟接收器的抽象类，用于接收定时经常执行的任务（隔一分钟执行一次）
 */
public abstract class AbsAlarmReceiver extends BroadcastReceiver {
    
    public static void Register(Context context) {
        // 加载注册广播
        Intent intent = new Intent();
        intent.setAction("com.xiaofeng.android.intent.action.ALARM");
        // The broadcast carries only an action, so receivers are matched by action; this flag lets
        // it also reach packages in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent sender = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same intent give the same PendingIntent on each call, so
        // cancelling first keeps repeated registrations from stacking alarms.
        alarmManager.cancel(sender);
        // First trigger is now on the elapsed-time clock, then every 60 * 1000 = 60000 ms, i.e.
        // one minute.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 60 * 1000, sender);
    }
}
