/*
 * Schedules and cancels alarms that later broadcast the payload for one notification, through a
 * lazily created singleton. setContext must be called before startNotification or
 * removeNotification, since both get the AlarmManager from the stored context. Both build their
 * PendingIntent with createIntent, so a cancel matches the alarm that a start with the same
 * notificationId set.
 */
package com.pelvavan.extensions.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pelvavan.extensions.Logger;

import java.util.Calendar;

public class Notifications {
    private static Notifications _instance;

    private Context _context;

    public static Notifications getInstance() {
        if(_instance == null) {
            _instance = new Notifications();
        }

        return _instance;
    }

    public void setContext(Context value) {
        _context = value;
    }

    @SuppressLint("NewApi")
    public void startNotification(Activity activity, String title, String message, int time, int notificationId) {
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createIntent(activity, title, message, notificationId);
        Calendar calendar = Calendar.getInstance();
        // time is an offset in seconds from now; a time of 60 fires the alarm a minute after the
        // call.
        calendar.add(Calendar.SECOND, time);
        // From KitKat onward the alarm is exact and fires once; earlier releases get a repeating
        // alarm that fires again every day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        Logger.debug("Sending notification with title: " + title + " and message: " + message + " in " + time + " seconds");
    }

    public void removeNotification(Activity activity, String title, String message, int notificationId) {
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createIntent(activity, title, message, notificationId);
        alarmManager.cancel(pendingIntent);
        Logger.debug("Removing notification with title: " + title + " and message: " + message);
    }

    private PendingIntent createIntent(Activity activity, String title, String message, int notificationId) {
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(activity.getPackageName());

        // These bundle keys are the ones NotificationReceiver reads from payload_bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", notificationId);
        bundle.putString("notification_title", title);
        bundle.putString("notification_mesage", message);
        intent.putExtra("payload_bundle", bundle);

        // PendingIntents match on request code and on the intent's action, package and categories
        // but not on extras, so the intent rebuilt by removeNotification cancels the alarm
        // whatever title or message it is given.
        return PendingIntent.getBroadcast(activity, notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
