/*
 * Posts a status-bar notification when a scheduled broadcast arrives while HeroesExtension.active
 * is false, and drops it otherwise. The broadcast's payload_bundle supplies the ticker text from
 * notification_title and the body from notification_mesage, which are the keys
 * Notifications.createIntent writes. Tapping the notification opens PushHandlerActivity with the
 * same bundle, with its parent activities rebuilt as a back stack.
 */
package com.pelvavan.extensions.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.pelvavan.extensions.HeroesExtension;
import com.pelvavan.extensions.Logger;
import com.pelvavan.extensions.activities.PushHandlerActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // While the flag is set, nothing is shown and the broadcast is only logged.
        if (HeroesExtension.active) {
            Logger.debug("In game for notification");
        } else {
            Bundle payload = intent.getBundleExtra("payload_bundle");
            if (payload == null) {
                Logger.debug("No bundle for notification");
            } else {
                try {
                    String notificationTitle = payload.getString("notification_title");
                    String notificationMessage = payload.getString("notification_mesage");

                    Intent notificationIntent = new Intent(context, PushHandlerActivity.class);
                    notificationIntent.putExtra("payload_bundle", payload);

                    // addParentStack adds the parent activities declared for PushHandlerActivity,
                    // so Back from it goes to them rather than leaving the app.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(PushHandlerActivity.class);
                    stackBuilder.addNextIntent(notificationIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
                    // PendingIntent and overwrite its extras with the newest payload.
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    PackageManager packageManager = context.getPackageManager();
                    CharSequence contentTitle = "Age of Heroes";
                    // getIdentifier returns 0 when the package has no drawable of that name.
                    int icon = context.getResources().getIdentifier("ic_stat_onesignal_default", "drawable", context.getPackageName());

                    // When the package lookup succeeds, the app label replaces the fixed title; a
                    // NameNotFoundException keeps the fixed title.
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                        contentTitle = packageManager.getApplicationLabel(applicationInfo);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    Notification notification = builder
                            .setContentTitle(contentTitle)
                            .setContentText(notificationMessage)
                            .setTicker(notificationTitle)
                            .setSmallIcon(icon)
                            .setContentIntent(pendingIntent)
                            .build();

                    // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The id is always 0, so a new notification replaces the one already shown;
                    // the notification_id in the bundle is not read here.
                    notificationManager.notify(0, notification);
                    Logger.debug("Notification sent");
                } catch (Exception exception) {
                    // Any failure while building or posting is logged, and the broadcast ends
                    // without a notification.
                    Logger.debug("Exception: " + exception.toString());
                }
            }
        }
    }
}
