/*
 * Turns incoming Firebase data messages into local notifications. The payload's message and title
 * are URL-decoded, then the type field picks the path. Type "2" (match) and type "1" (live) are
 * shown only if sent under 15 minutes ago and the matching setting is on; match alerts must also
 * concern a saved match or team. Types "3" and "0" are shown without checks. Messages with no data
 * payload are ignored, and any exception, such as from a missing field, drops the message.
 */
package com.syvevan.bongda26.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.NotificationHelper;

import java.net.URLDecoder;
import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static String TAG = "MyFirebaseMessaging";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            String messageBody;
            String title;
            String notificationType;
            String matchId;
            String homeId;
            String awayId;

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                messageBody = remoteMessage.getData().get("message");
                title = remoteMessage.getData().get("title");
                notificationType = remoteMessage.getData().get("type");
                matchId = remoteMessage.getData().get("matchID");
                homeId = remoteMessage.getData().get("homeID");
                awayId = remoteMessage.getData().get("awayID");

                // decode throws on a null field, and the catch below then ends handling without a
                // notification.
                messageBody = URLDecoder.decode(messageBody, "UTF-8");
                title = URLDecoder.decode(title, "UTF-8");

                Log.e(TAG, "Message data payload: " + messageBody);

                AppPreferences appPreferences = new AppPreferences(getApplicationContext());
                Calendar calendar = Calendar.getInstance();

                // 15*60*1000 is 900000 ms. A type "2" message that arrives 20 minutes after
                // sending fails this test, and none of the later branches match "2", so nothing is
                // shown and the match is not removed.
                if (notificationType.equals("2") && (calendar.getTimeInMillis()- remoteMessage.getSentTime()) < 15*60*1000) {
                    if(appPreferences.isMatchNotificationEnabled() && (appPreferences.hasMatch(matchId) || appPreferences.hasTeam(homeId) || appPreferences.hasTeam(awayId))) {
                        NotificationHelper.showMatchDetailNotification(getApplicationContext(), title, messageBody, matchId);
                    }
                    // Runs for every fresh type "2" message, whether or not a notification was
                    // shown, so the saved match is cleared either way.
                    appPreferences.removeMatch(matchId);
                } else if (notificationType.equals("1")&& (calendar.getTimeInMillis()- remoteMessage.getSentTime()) < 15*60*1000) {
                    // Without braces, only the following call depends on the live setting.
                    if(appPreferences.isLiveNotificationEnabled())
                    NotificationHelper.showLiveNotification(getApplicationContext(), title, messageBody);
                } else if (notificationType.equals("3")) {
                    NotificationHelper.showInfoNotification(getApplicationContext(), title, messageBody);
                } else if (notificationType.equals("0")){
                    NotificationHelper.showMatchNotification(getApplicationContext(), title, messageBody);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

}
