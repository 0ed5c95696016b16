/*
 * Robolectric tests for match reminders and search. Ticking a match row's alarm saves the match in
 * AppPreferences and subscribes to its "match_<id>" messaging topic, and the followed screen lists
 * saved matches and followed teams. When loaded, that screen drops any match that has already
 * kicked off, both from the preferences and from its topic. At most five matches can be followed,
 * and started ones cannot be. Search lists leagues and, under them, the matches whose team names
 * contain the query. launch, open, dayList and text come from MatchDetailTest; drawer picks a
 * navigation item and returns the fragment then in content_frame.
 */
package com.syvevan.bongda26;

import static com.syvevan.bongda26.MatchDetailTest.dayList;
import static com.syvevan.bongda26.MatchDetailTest.launch;
import static com.syvevan.bongda26.MatchDetailTest.open;
import static com.syvevan.bongda26.MatchDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.activity.TeamActivity;
import com.syvevan.bongda26.view.fragment.ScheduleFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reminders from the match rows, search and the followed screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FollowedSearchTest {

    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
    }

    /** Picks a drawer item as a tap does and returns the screen it shows. */
    static Fragment drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Settling first lets the fragment transaction run, so the lookup returns the newly shown
        // screen.
        StartApp.settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out; the tall screen set
        // on the class keeps the touched rows laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void followedScreenShowsSavedFutureMatchesAndTeams() {
        MainActivity main = launch();
        AppPreferences prefs = new AppPreferences(main);
        View empty = drawer(main, R.id.nav_schedule).getView().findViewById(R.id.scroll_empty);
        // Nothing is followed yet, so the followed screen starts on its empty view.
        assertEquals(View.VISIBLE, empty.getVisibility());

        drawer(main, R.id.nav_match);
        RecyclerView day = dayList(main, 3);
        row(day, 1).findViewById(R.id.ln_alarm).performClick();
        row(day, 2).findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        // Rows 1 and 2 of this day list hold matches 301 and 302, as the saved ids show.
        assertTrue(prefs.hasMatch("301") && prefs.hasMatch("302"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("match_301"));
        // A team is followed from the alarm on its own screen, not from a list row.
        TeamActivity napoli = open(TeamActivity.class, new Intent(main, TeamActivity.class).putExtra("PASS_TEAM_ID", "12"));
        napoli.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        // Time passes: Chelsea - Manchester City kicked off yesterday.
        SharedPreferences saved = main.getSharedPreferences("file_schedule_match_v3", 0);
        String yesterday = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
        // The stored JSON for match 302 has its "date" value replaced with yesterday's dd/MM/yyyy
        // date (86400000 ms is one day), so the followed screen treats that match as past.
        saved.edit().putString("302", saved.getString("302", "").replaceAll("\"date\":\"[^\"]*\"", "\"date\":\"" + yesterday + "\"")).commit();

        ScheduleFragment2 followed = (ScheduleFragment2) drawer(main, R.id.nav_schedule);
        View screen = followed.getView();
        RecyclerView matches = screen.findViewById(R.id.recycler_view), teams = screen.findViewById(R.id.recycler_view_team);
        // With one future match and one team saved, the empty view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_empty).getVisibility());
        assertEquals(1, matches.getAdapter().getItemCount());
        assertEquals("Liverpool", text(row(matches, 0), R.id.txt_home_name));
        // Loading the followed screen is what drops the past match 302, from the preferences and
        // from its topic alike.
        assertFalse(prefs.hasMatch("302"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("match_302"));
        assertEquals(1, teams.getAdapter().getItemCount());
        assertEquals("Napoli", text(row(teams, 0), R.id.txt_name));

        row(teams, 0).performClick();
        TeamActivity team = open(TeamActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Napoli", text(team, R.id.txt_team_name));
        row(matches, 0).performClick();
        // A match row opens its detail screen with the match id in "PASS_MATCH_ID".
        assertEquals("301", shadowOf(main).getNextStartedActivity().getStringExtra("PASS_MATCH_ID"));

        // Unticking cancels the reminder; the next refresh leaves only the team.
        row(matches, 0).findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        // Unticking on the followed screen cancels both the saved match and its topic at once.
        assertFalse(prefs.hasMatch("301"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("match_301"));
        // The list is only rebuilt on refresh. Afterwards the match list is hidden while the team
        // list stays visible.
        followed.onRefresh();
        StartApp.settle();
        assertEquals(View.GONE, matches.getVisibility());
        assertEquals(View.VISIBLE, teams.getVisibility());
    }

    @Test
    public void aStartedOrASixthMatchIsRefused() {
        MainActivity main = launch();
        AppPreferences prefs = new AppPreferences(main);
        // Today's live Arsenal - Chelsea: its alarm cannot be tapped.
        assertFalse(row(dayList(main, 0), 1).findViewById(R.id.ln_alarm).isEnabled());

        RecyclerView day3 = dayList(main, 3);
        // Four matches from one day plus one from another make the five allowed.
        for (int position : new int[] {1, 2, 4, 5}) {
            row(day3, position).findViewById(R.id.ln_alarm).performClick();
        }
        RecyclerView day4 = dayList(main, 1);
        row(day4, 1).findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertEquals(5, prefs.getMatches().size());

        View sixth = row(day4, 2);
        // A sixth tap is refused: the limit message shows, the checkbox is unticked again, and the
        // count stays at 5.
        sixth.findViewById(R.id.ln_alarm).performClick();
        StartApp.settle();
        assertEquals("Bạn chỉ theo dõi được tối đa 5 trận", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) sixth.findViewById(R.id.cb_alarm)).isChecked());
        assertEquals(5, prefs.getMatches().size());
    }

    @Test
    public void searchListsMatchingLeaguesAndMatchesAndOpensThem() {
        MainActivity main = launch();
        View screen = drawer(main, R.id.nav_search).getView();
        // The search box is the toolbar's action view. setQuery with true submits the query just
        // as pressing search does.
        SearchView box = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "in": Inter in Serie A, Paris Saint-Germain in the Cúp C1.
        box.setQuery("in", true);
        StartApp.settle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_empty).getVisibility());
        // The seven rows mix league headers and matches: row 0 is the league Serie A, row 1 an
        // Inter match, row 4 the league Cúp C1 châu Âu. Arsenal does not contain "in", so it is
        // absent.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Serie A", text(row(list, 0), R.id.txt_name));
        assertEquals("Cúp C1 châu Âu", text(row(list, 4), R.id.txt_name));
        assertFalse(StartApp.texts(list).contains("Arsenal"));

        row(list, 0).performClick();
        LeagueActivity league = open(LeagueActivity.class, shadowOf(main).getNextStartedActivity());
        // A league row opens LeagueActivity with the league id as a string extra, here "3" for
        // Serie A.
        assertEquals("3", league.getIntent().getStringExtra("PASS_LEAGUE_ID"));
        assertTrue(StartApp.texts(league.getWindow().getDecorView()).contains("Serie A"));
        row(list, 1).performClick();
        MatchDetailActivity detail = open(MatchDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(text(detail, R.id.txt_home_name).equals("Inter") || text(detail, R.id.txt_away_name).equals("Inter"));

        // Nothing found: the empty view shows, covering the earlier rows.
        box.setQuery("zzz", true);
        StartApp.settle();
        View empty = screen.findViewById(R.id.scroll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view's background must be opaque so the earlier results beneath it do not show
        // through.
        assertEquals(PixelFormat.OPAQUE, empty.getBackground().getOpacity());
    }
}
