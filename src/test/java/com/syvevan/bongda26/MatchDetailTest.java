/*
 * Robolectric tests that follow a match from the launcher's day list, or from a notification, into
 * MatchDetailActivity and check its header, its pages, its links and the result it returns. The
 * reminder toggle is checked against AppPreferences and against the list row shown after the
 * result comes back. The static helpers are used in a set order. launch starts MainActivity, and
 * dayList picks a day page. A row click queues an intent that is read from the activity's shadow,
 * and open builds the target screen from it. Text and page helpers then read views. Each step that
 * starts work is followed by StartApp.settle before anything is asserted.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.NotificationHelper;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.activity.TeamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Match detail and the reminder on its header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MatchDetailTest {

    @Before
    public void setUp() throws Exception {
        // Starts StartApp's backend before any activity is built, so every launch and screen in
        // the tests below loads from it.
        StartApp.startBackend();
    }

    /**
     * Builds MainActivity from a launcher MAIN intent, takes it through setup to the resumed
     * state, and settles so the first loads are done before callers look at views.
     */
    static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StartApp.settle();
        return main;
    }

    /** The match list of the day page `days` after today on the match tab. */
    static RecyclerView dayList(MainActivity main, int days) {
        // Finds the match tab in content_frame and moves its pager `days` pages from the current
        // one, so 0 keeps today and 3 moves three pages on. It settles before instantiateItem,
        // which hands back the fragment for that position, whose recycler_view is returned.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getCurrentItem() + days);
        StartApp.settle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Checks that the intent names the expected activity before building it, so a wrong target
     * fails on this assert. An intent without an explicit component fails here with a null
     * pointer.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle();
        return activity;
    }

    static String text(View root, int id) {
        // Casts to TextView, so an id that is absent gives a null pointer and an id of another
        // view type gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the decor view, so views outside the content view, such as the toolbar,
        // are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static View page(MatchDetailActivity detail, int position) {
        // The detail pager's id is view_page, not the match tab's view_pager. The view is null if
        // that page's fragment has not built it yet.
        ViewPager pager = detail.findViewById(R.id.view_page);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void matchRowOpensDetailOnTipsWithHeaderInfoAndLinks() {
        MainActivity main = launch();
        // Today's first row under Ngoại hạng Anh: Arsenal 1 - 0 Chelsea, live, with tips.
        dayList(main, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click only queues the start; getNextStartedActivity takes that intent, and
        // PASS_MATCH_ID holds the match id as a string.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("101", opened.getStringExtra("PASS_MATCH_ID"));
        MatchDetailActivity detail = open(MatchDetailActivity.class, opened);

        assertEquals("Arsenal", text(detail, R.id.txt_home_name));
        assertEquals("Chelsea", text(detail, R.id.txt_away_name));
        assertEquals("1 - 0", text(detail, R.id.txt_score));
        assertEquals("Playing 63'", text(detail, R.id.txt_time));
        // A non-null drawable shows that the home logo was set by the time the screen settled.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_logo_home)).getDrawable());
        // A match already started offers no reminder.
        assertEquals(View.GONE, detail.findViewById(R.id.cb_alarm).getVisibility());
        // Besides hiding the checkbox, the row that holds it is disabled, so a tap on it does
        // nothing.
        assertFalse(detail.findViewById(R.id.ln_alarm).isEnabled());

        // Tips exist, so the screen opens on Nhận định.
        ViewPager pager = detail.findViewById(R.id.view_page);
        // The pager has three pages: 0 is Thông tin, 1 is Nhận định (read below with page(detail,
        // 1)) and 2 is Video.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Video", pager.getAdapter().getPageTitle(2).toString());
        assertEquals("Nhận định", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        View tips = page(detail, 1);
        assertTrue(text(tips, R.id.txt_tips).contains("Dự đoán: Arsenal thắng 2 - 1"));
        // No interstitial ever loads, so the button opens the whole tips at once.
        tips.findViewById(R.id.btn_get_link).performClick();
        // After the tap, the button is gone and the tips container's height is MATCH_PARENT, so
        // the whole text shows.
        assertEquals(View.GONE, tips.findViewById(R.id.btn_get_link).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tips.findViewById(R.id.ln_tips).getLayoutParams().height);

        // The Thông tin tab: league, odds, win/draw/loss of each side, the head-to-head history.
        ViewGroup strip = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tabs)).getChildAt(0);
        // The tab layout's first child is its strip of tab views, and child 0 is the Thông tin
        // tab. Clicking it must move the pager to item 0.
        strip.getChildAt(0).performClick();
        StartApp.settle();
        assertEquals(0, pager.getCurrentItem());
        View info = page(detail, 0);
        assertEquals("Ngoại hạng Anh", text(info, R.id.txt_league_name));
        assertEquals("Vòng 30", text(info, R.id.txt_game_week));
        assertEquals("0:1/4", text(info, R.id.txt_hdr));
        assertEquals("0:0", text(info, R.id.txt_h1_hdr));
        View home = info.findViewById(R.id.annotate_home), away = info.findViewById(R.id.annotate_away);
        // Win, draw and loss are joined with spaces, so "2 1 0" reads as two wins, one draw and no
        // loss for the home side.
        assertEquals("2 1 0", text(home, R.id.txt_win) + " " + text(home, R.id.txt_draw) + " " + text(home, R.id.txt_lost));
        assertEquals("0 2 1", text(away, R.id.txt_win) + " " + text(away, R.id.txt_draw) + " " + text(away, R.id.txt_lost));
        // The history list has no id here and is found by its "match_history" tag.
        RecyclerView history = info.findViewWithTag("match_history");
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("2 - 2", text(history.findViewHolderForAdapterPosition(0).itemView, R.id.txt_time));

        // Tapping the league row starts LeagueActivity; open checks the target before building it.
        info.findViewById(R.id.ln_league).performClick();
        LeagueActivity league = open(LeagueActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(StartApp.texts(league.getWindow().getDecorView()).contains("Ngoại hạng Anh"));
        // The away logo in the header links to that team's screen.
        detail.findViewById(R.id.iv_logo_away).performClick();
        TeamActivity team = open(TeamActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Chelsea", text(team, R.id.txt_team_name));

        // Backing out finishes with RESULT_OK. The default passed to getBooleanExtra is true, so
        // the assertion also fails if PASS_IS_ALARM is missing.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("PASS_IS_ALARM", true));
    }

    @Test
    public void notificationOpensItsOwnMatchAndAnUnknownMatchShowsTheEmptyView() {
        Context app = RuntimeEnvironment.getApplication();
        // Posts two notifications: match 301, which exists, and 999, which the backend does not
        // know.
        NotificationHelper.showMatchDetailNotification(app, "Sắp đá", "Liverpool - Arsenal", "301");
        NotificationHelper.showMatchDetailNotification(app, "Sắp đá", "Không rõ", "999");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification is looked up by its match id's hashCode. The last saved intent of its
        // content intent is the one that opens the detail screen.
        Intent[] first = shadowOf(shadowOf(manager).getNotification("301".hashCode()).contentIntent).getSavedIntents();
        Intent[] second = shadowOf(shadowOf(manager).getNotification("999".hashCode()).contentIntent).getSavedIntents();

        // Each notification keeps its own match; no tips, so the screen opens on Thông tin.
        MatchDetailActivity coming = open(MatchDetailActivity.class, first[first.length - 1]);
        assertEquals("Liverpool", text(coming, R.id.txt_home_name));
        // A match that has not started shows its kick-off time where the score goes.
        assertEquals("21:00", text(coming, R.id.txt_score));
        assertEquals(View.VISIBLE, coming.findViewById(R.id.cb_alarm).getVisibility());
        // Without tips the pager stays on item 0, Thông tin.
        assertEquals(0, ((ViewPager) coming.findViewById(R.id.view_page)).getCurrentItem());
        assertEquals(View.GONE, coming.findViewById(R.id.scroll_empty).getVisibility());

        MatchDetailActivity unknown = open(MatchDetailActivity.class, second[second.length - 1]);
        // For an unknown id, loading ends in the empty view with a reload button, and the reminder
        // row stays disabled.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.scroll_empty).getVisibility());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ln_loading).getVisibility());
        assertFalse(unknown.findViewById(R.id.ln_alarm).isEnabled());
    }

    @Test
    public void alarmOnDetailRegistersTheReminderAndTheListShowsItOnReturn() {
        MainActivity main = launch();
        // Reads the same stored reminders as the app, so the test can check what ticking the box
        // saved.
        AppPreferences prefs = new AppPreferences(main);
        // Three days on: Chelsea - Manchester City (302), the second match row.
        RecyclerView list = dayList(main, 3);
        // Position 0 is the league header, so position 2 is the second match row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("302", opened.getStringExtra("PASS_MATCH_ID"));
        MatchDetailActivity detail = open(MatchDetailActivity.class, opened);
        CheckBox box = detail.findViewById(R.id.cb_alarm);
        assertFalse(box.isChecked());

        // The click goes to the row around the checkbox; after settling, the box is ticked and the
        // reminder for 302 is stored.
        detail.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertTrue(box.isChecked());
        assertTrue(prefs.hasMatch("302"));
        detail.onBackPressed();
        Intent back = shadowOf(detail).getResultIntent();
        assertTrue(back.getBooleanExtra("PASS_IS_ALARM", false));
        // Hands the detail screen's result back to MainActivity as if it had returned, so the list
        // can tick the row's own box.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, back);
        StartApp.settle();
        CheckBox rowBox = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_alarm);
        assertTrue(rowBox.isChecked());

        // Opened again, the box is ticked from the saved reminder; unticking cancels it.
        MatchDetailActivity again = open(MatchDetailActivity.class, opened);
        CheckBox againBox = again.findViewById(R.id.cb_alarm);
        assertTrue(againBox.isChecked());
        again.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertFalse(againBox.isChecked());
        assertFalse(prefs.hasMatch("302"));
    }
}
