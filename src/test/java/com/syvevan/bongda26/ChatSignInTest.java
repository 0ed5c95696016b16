/*
 * Robolectric tests for chat sign-in and chat behaviour. In each case a tap starts a Google
 * sign-in for a result, the test answers it with crafted account extras, and then it checks the
 * chat dialog or panel, MainActivity's static user fields, how messages are laid out, and when new
 * messages arrive. The chat is opened from the Live screen's toolbar item and from the login panel
 * of both players. The shared state is process-wide: the auth session, MainActivity's user fields
 * and the "messages" database node. reset clears all three before each test, and post writes
 * straight into that node. answer only works after a tap that started the sign-in, because it
 * consumes the next activity started for a result.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.syvevan.bongda26.model.Message;
import com.syvevan.bongda26.view.exoplayer.MediaPlayerActivity;
import com.syvevan.bongda26.view.exoplayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Sign-in for chat and the chat of the Live menu and of both players. */
@RunWith(RobolectricTestRunner.class)
public class ChatSignInTest {

    /** The sign-in and the database are one per process, so each test starts signed out and empty. */
    @Before
    public void reset() throws Exception {
        StartApp.startBackend();
        FirebaseAuth.getInstance().signOut();
        // The user lives in static fields that outlive any one activity, so they are emptied here.
        // An empty userId is what the cancel test expects to remain after a failed sign-in.
        MainActivity.userId = "";
        MainActivity.userName = "";
        MainActivity.userAvatar = null;
        // Writing null removes the whole node, so every count in a test starts from the messages
        // that test posts.
        FirebaseDatabase.getInstance().getReference().child("messages").setValue(null);
    }

    static ActivityController<MainActivity> openLive() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the launcher activity through create, start and resume before the Live item
        // is picked from the drawer.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_live, 0);
        StartApp.settle();
        return main;
    }

    static View menuItem(Activity activity, int id) {
        // The chat and player toolbar items are custom action views, so clicks go to the view from
        // getActionView rather than to the menu item.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).getActionView();
    }

    /**
     * The extras mimic a signed-in Google account named Lan. Passing a null id, as the cancel test
     * does with RESULT_OK, stands for a sign-in that returned no usable account.
     */
    static Intent account(String id) {
        Intent data = new Intent();
        data.putExtra(GoogleSignInApi.EXTRA_ID, id);
        data.putExtra(GoogleSignInApi.EXTRA_NAME, "Lan");
        data.putExtra(GoogleSignInApi.EXTRA_EMAIL, "lan@example.com");
        data.putExtra(GoogleSignInApi.EXTRA_PHOTO, "http://backend.example:8080/lan.png");
        return data;
    }

    /** Answers the sign-in the app started, as the host does. */
    static void answer(Activity activity, int resultCode, Intent data) {
        // This fails if the app started nothing for a result, so it must follow the tap that
        // starts sign-in.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, started.intent.getAction());
        // Checking both the action and request code 9001 keeps any other activity started for a
        // result from being taken as the sign-in.
        assertEquals(9001, started.requestCode);
        // The result is delivered to the activity's onActivityResult as the system would deliver
        // it, and settle then lets the follow-up work finish.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        StartApp.settle();
    }

    static void post(String name, String text, String id, long time) {
        // push makes a fresh child key each time, so posts with equal name, text and time still
        // add separate messages.
        FirebaseDatabase.getInstance().getReference().child("messages").push().setValue(new Message(name, text, id, time));
    }

    static DialogFragment chatDialog(Activity activity) {
        // A null result means no chat dialog fragment is attached under the tag
        // "ChatFireFragment".
        return (DialogFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("ChatFireFragment");
    }

    /** Signs in through the Live menu's chat item and returns the chat dialog's view. */
    static View signInToLiveChat(MainActivity activity) {
        menuItem(activity, R.id.action_chat).performClick();
        answer(activity, Activity.RESULT_OK, account("u1"));
        // The chat layout lives in the dialog's own window, so its views are looked up from that
        // decor view and not from the activity.
        return chatDialog(activity).getDialog().getWindow().getDecorView();
    }

    static String time(long ms) {
        // This matches the date format the message rows display, in the default locale, so
        // expected dates match however the test machine is set.
        return new SimpleDateFormat("HH:mm dd/MM", Locale.getDefault()).format(new Date(ms));
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    static int count(View chat) {
        // This counts adapter items, not laid-out rows, so messages scrolled out of view are
        // included.
        return ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void liveChatItemSignsInAndOpensChat() {
        MainActivity activity = openLive().get();
        View item = menuItem(activity, R.id.action_chat);
        item.performClick();
        // The item stays disabled while the sign-in is pending, which stops a second tap from
        // starting another one.
        assertFalse(item.isEnabled());
        answer(activity, Activity.RESULT_OK, account("u1"));
        assertSignedIn(activity);
        assertTrue(item.isEnabled());
        assertTrue(chatDialog(activity).getDialog().isShowing());
        // The room is empty: the loading view goes, and the first messages are typed and sent.
        View chat = chatDialog(activity).getDialog().getWindow().getDecorView();
        // Even with no messages in the room, the loading view must be gone once the (empty) load
        // finishes.
        assertFalse(chat.findViewById(R.id.ln_loading).isShown());
        assertSentByMe(chat, "Chào cả nhà", "Ai xem trận này?");
    }

    /** The app greets the account of account("u1") and keeps its id, name and photo. */
    static void assertSignedIn(Activity activity) {
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("u1", MainActivity.userId);
        assertEquals("Lan", MainActivity.userName);
        // userAvatar is compared through String.valueOf, so any value whose text form is the photo
        // URL passes, while a null avatar would read "null".
        assertEquals("http://backend.example:8080/lan.png", String.valueOf(MainActivity.userAvatar));
    }

    /** Types and sends each text in the enabled input; each is listed on the right under the name. */
    static void assertSentByMe(View chat, String... texts) {
        EditText input = chat.findViewById(R.id.et_content);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The count is taken before sending so the check below proves that each send adds exactly
        // one message.
        int before = count(chat);
        for (String typed : texts) {
            // The input must be enabled before every send, not just the first one.
            assertTrue(input.isEnabled());
            input.setText(typed);
            chat.findViewById(R.id.btn_send).performClick();
            StartApp.settle();
        }
        assertEquals(before + texts.length, count(chat));
        for (int i = 0; i < texts.length; i++) {
            // The sent rows are taken to be the last texts.length children in send order. For
            // example, two texts in a list with 5 children map to children 3 and 4. This relies on
            // the list showing its end after each send.
            View row = list.getChildAt(list.getChildCount() - texts.length + i);
            assertEquals("Lan", text(row, R.id.txt_name).getText().toString());
            assertEquals(texts[i], text(row, R.id.txt_content).getText().toString());
            // A message of your own is laid out on the right: its content starts past half the
            // list's width.
            assertTrue(text(row, R.id.txt_content).getLeft() > list.getWidth() / 2);
        }
    }

    @Test
    public void cancelledOrFailedSignInLeavesItemUsable() {
        MainActivity activity = openLive().get();
        View item = menuItem(activity, R.id.action_chat);
        // There are two failing rounds: a cancelled result with no data, then RESULT_OK with an
        // account whose id is null. Each must leave the item enabled, with no dialog, no stored
        // user id and no Firebase user.
        Intent[] results = {null, account(null)};
        int[] codes = {Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < 2; i++) {
            item.performClick();
            answer(activity, codes[i], results[i]);
            assertTrue(item.isEnabled());
            assertNull(chatDialog(activity));
            assertEquals("", MainActivity.userId);
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
        // After both failures, a normal sign-in from the same item must still open the chat.
        item.performClick();
        answer(activity, Activity.RESULT_OK, account("u1"));
        assertTrue(chatDialog(activity).getDialog().isShowing());
    }

    @Test
    public void chatShowsLastHundredAndSends() {
        long time = 1700000000000L;
        // Posts m0 to m100 inclusive, which is 101 guest messages; with the two below, 103 are
        // stored. Only the last 100 are loaded, so m0, m1 and m2 drop out and the list's top row
        // shows m3 as its second text.
        for (int i = 0; i <= 100; i++) {
            post("Khách", "m" + i, "u2", time);
        }
        // A message from the id admin-1 is expected to show the name "Admin" in red, on the left,
        // whatever name was stored with it.
        post("Quản trị", "Thông báo", "admin-1", time);
        // A stored message with id u1 counts as your own once you sign in as u1, so it is laid out
        // on the right.
        post("Lan", "Của tôi", "u1", time);
        MainActivity activity = openLive().get();
        View chat = signInToLiveChat(activity);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        List<String> shown = StartApp.texts(list);
        String date = time(time);
        // Each row yields name, content and date, so the last three rows are the last nine texts.
        assertEquals(List.of("Khách", "m100", date, "Admin", "Thông báo", date, "Lan", "Của tôi", date),
                shown.subList(shown.size() - 9, shown.size()));
        assertEquals(100, count(chat));
        View admin = list.getChildAt(list.getChildCount() - 2);
        View mine = list.getChildAt(list.getChildCount() - 1);
        assertEquals(ContextCompat.getColor(activity, R.color.colorRed), text(admin, R.id.txt_name).getCurrentTextColor());
        assertTrue(text(mine, R.id.txt_content).getLeft() > list.getWidth() / 2);
        assertTrue(text(admin, R.id.txt_content).getLeft() < list.getWidth() / 2);
        list.scrollToPosition(0);
        StartApp.settle();
        assertEquals("m3", StartApp.texts(list).get(1));

        EditText input = chat.findViewById(R.id.et_content);
        // Input of only spaces is not sent: the text stays in the field and the count stays at
        // 100.
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        StartApp.settle();
        assertEquals("   ", input.getText().toString());
        assertEquals(100, count(chat));
        // The time is read both before and after sending, so a minute that rolls over during the
        // send still matches one of the two.
        String sentAt = time(System.currentTimeMillis());
        assertSentByMe(chat, "Xin chào");
        assertEquals("", input.getText().toString());
        // The 100-message cap limits the loaded history only; a message sent afterwards brings the
        // count to 101.
        assertEquals(101, count(chat));
        // Position 100 is the new last item, so the list must scroll until the message just sent
        // is fully visible.
        assertEquals(100, ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition());
        View sent = list.getChildAt(list.getChildCount() - 1);
        assertTrue(List.of(sentAt, time(System.currentTimeMillis())).contains(text(sent, R.id.txt_date).getText().toString()));
    }

    @Test
    public void titleTogglesPollingFollowsPanelAndCloseDismisses() {
        // All these posts share one timestamp, so only fetching, not order by time, decides what
        // the counts show.
        post("Khách", "m0", "u2", 1700000000000L);
        ActivityController<MainActivity> main = openLive();
        View chat = signInToLiveChat(main.get());
        View panel = chat.findViewById(R.id.ln_chatting);
        assertEquals(1, count(chat));
        // shown: on for 60 s, then off for 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        post("Khách", "m1", "u2", 1700000000000L);
        StartApp.settle();
        assertEquals(1, count(chat));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, count(chat));
        // hidden: off, and no switching
        chat.findViewById(R.id.ln_title).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        post("Khách", "m2", "u2", 1700000000000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
        assertEquals(2, count(chat));
        // Showing the panel again fetches at once, so m2 arrives without waiting for a cycle.
        chat.findViewById(R.id.ln_title).performClick();
        StartApp.settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(3, count(chat));
        // paused: off until resumed
        main.pause();
        post("Khách", "m3", "u2", 1700000000000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
        assertEquals(3, count(chat));
        main.resume();
        StartApp.settle();
        assertEquals(4, count(chat));
        // Close removes the dialog fragment, not just hides it, so the lookup by tag returns null.
        chat.findViewById(R.id.iv_close).performClick();
        StartApp.settle();
        assertNull(chatDialog(main.get()));
        // signed in: the item opens the chat without a new sign-in
        menuItem(main.get(), R.id.action_chat).performClick();
        StartApp.settle();
        // A null here proves the second open started no new sign-in, because the user from the
        // first one is kept.
        assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
        assertTrue(chatDialog(main.get()).getDialog().isShowing());
        // opened hidden: off until shown
        chatDialog(main.get()).getDialog().getWindow().getDecorView().findViewById(R.id.ln_title).performClick();
        chatDialog(main.get()).getDialog().getWindow().getDecorView().findViewById(R.id.iv_close).performClick();
        menuItem(main.get(), R.id.action_chat).performClick();
        StartApp.settle();
        View hidden = chatDialog(main.get()).getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, hidden.findViewById(R.id.ln_chatting).getVisibility());
        post("Khách", "m4", "u2", 1700000000000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(140));
        // A dialog opened collapsed loads nothing, not even the history. Showing it then loads all
        // five messages, m0 to m4.
        assertEquals(0, count(hidden));
        hidden.findViewById(R.id.ln_title).performClick();
        StartApp.settle();
        assertEquals(5, count(hidden));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playersChatPanelSignsInAndShowsChat() throws Exception {
        // The same flow runs once for each player. reset is called by hand because @Before runs
        // only once per test method.
        for (Class<?> player : new Class<?>[] {VideoPlayerActivity.class, MediaPlayerActivity.class}) {
            reset();
            MainActivity main = openLive().get();
            if (player == MediaPlayerActivity.class) {
                // Flipping the player toolbar item first makes the channel open in
                // MediaPlayerActivity instead of VideoPlayerActivity.
                menuItem(main, R.id.action_player).performClick();
            }
            RecyclerView channels = main.findViewById(R.id.recycler_view);
            // Scrolling to the end lays out the row that holds "Thể thao 1", so the loop below can
            // find and click it.
            channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
            StartApp.settle();
            for (int i = 0; i < channels.getChildCount(); i++) {
                if (StartApp.texts(channels.getChildAt(i)).contains("Thể thao 1")) {
                    channels.getChildAt(i).performClick();
                }
            }
            // Robolectric only records the started intent. The player is built from that intent by
            // hand so that it receives the same extras.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(player.getName(), started.getComponent().getClassName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) player, started).setup();
            Activity activity = controller.get();
            StartApp.settle();
            View login = activity.findViewById(R.id.btn_login);
            View list = activity.findViewById(R.id.recycler_view);
            // Before sign-in the player shows its login button in place of the message list.
            assertTrue(login.isShown());
            assertFalse(list.isShown());
            // sending without a name asks to sign in; a cancelled sign-in brings the button back
            EditText input = activity.findViewById(R.id.et_content);
            input.setText("Chào");
            activity.findViewById(R.id.btn_send).performClick();
            // Sending without a user name clears the input and starts a sign-in instead of
            // sending, so the typed text is lost.
            assertEquals("", input.getText().toString());
            // Cancelling the sign-in must bring the login button back so it can be tapped again.
            answer(activity, Activity.RESULT_CANCELED, null);
            assertTrue(login.isShown());
            login.performClick();
            answer(activity, Activity.RESULT_OK, account("u1"));
            assertSignedIn(activity);
            assertFalse(login.isShown());
            assertTrue(list.isShown());
            assertFalse(activity.findViewById(R.id.ln_loading).isShown());
            // The decor view is passed because in the players the chat views are part of the
            // activity's own layout.
            assertSentByMe(activity.getWindow().getDecorView(), "m0");
            // paused: no messages until resumed
            controller.pause();
            post("Khách", "m1", "u2", 1700000000000L);
            // 80 s is longer than a full 60 s plus 10 s cycle, yet while paused nothing arrives.
            // The player's name is the assertion message, so a failure shows which player it came
            // from.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
            assertEquals(player.getName(), 1, count(list));
            controller.resume();
            StartApp.settle();
            assertEquals(2, count(list));
            // Each player is taken through to destroy before the next loop pass resets the shared
            // state.
            controller.pause().stop().destroy();
        }
    }
}
