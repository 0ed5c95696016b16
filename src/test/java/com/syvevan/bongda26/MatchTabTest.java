package com.syvevan.bongda26;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.syvevan.bongda26.view.adapter.DatePagerAdapter;
import com.syvevan.bongda26.view.fragment.MatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The match tab: matches by day, the date picker and the ongoing filter. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {

    /** The queries of the match-list requests the app sends, in order. */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    ProxySelector before;
    volatile boolean offline;
    int closedPort;
    MainActivity activity;
    ViewPager pager;
    DatePagerAdapter dates;

    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
        // Every http:// URL the app opens asks the default ProxySelector for its way.
        before = ProxySelector.getDefault();
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith("/match/result-v3")) {
                    requests.add(uri.getQuery());
                }
                return offline ? Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort))) : before.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                before.connectFailed(uri, sa, e);
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StartApp.settle();
        pager = activity.findViewById(R.id.view_pager);
        dates = (DatePagerAdapter) pager.getAdapter();
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(before);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    View page(int position) {
        return dates.getCachedFragment(position).getView();
    }

    String shownDate() {
        return dates.getCachedFragment(pager.getCurrentItem()).getArguments().getString("PASS_DATE");
    }

    boolean asked(String status, String date, int page) {
        return requests.contains("status=" + status + "&date=" + date + "&page=" + page
                + "&code=1992&lang=vi&item=10");
    }

    void pullDown(int position) {
        SwipeRefreshLayout refresh = page(position).findViewById(R.id.ln_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        StartApp.settle();
    }

    View action(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id).getActionView();
    }

    static int pixel(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void tabListsTheDaysMatchesPagesOnAndReloads() {
        assertEquals(50, pager.getCurrentItem());
        assertEquals("Hôm qua", dates.getPageTitle(49).toString());
        assertEquals("Ngày mai", dates.getPageTitle(51).toString());
        assertTrue(asked("5", day(0), 0));

        RecyclerView list = page(50).findViewById(R.id.recycler_view);
        List<String> shown = StartApp.texts(list);
        // League header, then its matches: live minute and mark, score, odds; an upcoming time.
        assertEquals("Ngoại hạng Anh", shown.get(0));
        assertEquals(Arrays.asList("63'", "Live", "18:30", "Theo dõi", "Arsenal", "1 - 0", "Chelsea",
                "0.95", "0:1/4"), shown.subList(1, 10));
        assertTrue(shown.containsAll(Arrays.asList("Liverpool", "23:00", "Manchester City")));
        // Logos are the served images: the league's and Arsenal's colours.
        assertEquals(0xFF3D195B, pixel(list.findViewHolderForAdapterPosition(0).itemView, R.id.iv_logo));
        assertEquals(0xFFEF0107, pixel(list.findViewHolderForAdapterPosition(1).itemView, R.id.iv_logo_home));

        // Ten matches fill the first page; reaching the end asks for the next one.
        assertFalse(shown.contains("Borussia Dortmund"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartApp.settle();
        assertTrue(asked("5", day(0), 1));
        shown = StartApp.texts(list);
        assertTrue(shown.containsAll(Arrays.asList("90+3'", "Bayern München", "Borussia Dortmund")));

        // Pull-to-refresh: the layout's listener starts again from the first page.
        requests.clear();
        pullDown(50);
        assertTrue(asked("5", day(0), 0));

        // Another day loads its own date; a day without matches shows the empty view.
        assertEquals(View.VISIBLE, page(51).findViewById(R.id.scroll_empty).getVisibility());
        assertEquals(View.GONE, page(50).findViewById(R.id.scroll_empty).getVisibility());
        pager.setCurrentItem(47);
        StartApp.settle();
        assertTrue(asked("5", day(-3), 0));
        assertTrue(StartApp.texts(page(47)).containsAll(Arrays.asList("Serie A", "Inter", "1 - 2", "AC Milan")));

        // With the server out of reach (and its fallback), the page says so and shows the empty view.
        offline = true;
        pullDown(47);
        assertEquals(View.VISIBLE, page(47).findViewById(R.id.scroll_empty).getVisibility());
        assertEquals("Không có kết nối mạng", ShadowToast.getTextOfLatestToast());
    }

    void pick(Calendar c) {
        action(R.id.action_calendar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle();
    }

    static Calendar date(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);
        return c;
    }

    @Test
    public void calendarShowsThePickedDayAndLongPressReturnsToToday() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar far = Calendar.getInstance();
        far.add(Calendar.DATE, 50);
        // 50 days on is one past the last page: the pages are rebuilt around it.
        pick(far);
        assertEquals(day(50), shownDate());
        assertTrue(asked("5", day(50), 0));

        // The dialog opens on the shown day.
        action(R.id.action_calendar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(far.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        assertEquals(far.get(Calendar.MONTH), dialog.getDatePicker().getMonth());
        dialog.dismiss();

        // From a base 50 days back, today is again one past the last page.
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DATE, -50);
        pick(back);
        assertEquals(day(-50), shownDate());
        assertTrue(action(R.id.action_calendar).performLongClick());
        StartApp.settle();
        assertEquals(day(0), shownDate());
        assertEquals("Hôm nay", dates.getPageTitle(pager.getCurrentItem()).toString());

        // Days of another year are told apart from the same day of this year.
        pick(date(year + 1, Calendar.JANUARY, 10));
        assertEquals("10-01-" + (year + 1), shownDate());
        assertTrue(dates.getPageTitle(pager.getCurrentItem()).toString()
                .endsWith("10/01/" + String.valueOf(year + 1).substring(2)));
        assertTrue(asked("5", "10-01-" + (year + 1), 0));
        pick(date(year, Calendar.JANUARY, 20));
        assertEquals("20-01-" + year, shownDate());
        // The day after New Year's Eve is the next page.
        pick(date(year + 2, Calendar.DECEMBER, 31));
        pick(date(year + 3, Calendar.JANUARY, 1));
        assertEquals(51, pager.getCurrentItem());
        assertEquals("01-01-" + (year + 3), shownDate());
    }

    @Test
    public void ongoingFilterListsLiveMatchesAndRefreshesOnItsTimer() {
        View ongoing = action(R.id.action_ongoing);
        CheckBox check = ongoing.findViewById(R.id.checked_ongoing);
        assertEquals(Arrays.asList("Live", "4"), StartApp.texts(ongoing));
        RecyclerView list = page(50).findViewById(R.id.recycler_view);

        ongoing.performClick();
        StartApp.settle();
        assertTrue(check.isChecked());
        assertTrue(asked("0", day(0), 0));
        List<String> shown = StartApp.texts(list);
        assertTrue(shown.containsAll(Arrays.asList("Arsenal", "Atlético Madrid")));
        assertFalse(shown.contains("Liverpool"));
        assertFalse(shown.contains("Real Madrid"));

        // Ticked, the page asks again every 15 s, once, even when set to live again.
        ((MatchFragment) dates.getCachedFragment(50)).setPeriod("0");
        StartApp.settle();
        requests.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        StartApp.settle();
        assertEquals(1, requests.size());
        assertTrue(asked("0", day(0), 0));

        // Unticked: every match again and the timer stops.
        ongoing.performClick();
        StartApp.settle();
        assertFalse(check.isChecked());
        assertTrue(StartApp.texts(list).contains("Liverpool"));
        requests.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        StartApp.settle();
        assertEquals(Collections.emptyList(), requests);

        // A day with nothing playing hides the count and leaves the filter off.
        pager.setCurrentItem(51);
        StartApp.settle();
        assertEquals(Collections.singletonList("Live"), StartApp.texts(ongoing));
        ongoing.performClick();
        StartApp.settle();
        assertFalse(check.isChecked());
        assertFalse(asked("0", day(1), 0));

        // Set to live there all the same, a pull-down with nothing live stops the timer.
        ((MatchFragment) dates.getCachedFragment(51)).setPeriod("0");
        StartApp.settle();
        pullDown(51);
        requests.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        StartApp.settle();
        assertEquals(Collections.emptyList(), requests);
    }
}
