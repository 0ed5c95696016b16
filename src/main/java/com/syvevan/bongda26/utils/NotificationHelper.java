/*
 * Posts notifications for the app: three variants open MainActivity with a PASS_NAVIGATOR extra
 * naming the section to show, and one opens MatchDetailActivity for a single match. Each method
 * builds the same auto-cancelling notification, wraps the tap intent in a TaskStackBuilder so that
 * Back from the opened screen goes through its declared parent chain, and posts it through
 * NotificationManager. The notification id decides what gets replaced: the section variants use
 * the hash of the message text, and the match variant uses the hash of the match id.
 */
package com.syvevan.bongda26.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;

public class NotificationHelper {

    /**
     * message must be non-null, because its hashCode becomes the notification id; BigTextStyle
     * lets the expanded notification show the full message.
     */
    public static void showMatchNotification(Context context, String title, String message) {
        // DEFAULT_ALL sets every default bit, so sound, vibration and lights are all used.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(context, MainActivity.class);
        // The extra carries the nav_match resource id as the section to open.
        intent.putExtra("PASS_NAVIGATOR", R.id.nav_match);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for MainActivity beneath the final intent, so the
        // synthetic back stack follows normal navigation.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Each kind uses its own request code (match 0, live 1, info 2; match detail the match id's
        // hash), so FLAG_UPDATE_CURRENT only replaces the extras of notifications that open the
        // same screen.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // All three section variants use message.hashCode() as the id, so posting the same text
        // again from any of them replaces the earlier notification instead of adding a new one.
        mNotificationManager.notify(message.hashCode(), mBuilder.build());
    }

    /**
     * Same as showMatchNotification, except the section extra is nav_live and the PendingIntent
     * request code is 1.
     */
    public static void showLiveNotification(Context context, String title, String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("PASS_NAVIGATOR", R.id.nav_live);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        1,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(message.hashCode(), mBuilder.build());
    }

    /**
     * idMatch must be non-null, since its hash serves as both the PendingIntent request code and
     * the notification id. This variant sets no BigTextStyle, so only the single content-text line
     * is given.
     */
    public static void showMatchDetailNotification(Context context, String title, String message, String idMatch) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(context, MatchDetailActivity.class);

        intent.putExtra("PASS_MATCH_ID", String.valueOf(idMatch));
        // The match state extra is always 1 when the detail screen is opened from here.
        intent.putExtra("PASS_MATCH_STATE", 1);
        // The action and category become part of the intent's identity, which PendingIntent
        // matching compares along with the request code.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Back from the detail screen goes through the parents declared for MatchDetailActivity.
        stackBuilder.addParentStack(MatchDetailActivity.class);

        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        idMatch.hashCode(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Because the id comes from the match id, a later notification for the same match replaces
        // the earlier one whatever its text, and FLAG_UPDATE_CURRENT refreshes the extras of its
        // tap intent.
        mNotificationManager.notify(idMatch.hashCode(), mBuilder.build());
    }

    /**
     * Same as showMatchNotification, except the section extra is nav_info and the PendingIntent
     * request code is 2.
     */
    public static void showInfoNotification(Context context, String title, String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("PASS_NAVIGATOR", R.id.nav_info);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        2,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(message.hashCode(), mBuilder.build());
    }
}
