/*
 * Robolectric tests of MainActivity started as from the launcher: the first screen with its
 * toolbar and checked drawer item, drawer navigation into content_frame, the first screen chosen
 * by an intent extra or the saved navigator, and the back-press exit popup. Each test launches
 * through launch(), which settles once after setup(), and reads the shown fragment from
 * content_frame. Several tests write AppPreferences for the application context and launch again,
 * so saved settings and the intro flag carry from one launch to the next within a test.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.PopupWindow;

import com.android.volley.NetworkDispatcher;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.view.fragment.InfoFragment;
import com.syvevan.bongda26.view.fragment.KqxsFragment;
import com.syvevan.bongda26.view.fragment.LeaguePopularFragment;
import com.syvevan.bongda26.view.fragment.LiveFragment;
import com.syvevan.bongda26.view.fragment.MatchTabFragment;
import com.syvevan.bongda26.view.fragment.ScheduleFragment2;
import com.syvevan.bongda26.view.fragment.SearchFragment;
import com.syvevan.bongda26.view.fragment.SettingFragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // Adds MAIN and LAUNCHER to the caller's intent, so extras such as PASS_NAVIGATOR can ride
        // on a launcher start.
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // One settle lets the first screen's requests answer before callers assert on its lists.
        StartApp.settle();
        return controller;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's NetworkDispatcher threads are the request queue workers; comparing sets
            // before and after a launch isolates those it started.
            if (thread instanceof NetworkDispatcher) threads.add(thread);
        }
        return threads;
    }

    @Test
    public void launcherShowsTodaysMatchesWithToolbarAndNavigation() throws InterruptedException {
        Set<Thread> before = volleyThreads();
        MainActivity activity = launch(new Intent()).get();
        // Each answered request stops its queue's threads.
        Set<Thread> started = volleyThreads();
        // Removing the threads seen before leaves only this launch's, so threads left by other
        // tests cannot fail the check.
        started.removeAll(before);
        for (Thread thread : started) {
            // Each new dispatcher gets two seconds to end, and one still alive fails the test.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }

        assertNotNull(activity.getSupportActionBar());
        assertEquals("Trận đấu", activity.getSupportActionBar().getTitle().toString());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_match).isChecked());

        assertTrue(shown(activity) instanceof MatchTabFragment);
        ViewPager pager = shown(activity).getView().findViewById(R.id.view_pager);
        assertEquals("Hôm nay", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()))
                .getView().findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 1);

        // The version answer's admin ids, shifted by one name; the device token is the one kept.
        assertEquals("admin-0", MainActivity.adminId1);
        assertEquals("admin-3", MainActivity.adminId4);
        assertFalse(AppBase.deviceToken.isEmpty());
        // The token held in AppBase must equal the one AppPreferences stores.
        assertEquals(AppBase.deviceToken, new AppPreferences(activity).getGcmToken());

        // The intro popup shows on the first start only.
        PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(intro);
        assertFalse(new AppPreferences(activity).isFirstIntroduce());
        // A second launch that shows no popup leaves the latest popup the same object, which is
        // how the test sees the intro is not shown again.
        launch(new Intent());
        assertSame(intro, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void eachDrawerItemOpensItsScreenInTheContentFrame() {
        MainActivity activity = launch(new Intent()).get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Pairs of drawer item id and expected fragment class; nav_match comes last, so the loop
        // also checks returning to the first screen.
        Object[][] screens = {{R.id.nav_live, LiveFragment.class}, {R.id.nav_league, LeaguePopularFragment.class},
                {R.id.nav_kqxs, KqxsFragment.class}, {R.id.nav_schedule, ScheduleFragment2.class},
                {R.id.nav_search, SearchFragment.class}, {R.id.nav_setting, SettingFragment.class},
                {R.id.nav_info, InfoFragment.class}, {R.id.nav_match, MatchTabFragment.class}};
        for (Object[] screen : screens) {
            MenuItem item = nav.getMenu().findItem((Integer) screen[0]);
            // Calls the listener directly, then settles so the fragment swap is done before the
            // class check.
            activity.onNavigationItemSelected(item);
            StartApp.settle();
            assertEquals(screen[1], shown(activity).getClass());
            assertTrue(item.isChecked());
            // The activity title must follow the chosen item's title.
            assertEquals(item.getTitle().toString(), activity.getTitle().toString());
        }
    }

    @Test
    public void firstScreenComesFromTheExtraElseTheSetting() {
        MainActivity live = launch(new Intent().putExtra("PASS_NAVIGATOR", R.id.nav_live)).get();
        assertTrue(shown(live) instanceof LiveFragment);

        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // The saved navigator decides the first screen when no PASS_NAVIGATOR extra is given.
        prefs.setDefaultNavigator(R.id.nav_kqxs);
        MainActivity kqxs = launch(new Intent()).get();
        assertTrue(shown(kqxs) instanceof KqxsFragment);
        // ResultFragment finds the lottery screen by its class name.
        assertNotNull(kqxs.getSupportFragmentManager().findFragmentByTag(KqxsFragment.class.getName()));

        // With a saved navigator matching no drawer screen, the launch falls back to the match
        // tabs.
        prefs.setDefaultNavigator(12345);
        assertTrue(shown(launch(new Intent()).get()) instanceof MatchTabFragment);
    }

    @Test
    public void backAsksBeforeLeavingWhenTheExitSettingIsOn() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Marking the intro done keeps its popup away, so the latest popup stays null until back
        // is pressed and each one read afterwards is the exit popup.
        prefs.markIntroduced();
        MainActivity activity = launch(new Intent()).get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        activity.onBackPressed();
        PopupWindow cancelled = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel hides the popup and leaves the activity running.
        cancelled.getContentView().findViewById(R.id.txt_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        // The other-apps and review items each start an activity while the popup stays up; only
        // the exit item then finishes the activity.
        exit.getContentView().findViewById(R.id.ln_other_app).performClick();
        assertEquals("https://apps.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.getContentView().findViewById(R.id.txt_review).performClick();
        assertEquals("market://details?id=com.syvevan.bongda26",
                shadowOf(activity).getNextStartedActivity().getDataString());
        exit.getContentView().findViewById(R.id.txt_exit).performClick();
        assertTrue(activity.isFinishing());

        // With the exit setting off, back finishes the activity at once.
        prefs.setExitNotification(false);
        MainActivity quiet = launch(new Intent()).get();
        quiet.onBackPressed();
        assertTrue(quiet.isFinishing());
    }
}
