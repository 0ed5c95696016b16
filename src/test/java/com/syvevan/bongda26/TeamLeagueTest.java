/*
 * Robolectric tests of the team and league screens and the followed-teams list, run against the
 * backend replacement and its fixed data: team 1 is Arsenal, team 3 is Liverpool, league 1 has
 * rounds, league 5 is a cup, and ids 999 and 99 are unknown. start() builds an activity and waits
 * for its requests. layout() sizes the window so RecyclerViews bind rows, then page(), openTab()
 * and row() find the visible pager page and a row by its text. Follows are kept in AppPreferences,
 * which tests fill in advance and then read. Following or unfollowing goes to the server, and the
 * checkbox flips back when that fails or is refused.
 */
package com.syvevan.bongda26;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.activity.TeamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/** Team page, following teams, league page with its tabs, popular leagues. */
@RunWith(RobolectricTestRunner.class)
public class TeamLeagueTest {

    /**
     * Runs before each test. It also points the proxy at the backend again, because one test aims
     * it at a closed port.
     */
    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
    }

    /**
     * setup() takes the activity through create, start and resume; settle() then waits for the
     * answers to the requests those steps sent.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle();
        return activity;
    }

    /**
     * An activity started this way needs PASS_TEAM_ID to load its team.
     */
    static TeamActivity team(String id) {
        return start(TeamActivity.class, new Intent().putExtra("PASS_TEAM_ID", id));
    }

    /**
     * The logo host is reached through the proxy that startBackend sets, so the image is served by
     * the replacement.
     */
    static Intent leagueIntent(String id, String name) {
        return new Intent().putExtra("PASS_LEAGUE_ID", id).putExtra("PASS_LEAGUE_NAME", name)
                .putExtra("PASS_LEAGUE_LOGO", "http://backend.example:8080/d808_s/img/league/" + id + ".png");
    }

    static LeagueActivity league(String id, String name) {
        return start(LeagueActivity.class, leagueIntent(id, name));
    }

    /** Lays the window out as the screen would, so lists bind their rows. */
    static View layout(Activity activity) {
        // The height is 4000 rather than a screen height: a RecyclerView binds only rows that fit,
        // and the taller window lets whole lists bind.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The view of the pager page on screen. */
    static View page(FragmentActivity activity) {
        // Layout first, so the pager has attached its page views.
        layout(activity);
        ViewPager pager = activity.findViewById(R.id.view_page);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager keeps the neighbouring pages alive. The visible hint picks the current
            // one, and the parent check skips fragments whose view is not in this pager.
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    static List<String> tabs(Activity activity) {
        // Child 0 of the tab layout is the strip of tab views, so its texts are the tab titles in
        // order.
        return StartApp.texts(((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0));
    }

    static View openTab(FragmentActivity activity, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        // A title that is not shown gives index -1; getChildAt then returns null and the click
        // fails.
        strip.getChildAt(tabs(activity).indexOf(title)).performClick();
        StartApp.settle();
        return page(activity);
    }

    /** The row of the list under root whose shown texts include text. */
    static View row(View root, int listId, String text) {
        // root's context must be the Activity, because the layout helpers cast it.
        layout((Activity) root.getContext());
        RecyclerView list = root.findViewById(listId);
        // Only rows attached by the last layout are searched, which is why layout comes first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + StartApp.texts(list));
    }

    static List<String> texts(View root, int id) {
        layout((Activity) root.getContext());
        return StartApp.texts(root.findViewById(id));
    }

    /**
     * Assumes the view with this id is a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger tap: unlike performClick it does nothing on a disabled view. */
    static void touch(View view) {
        // Both events land at (1,1) inside the view, so an enabled view sees a real tap and a
        // disabled one swallows it without a click.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Stores the JSON with the TeamID and TeamName keys that the followed-teams list reads to
     * build its rows.
     */
    static void followed(AppPreferences prefs, String id, String name) {
        prefs.saveTeam(id, "{\"TeamID\":\"" + id + "\",\"TeamName\":\"" + name + "\"}");
    }

    /**
     * Opens MainActivity as the launcher would, then triggers the drawer item through its menu. It
     * waits for data and lays out, so rows are bound on return.
     */
    static MainActivity mainOn(int navId) {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        StartApp.settle();
        layout(main);
        return main;
    }

    @Test
    public void teamPageShowsTeamAndMatchesAndOpensAMatch() {
        TeamActivity activity = team("1");

        assertEquals(Arrays.asList("Arsenal", "London, Anh", "http://arsenal.example", "+44 20 0000 0101",
                "info@arsenal.example"), Arrays.asList(text(activity, R.id.txt_team_name), text(activity, R.id.txt_address),
                text(activity, R.id.txt_website), text(activity, R.id.txt_phone), text(activity, R.id.txt_email)));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable());
        assertEquals(Arrays.asList("Kết quả", "Lịch thi đấu", "Video"), tabs(activity));
        // Index 1 is "Lịch thi đấu", so the team page opens on the schedule rather than the first
        // tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_page)).getCurrentItem());
        assertTrue(texts(page(activity), R.id.recycler_view).containsAll(Arrays.asList("Arsenal", "Chelsea", "Liverpool")));
        assertTrue(texts(openTab(activity, "Kết quả"), R.id.recycler_view).contains("1 - 2"));

        // The "1 - 0" row on the schedule tab is match 101, which the started intent must carry.
        row(openTab(activity, "Lịch thi đấu"), R.id.recycler_view, "1 - 0").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("PASS_MATCH_ID"));
        MatchDetailActivity detail = start(MatchDetailActivity.class, intent);
        assertTrue(StartApp.texts(layout(detail)).containsAll(Arrays.asList("Arsenal", "Chelsea")));
    }

    @Test
    public void unknownTeamShowsEmptyViewAndFollowRowWaitsForTheTeam() {
        // Team 999 is unknown to the backend, so the screen shows the empty view with reload and
        // hides the loading view.
        TeamActivity unknown = team("999");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.scroll_empty).getVisibility());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ln_loading).getVisibility());
        assertEquals("", text(unknown, R.id.txt_team_name));

        // The follow row works only once the team is known (A11): a tap here starts nothing.
        layout(unknown);
        touch(unknown.findViewById(R.id.ln_alarm));
        // Runs any click the touch posted before the box is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(((CheckBox) unknown.findViewById(R.id.cb_alarm)).isChecked());
        // Waiting for the network as well shows that no follow request was sent.
        StartApp.settle();
        assertFalse(new AppPreferences(unknown).hasTeam("999"));

        // A later answer without the team (an empty body) makes the row wait again.
        TeamActivity known = team("1");
        // An answer without a team turns the row back to waiting, even after team 1 had loaded.
        known.onResult(null);
        layout(known);
        touch(known.findViewById(R.id.ln_alarm));
        StartApp.settle();
        assertFalse(new AppPreferences(known).hasTeam("1"));
    }

    @Test
    public void followedTeamShowsOnFollowedScreenAndUnfollowRemovesIt() throws Exception {
        // Team 3 is Liverpool, the name the followed list shows later.
        TeamActivity activity = team("3");
        CheckBox box = activity.findViewById(R.id.cb_alarm);
        // The box turns on at once and stays on once the server agrees.
        activity.findViewById(R.id.ln_alarm).performClick();
        assertTrue(box.isChecked());
        StartApp.settle();
        AppPreferences prefs = new AppPreferences(activity);
        assertTrue(prefs.hasTeam("3"));
        assertTrue(box.isChecked());

        // With the server out of reach, unfollowing fails and the box is ticked again.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        activity.findViewById(R.id.ln_alarm).performClick();
        // The box turns off before any answer, then turns back on when the request fails.
        assertFalse(box.isChecked());
        StartApp.settle();
        // Points the proxy at the backend again before the next requests, and again for the next
        // test.
        StartApp.startBackend();
        assertTrue(box.isChecked());
        assertTrue(prefs.hasTeam("3"));

        // The schedule drawer item holds the list of followed teams, each row with its own follow
        // box.
        MainActivity main = mainOn(R.id.nav_schedule);
        View list = main.findViewById(R.id.content_frame);
        View liverpool = row(list, R.id.recycler_view_team, "Liverpool");
        assertTrue(((CheckBox) liverpool.findViewById(R.id.cb_alarm)).isChecked());
        liverpool.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertFalse(prefs.hasTeam("3"));

        // A new MainActivity reads the list again, and with no follows left it shows the empty
        // view.
        main = mainOn(R.id.nav_schedule);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_empty).getVisibility());
        assertFalse(StartApp.texts(main.findViewById(R.id.content_frame)).contains("Liverpool"));
    }

    @Test
    public void sixthTeamIsRefusedAndServerRefusalPutsTheBoxBack() {
        // Five teams are stored, the most allowed, so following team 1 would be the sixth.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"5", "6", "7", "8"}) {
            followed(prefs, id, "Đội " + id);
        }
        // The backend does not know id 99, which is what makes the server refuse the unfollow.
        followed(prefs, "99", "Đội đã giải thể");

        TeamActivity activity = team("1");
        activity.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        // The sixth follow is refused locally with a toast, and the box and storage stay
        // unchanged.
        assertEquals("Bạn chỉ theo dõi được tối đa 5 đội", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_alarm)).isChecked());
        assertFalse(prefs.hasTeam("1"));

        // The server does not know team 99: unfollowing it is refused and the box is ticked again.
        MainActivity main = mainOn(R.id.nav_schedule);
        View gone = row(main.findViewById(R.id.content_frame), R.id.recycler_view_team, "Đội đã giải thể");
        gone.findViewById(R.id.ln_alarm).performClick();
        // Unticked at once, and ticked again after the server refuses.
        assertFalse(((CheckBox) gone.findViewById(R.id.cb_alarm)).isChecked());
        StartApp.settle();
        assertTrue(((CheckBox) gone.findViewById(R.id.cb_alarm)).isChecked());
        assertTrue(prefs.hasTeam("99"));
    }

    @Test
    public void leaguePageOpensOnRankingWithHighlightedRows() {
        LeagueActivity activity = league("1", "Ngoại hạng Anh");

        assertEquals("Ngoại hạng Anh", text(activity, R.id.txt_title));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_logo)).getDrawable());
        assertEquals(Arrays.asList("Đội bóng", "Bảng xếp hạng", "Vòng đấu", "Lịch thi đấu"), tabs(activity));
        // Index 1 is "Bảng xếp hạng", so the league page opens on its ranking.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_page)).getCurrentItem());

        View rank = page(activity);
        List<String> shown = texts(rank, R.id.recycler_view);
        // The ranking list starts with the league name before the team rows.
        assertEquals("Ngoại hạng Anh", shown.get(0));
        assertTrue(shown.containsAll(Arrays.asList("Arsenal", "Manchester City", "Chelsea", "Liverpool")));
        // Arsenal's row has the colorRank background and Chelsea's has another, so only some
        // positions are highlighted.
        int highlight = activity.getResources().getColor(R.color.colorRank);
        assertEquals(highlight, ((ColorDrawable) row(rank, R.id.recycler_view, "Arsenal").getBackground()).getColor());
        assertFalse(highlight == ((ColorDrawable) row(rank, R.id.recycler_view, "Chelsea").getBackground()).getColor());
    }

    @Test
    public void leagueTeamsTabFollowsOnRowsAndOpensTeam() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Four stored follows: Arsenal makes five, and Chelsea would be the sixth, so it is
        // refused.
        for (String id : new String[] {"9", "10", "11", "12"}) {
            followed(prefs, id, "Đội " + id);
        }
        LeagueActivity activity = league("1", "Ngoại hạng Anh");
        View teams = openTab(activity, "Đội bóng");

        View arsenal = row(teams, R.id.recycler_view_team, "Arsenal");
        arsenal.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertTrue(prefs.hasTeam("1"));
        assertTrue(((CheckBox) arsenal.findViewById(R.id.cb_alarm)).isChecked());

        View chelsea = row(teams, R.id.recycler_view_team, "Chelsea");
        chelsea.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertEquals("Bạn chỉ theo dõi được tối đa 5 đội", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) chelsea.findViewById(R.id.cb_alarm)).isChecked());
        assertFalse(prefs.hasTeam("2"));

        row(teams, R.id.recycler_view_team, "Liverpool").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A team row opens TeamActivity with that team's id; Liverpool is 3.
        assertEquals("3", intent.getStringExtra("PASS_TEAM_ID"));
        assertEquals("Liverpool", text(start(TeamActivity.class, intent), R.id.txt_team_name));
    }

    @Test
    public void roundTabStepsToAnotherRoundAndFixturesOpenAMatch() {
        // The controller is kept so the test can later take the activity through leaving and
        // coming back.
        ActivityController<LeagueActivity> controller =
                Robolectric.buildActivity(LeagueActivity.class, leagueIntent("1", "Ngoại hạng Anh")).setup();
        StartApp.settle();
        LeagueActivity activity = controller.get();

        View round = openTab(activity, "Vòng đấu");
        assertEquals("Vòng 30", ((TextView) round.findViewById(R.id.txt_game_week)).getText().toString());
        assertTrue(texts(round, R.id.recycler_view).contains("1 - 0"));
        // The next button asks for round 31, which has two matches and none of them "1 - 0".
        round.findViewById(R.id.btn_next).performClick();
        StartApp.settle();
        assertEquals("Vòng 31", ((TextView) round.findViewById(R.id.txt_game_week)).getText().toString());
        assertFalse(texts(round, R.id.recycler_view).contains("1 - 0"));
        assertEquals(2, ((RecyclerView) round.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Back from a match, the pages are built again and keep that round.
        controller.pause().stop().restart().start().resume();
        StartApp.settle();
        round = page(activity);
        assertEquals("Vòng 31", ((TextView) round.findViewById(R.id.txt_game_week)).getText().toString());
        assertFalse(texts(round, R.id.recycler_view).contains("1 - 0"));

        // The fixtures are every coming match, not one round: no round stepper there.
        View fixtures = openTab(activity, "Lịch thi đấu");
        assertEquals(View.GONE, fixtures.findViewById(R.id.ln_game_week).getVisibility());
        // Four rows: the fixtures list every coming match, so it is longer than round 31.
        assertEquals(4, ((RecyclerView) fixtures.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        row(fixtures, R.id.recycler_view, "1 - 0").performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("PASS_MATCH_ID"));
    }

    @Test
    public void cupLeagueShowsResultsAndUnknownLeagueShowsEmptyView() {
        // A cup league shows a "Kết quả" tab where a league with rounds has "Vòng đấu".
        LeagueActivity cup = league("5", "Cúp C1 châu Âu");
        assertEquals(Arrays.asList("Đội bóng", "Bảng xếp hạng", "Kết quả", "Lịch thi đấu"), tabs(cup));
        View results = openTab(cup, "Kết quả");
        assertEquals(View.GONE, results.findViewById(R.id.ln_game_week).getVisibility());
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        LeagueActivity unknown = league("999", "?");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.scroll_empty).getVisibility());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ln_loading).getVisibility());
        // An unknown league never gets a pager adapter; only the empty view with reload is shown.
        assertNull(((ViewPager) unknown.findViewById(R.id.view_page)).getAdapter());
    }

    @Test
    public void popularLeaguesListOpensTheLeaguePage() {
        MainActivity main = mainOn(R.id.nav_league);
        View list = main.findViewById(R.id.content_frame);
        assertTrue(texts(list, R.id.recycler_view).containsAll(Arrays.asList("Ngoại hạng Anh", "La Liga", "Serie A")));
        // The cup league is not in the popular list, though it has its own page.
        assertFalse(texts(list, R.id.recycler_view).contains("Cúp C1 châu Âu"));
        View serieA = row(list, R.id.recycler_view, "Serie A");
        assertNotNull(((ImageView) serieA.findViewById(R.id.iv_logo)).getDrawable());

        serieA.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), intent.getComponent().getClassName());
        LeagueActivity league = start(LeagueActivity.class, intent);
        assertEquals("Serie A", text(league, R.id.txt_title));
        assertNotNull(((ImageView) league.findViewById(R.id.iv_logo)).getDrawable());
        assertTrue(texts(page(league), R.id.recycler_view).contains("Juventus"));
    }

    @Test
    public void teamRefreshShowsFreshPages() throws Exception {
        TeamActivity activity = team("1");
        View video = openTab(activity, "Video");
        // While the videos are locked, the get-link button is shown.
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_get_link).getVisibility());

        // The videos were unlocked (the code saved, as the Video tab's captcha does); then a pull
        // on the team's list refreshes the screen.
        new AppPreferences(activity).saveCodeLive(26);
        View matches = openTab(activity, "Lịch thi đấu");
        // The SwipeRefreshLayout's private listener field is read by reflection, so onRefresh runs
        // as a pull would. This depends on the support library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(matches.findViewById(R.id.ln_refresh))).onRefresh();
        StartApp.settle();

        // After the refresh the Video page is built again: the button is hidden and the list has
        // rows.
        video = openTab(activity, "Video");
        assertEquals(View.GONE, video.findViewById(R.id.btn_get_link).getVisibility());
        assertTrue(texts(video, R.id.recycler_view).size() > 0);
    }
}
