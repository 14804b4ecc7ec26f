/*
 * Posts and cancels the app's notifications through one NotificationManager kept in a static
 * field. showNotification builds a notification that opens the given activity.
 * clearNotification(Context) cancels all and refreshes the field, while clearNotification(int)
 * works only after one of the other calls has set it.
 */
package com.yx.general;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationHelper {
    
    /**
     * Taken from the application context, so no activity is held by the static field.
     */
    private static NotificationManager sNotificationManager;

    public static void showNotification(Context context, int activityId, int icon,int title,int content,
                                        Class<?> activity) {
        if (sNotificationManager == null) {
            sNotificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(context,activity);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // activityId is the request code, so different ids get separate PendingIntents;
            // FLAG_UPDATE_CURRENT reuses an existing one for the same id.
            pendingIntent = PendingIntent.getActivity(context, activityId,
                    intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, activityId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder= new Notification.Builder(context);
        builder.setSmallIcon(icon);
        builder.setContentIntent(pendingIntent);
        String titleStr = context.getResources().getString(title);
        String contentStr = context.getResources().getString(content);
        builder.setContentTitle(titleStr);
        builder.setContentText(contentStr);
        Notification notification = builder.getNotification();
        // Plain assignment replaces any flags the builder set rather than adding to them.
        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        // The title resource id is also the notification id, so two notifications with the same
        // title replace each other, and clearNotification(int) needs that resource id.
        sNotificationManager.notify(title, notification); 
    }
    
    public static void clearNotification(Context context){
        sNotificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if(sNotificationManager != null){
            //////////////////////先取消以前的通知///////////////////
            sNotificationManager.cancelAll();
            //////////////////////先取消以前的通知///////////////////
        }
    }

    public static void clearNotification(int id) {
        if(sNotificationManager != null){
            //////////////////////先取消以前的通知///////////////////
            sNotificationManager.cancel(id);
            //////////////////////先取消以前的通知///////////////////
        }
    }
}
