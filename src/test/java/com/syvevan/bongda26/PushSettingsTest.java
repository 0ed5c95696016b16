/*
 * Robolectric tests that feed push messages straight into the messaging service, check each
 * notification that gets posted, and drive the settings, info and help screens of MainActivity.
 * push() builds a RemoteMessage with a chosen send time. tapped() finds the posted notification by
 * id in the shadow NotificationManager and returns the intent a tap would start. All state is
 * shared with the app through the same AppPreferences storage and the single backend replacement,
 * so each test sets preferences first and then checks what the app read or wrote there. open() and
 * select() reach screens through the drawer, then wait for the requests they started.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.syvevan.bongda26.model.Version;
import com.syvevan.bongda26.service.MyFirebaseInstanceIDService;
import com.syvevan.bongda26.service.MyFirebaseMessagingService;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.fragment.InfoFragment;
import com.syvevan.bongda26.view.fragment.LiveFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Push messages, the token refresh, and the settings, info, help and update screens. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    /**
     * Application context, the same one the services and activities under test run in.
     */
    Context app;
    /**
     * Reads and writes the storage the app itself uses, so values set here are what the code under
     * test sees.
     */
    AppPreferences prefs;

    /**
     * The intro and the Live help popup are marked as seen, so the screens under test open without
     * them; the help test clears the flag itself.
     */
    @Before
    public void setUp() throws Exception {
        // Must come first: activities request data as soon as they start, and the proxy properties
        // have to point at the replacement by then.
        StartApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        prefs.markIntroduced();
        prefs.setPopupHelped(true);
    }

    /**
     * Delivers one data message to the service. sentAgo moves the send time into the past, so 20
     * minutes makes the message stale while 0 makes it fresh. homeID 1 and awayID 2 name the
     * match's teams, which one test relies on when it follows team 2.
     */
    void push(String type, String matchId, long sentAgo) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        // Title and message are in form-encoded shape with + for spaces; the ids checked later are
        // hashes of the message with + read as a space, e.g. "Tin 0".
        data.put("title", "B%C3%B3ng+%C4%91%C3%A1");
        data.put("message", "Tin+" + type);
        data.put("matchID", matchId);
        data.put("homeID", "1");
        data.put("awayID", "2");
        // onMessageReceived is called directly on the test thread, so the notification is posted
        // before push returns.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, System.currentTimeMillis() - sentAgo));
    }

    /**
     * Returns null when no notification with that id was posted, which is how the tests check that
     * nothing was shown.
     */
    Intent tapped(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null) {
            return null;
        }
        // The content intent may carry a stack of intents; the last is the one that opens, and the
        // earlier ones only form the back stack.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    /**
     * Types 0, 1 and 3 are keyed by the hash of their message. Type 2 is keyed by the hash of its
     * match id, so each match keeps its own notification.
     */
    @Test
    public void pushMessagesOpenTheirScreens() {
        // Built as for a target of 25 (no channel, no mutability flag), which the manifest names.
        assertEquals(25, app.getApplicationInfo().targetSdkVersion);
        // Each type opens MainActivity on its own drawer item through PASS_NAVIGATOR.
        push("0", "", 0);
        push("1", "", 0);
        push("3", "", 0);
        assertEquals(R.id.nav_match, tapped("Tin 0".hashCode()).getIntExtra("PASS_NAVIGATOR", 0));
        Intent live = tapped("Tin 1".hashCode());
        assertEquals(R.id.nav_live, live.getIntExtra("PASS_NAVIGATOR", 0));
        assertEquals(R.id.nav_info, tapped("Tin 3".hashCode()).getIntExtra("PASS_NAVIGATOR", 0));
        // Starting MainActivity with the tapped intent shows the Live fragment, so the extra
        // chooses the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, live).setup().get();
        assertTrue(MainActivityTest.shown(main) instanceof LiveFragment);

        // A followed match's event opens its detail once; an unfollowed or stale one shows nothing.
        push("2", "301", 0);
        // Match 301 is not followed yet, so its event posts nothing.
        assertNull(tapped("301".hashCode()));
        prefs.saveMatch("301", "{}");
        // The match is followed but the message is 20 minutes old: nothing is posted, and the
        // follow mark stays for the next event.
        push("2", "301", Duration.ofMinutes(20).toMillis());
        assertNull(tapped("301".hashCode()));
        assertTrue(prefs.hasMatch("301"));
        // A fresh event for the followed match posts a notification, and the follow mark is
        // removed, so a later event for it shows nothing.
        push("2", "301", 0);
        Intent detail = tapped("301".hashCode());
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("PASS_MATCH_ID"));
        assertFalse(prefs.hasMatch("301"));
        // Another match's detail leaves the first one opening its own match.
        prefs.saveMatch("302", "{}");
        push("2", "302", 0);
        assertEquals("301", tapped("301".hashCode()).getStringExtra("PASS_MATCH_ID"));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Clearing every notification first means an earlier type 1 notification with the same id
        // cannot make this check pass.
        prefs.setLiveNotification(false);
        push("1", "", 0);
        assertNull(tapped("Tin 1".hashCode()));
    }

    /**
     * Type 1 is fresh in every case but this one, so only its age stops it.
     */
    @Test
    public void staleSwitchedOffOrIncompleteMessagesPostNothing() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("1", "", Duration.ofMinutes(20).toMillis());
        assertEquals(0, shadowOf(manager).size());

        // A followed team is enough for its match's events, while match notifications are on.
        prefs.saveTeam("2", "{}");
        push("2", "302", 0);
        assertEquals("302", tapped("302".hashCode()).getStringExtra("PASS_MATCH_ID"));
        // With match notifications off, even a followed match posts nothing, and its follow mark
        // is still removed.
        prefs.setMatchNotification(false);
        prefs.saveMatch("303", "{}");
        push("2", "303", 0);
        assertNull(tapped("303".hashCode()));
        assertFalse(prefs.hasMatch("303"));

        // A message with only type and title, and no message or match id.
        Map<String, String> titleOnly = new HashMap<>();
        titleOnly.put("type", "0");
        titleOnly.put("title", "Tin");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(titleOnly, System.currentTimeMillis()));
        // The one notification is the one for match 302, so the title-only message added none.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void refreshedTokenIsKeptAndNamesTheDevice() {
        // Cleared first, so a non-empty value afterwards can only come from the refresh.
        AppBase.deviceToken = "";
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertFalse(AppBase.deviceToken.isEmpty());
        assertEquals(AppBase.deviceToken, prefs.getGcmToken());
    }

    /**
     * Launches MainActivity through MainActivityTest.launch, then moves to the given drawer item.
     */
    static MainActivity open(int nav) {
        return select(MainActivityTest.launch(new Intent()).get(), nav);
    }

    /** Picks a drawer item, as a tap in the drawer does. */
    static MainActivity select(MainActivity activity, int nav) {
        NavigationView view = activity.findViewById(R.id.nav_view);
        // Calls the activity's drawer listener directly, which bypasses the drawer view.
        activity.onNavigationItemSelected(view.getMenu().findItem(nav));
        // Waits until the looper is idle and the backend has been quiet, so the new screen has its
        // data.
        StartApp.settle();
        return activity;
    }

    /**
     * Update notifications off and player type 1 are stored before the screen opens, so the
     * switches must show them.
     */
    @Test
    public void settingsStoreTheDefaultScreenAndTheSwitches() {
        prefs.setUpdateNotification(false);
        prefs.setPlayerType(1);
        MainActivity activity = open(R.id.nav_setting);
        View settings = MainActivityTest.shown(activity).getView();
        // No stored screen yet: the match screen is the one checked.
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_match)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.cb_notify_update)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.cb_switch_player)).isChecked());

        // Each click stores its change at once; none needs the screen to close.
        settings.findViewById(R.id.rb_kqxs).performClick();
        assertEquals(R.id.nav_kqxs, prefs.getDefaultNavigator());
        settings.findViewById(R.id.cb_notify_match).performClick();
        assertFalse(prefs.isMatchNotificationEnabled());
        settings.findViewById(R.id.cb_switch_player).performClick();
        assertEquals(0, prefs.getPlayerType());
        settings.findViewById(R.id.cb_notify_update).performClick();
        assertTrue(prefs.isUpdateNotificationEnabled());
        settings.findViewById(R.id.cb_notify_exit).performClick();
        assertFalse(prefs.isExitNotificationEnabled());
        settings.findViewById(R.id.cb_notify_live).performClick();
        assertFalse(prefs.isLiveNotificationEnabled());
        // The Live switch also subscribes to or leaves the "news" topic: off leaves it and on
        // joins it again.
        assertFalse(FirebaseMessaging.getInstance().topics.contains("news"));
        settings.findViewById(R.id.cb_notify_live).performClick();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("news"));

        // Opened again, the screen shows what was stored.
        select(activity, R.id.nav_setting);
        settings = MainActivityTest.shown(activity).getView();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_kqxs)).isChecked());
        assertEquals(R.id.nav_kqxs, prefs.getDefaultNavigator());
        assertFalse(((Switch) settings.findViewById(R.id.cb_notify_match)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.cb_notify_exit)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.cb_switch_player)).isChecked());
    }

    @Test
    public void infoHelpAndUpdatePopups() {
        MainActivity activity = open(R.id.nav_info);
        View info = MainActivityTest.shown(activity).getView();
        assertTrue(MainActivityTest.shown(activity) instanceof InfoFragment);
        // The version name shown comes from the installed package.
        assertEquals("1.0", ((TextView) info.findViewById(R.id.txt_version_name)).getText().toString());
        info.findViewById(R.id.txt_review).performClick();
        assertEquals("market://details?id=com.syvevan.bongda26",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Without a store app the review opens the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.syvevan.bongda26"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        info.findViewById(R.id.txt_review).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Checking is turned off again so later intents are recorded without needing a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        info.findViewById(R.id.iv_tips).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A newer version on the server asks for the update, unless the setting is off.
        Version newer = new Gson().fromJson("{\"version\":\"2\"}", Version.class);
        activity.onResult(newer);
        PopupWindow update = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        update.getContentView().findViewById(R.id.txt_review).performClick();
        assertEquals("market://details?id=com.syvevan.bongda26",
                shadowOf(activity).getNextStartedActivity().getDataString());
        update.getContentView().findViewById(R.id.txt_exit).performClick();
        assertFalse(update.isShowing());
        // The same version shows no new popup, so the latest popup is still the one just
        // dismissed.
        activity.onResult(new Gson().fromJson("{\"version\":\"1.0\"}", Version.class));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        prefs.setUpdateNotification(false);
        activity.onResult(newer);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The Live help shows once, a second after the first visit, and not after leaving first.
        prefs.setPopupHelped(false);
        select(activity, R.id.nav_live);
        select(activity, R.id.nav_match);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(prefs.isPopupHelped());
        select(activity, R.id.nav_live);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(prefs.isPopupHelped());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
