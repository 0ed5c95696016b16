/*
 * Robolectric tests of the lottery screens: MainActivity's drawer entry with its region pages, and
 * LogKqxsActivity with its province spinner and date picker. Each test starts from the backend set
 * up in setUp, drives the UI by clicks, menu actions or direct calls, then uses settleWhile so
 * pending work and answers land before it asserts on table cells and shown texts. Expected headers
 * are built with day(offset), so they follow the device clock rather than fixed dates. serverDown
 * and StartApp.startBackend bracket the failed-load tests, with startBackend in a finally so the
 * retry step and later tests see the backend again.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syvevan.bongda26.model.Kqlog;
import com.syvevan.bongda26.model.Kqxs;
import com.syvevan.bongda26.view.activity.LogKqxsActivity;
import com.syvevan.bongda26.view.adapter.ResultPagerAdapter;
import com.syvevan.bongda26.view.fragment.ResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so a test that called serverDown cannot leave the next one
        // without the backend.
        StartApp.startBackend();
    }

    /** MainActivity as the launcher starts it, then nav_kqxs chosen in the drawer. */
    static Fragment openLottery() {
        // The MAIN plus LAUNCHER intent mirrors a launcher start, and setup() takes the activity
        // through create, start and resume before the drawer is used.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        StartApp.settle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_kqxs, 0);
        // The second settle lets the fragment swap into content_frame finish before the lookup
        // below reads it.
        StartApp.settle();
        Fragment lottery = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits on the page's own loading view, so the returned fragment has finished its first
        // load unless the extra settles run out.
        settleWhile(loading(lottery.getView()));
        return lottery;
    }

    /** Settles, and again while busy holds: under load an answer may come after a quiet spell. */
    static void settleWhile(BooleanSupplier busy) {
        StartApp.settle();
        // At most ten extra settles after the first, eleven in all, so a supplier that never turns
        // false ends the wait instead of hanging and the test's assertions then fail.
        for (int i = 0; i < 10 && busy.getAsBoolean(); i++) {
            StartApp.settle();
        }
    }

    static BooleanSupplier loading(View screen) {
        // The view is looked up on each call, so the check follows the current loading view rather
        // than one read when the supplier was made.
        return () -> screen.findViewById(R.id.ln_loading).getVisibility() == View.VISIBLE;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Two-digit day, two-digit month, four-digit year: offset 0 gives today and -7 the same
        // weekday a week back, in the form the asserted headers use.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(c.getTime());
    }

    static String cell(View layout, int id, int row, int column) {
        // Row and column are zero-based child indexes; a missing table or a child of another type
        // throws, which fails the test.
        TableRow r = (TableRow) ((TableLayout) layout.findViewById(id)).getChildAt(row);
        return ((TextView) r.getChildAt(column)).getText().toString();
    }

    /** Shown cells of the double statistics table. */
    static int doubles(View root) {
        TableLayout table = root.findViewById(R.id.table_tk_12_double);
        int shown = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Counts VISIBLE children only, so cells set INVISIBLE or GONE are left out; the
                // tests expect 4 for the latest northern draw and 10 for the day before.
                shown += row.getChildAt(j).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        return shown;
    }

    static Fragment page(ViewPager pager, int position) {
        // Casts to ResultPagerAdapter, so this throws if the pager holds any other adapter.
        return ((ResultPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    /** A log answer, newest first: a draw of these numbers on each day offset, no statistics. */
    static Kqlog draws(List<String> numbers, int... days) {
        // Dates, draws and statistics lists are added in step, one per offset, so index i of each
        // list describes the same draw; draws(nums, 0, -7) gives today first, then a week back.
        Kqlog log = new Kqlog();
        log.setDt(new ArrayList<>());
        log.setData_log(new ArrayList<>());
        List<Object> stats = new ArrayList<>();
        for (int d : days) {
            Kqxs draw = new Kqxs();
            draw.setData(numbers);
            log.getDt().add(day(d));
            log.getData_log().add(draw);
            // One empty statistics list per draw keeps thongke3 as long as the draw lists.
            stats.add(new ArrayList<>());
        }
        log.setThongke3(stats);
        return log;
    }

    @Test
    public void todaysResultsByRegionWithRefresh() {
        View screen = openLottery().getView();
        ViewPager pager = screen.findViewById(R.id.view_pager);

        // North: one page with header, prizes in reading order, heads and tails, all 12 stats pairs.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Miền Bắc", pager.getAdapter().getPageTitle(0).toString());
        View north = page(pager, 0).getView();
        View mb = north.findViewById(R.id.ln_kqmb);
        assertTrue(StartApp.texts(north).contains("Kết quả xổ số Miền Bắc : " + day(0)));
        assertTrue(StartApp.texts(north).contains("Thống kê " + day(0)));
        assertEquals("97948", cell(mb, R.id.table_kq, 0, 0));
        assertEquals("46", cell(mb, R.id.table_kq, 7, 3));
        assertEquals("3, 5, 8", cell(north, R.id.table_dau, 0, 1));
        assertEquals("0, 1, 2, 6, 8, 9", cell(north, R.id.table_dau, 4, 1));
        assertEquals("4, 6, 9", cell(north, R.id.layout_duoi, 0, 1));
        assertTrue(north.findViewById(R.id.ln_tk).isShown());
        assertFalse(cell(north, R.id.table_tk_12_max, 3, 5).isEmpty());
        assertFalse(cell(north, R.id.table_tk_12_min, 3, 5).isEmpty());
        // Four visible cells here are the two doubles of this draw, two cells per double.
        assertEquals(4, doubles(north));

        // Handed a log, a page moves on from the day it shows; with every draw later, to the oldest.
        ResultFragment northPage = (ResultFragment) page(pager, 0);
        // The first log holds a draw eight days back only; the second holds today and seven days
        // back, and after it the header must show day(-7), the oldest of its draws.
        northPage.showData(draws(Arrays.asList("31935"), -8));
        northPage.showData(draws(Arrays.asList("31935"), 0, -7));
        assertTrue(north.findViewById(R.id.ln_kqxs).isShown());
        assertTrue(StartApp.texts(north).contains("Kết quả xổ số Miền Bắc : " + day(-7)));

        // Centre: a page per province of today's draw, each filling the central/southern table.
        screen.findViewById(R.id.rb_central).performClick();
        // Waits on the screen-level loading view, since the page count changes from 1 to 2 with
        // the region.
        settleWhile(loading(screen));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Đà Nẵng", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Khánh Hòa", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        // Settling lets the pager finish moving to page 1 before its view is read.
        StartApp.settle();
        View khanhHoa = page(pager, 1).getView();
        assertTrue(StartApp.texts(khanhHoa).contains("Kết quả xổ số Khánh Hòa : " + day(0)));
        assertEquals("41", cell(khanhHoa.findViewById(R.id.ln_kqmtmn), R.id.table_kq, 0, 0));
        assertEquals("582303", cell(khanhHoa.findViewById(R.id.ln_kqmtmn), R.id.table_kq, 9, 0));
        assertTrue(khanhHoa.findViewById(R.id.ln_tk).isShown());

        // Pull-to-refresh on a page reloads the region through KqxsFragment and keeps the page.
        ((SwipeRefreshLayout.OnRefreshListener) page(pager, 1)).onRefresh();
        settleWhile(loading(screen));
        assertEquals(1, pager.getCurrentItem());
        // A different view object shows the page was rebuilt by the reload, while getCurrentItem
        // staying 1 shows the selection survived it.
        assertNotSame(khanhHoa, page(pager, 1).getView());
        assertTrue(StartApp.texts(page(pager, 1).getView()).contains("Kết quả xổ số Khánh Hòa : " + day(0)));

        // South: the provinces under the codes of listMaTinh.
        screen.findViewById(R.id.rb_south).performClick();
        settleWhile(loading(screen));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("TP. Hồ Chí Minh", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Đồng Tháp", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("Cần Thơ", pager.getAdapter().getPageTitle(2).toString());
        assertTrue(StartApp.texts(page(pager, 0).getView()).contains("Kết quả xổ số TP. Hồ Chí Minh : " + day(0)));
        assertEquals("72", cell(page(pager, 0).getView().findViewById(R.id.ln_kqmtmn), R.id.table_kq, 0, 0));
    }

    @Test
    public void todaysResultsUnreachableShowEmptyTextAndTapReloads() throws Exception {
        // The first load fails against the closed port; the finally restores the backend even if
        // opening throws, so the tap below can load.
        serverDown();
        View screen;
        try {
            screen = openLottery().getView();
        } finally {
            StartApp.startBackend();
        }
        View empty = screen.findViewById(R.id.txt_empty);
        assertTrue(empty.isShown());
        assertEquals("Không có dữ liệu", ((TextView) empty).getText().toString());
        assertFalse(screen.findViewById(R.id.view_pager).isShown());

        // Tapping the empty text retries; once settled the text hides and page 0 holds the
        // northern header, the region the screen opens on.
        empty.performClick();
        settleWhile(loading(screen));
        assertFalse(empty.isShown());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(StartApp.texts(page(pager, 0).getView()).contains("Kết quả xổ số Miền Bắc : " + day(0)));
    }

    static void pickDate(LogKqxsActivity log, int offset) {
        // Takes the most recently shown dialog, so each call must follow the calendar click that
        // opened it.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so it passes through
        // unchanged.
        dialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleWhile(refreshing(log));
    }

    /** The intent of the log button on the lottery screen, opened from the drawer. */
    static Intent logIntent() {
        Fragment lottery = openLottery();
        lottery.getView().findViewById(R.id.btn_log_kqxs).performClick();
        // getNextStartedActivity hands back the intent the click recorded; Robolectric does not
        // start LogKqxsActivity itself, so callers build it from this intent.
        Intent intent = shadowOf(lottery.getActivity()).getNextStartedActivity();
        assertEquals(LogKqxsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Points the app at a closed port; StartApp.startBackend() points it back. */
    static void serverDown() throws IOException {
        // Port 0 lets the OS choose a free port, and the socket closes at the end of the try, so
        // nothing listens there afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    static void pickProvince(LogKqxsActivity log, int position) {
        Toolbar toolbar = log.findViewById(R.id.toolbar);
        // The spinner lives in the action view of the action_tinh toolbar item, not in the content
        // layout.
        AppCompatSpinner spinner = toolbar.getMenu().findItem(R.id.action_tinh).getActionView().findViewById(R.id.spinner);
        // The two-argument form selects through layout as a tap does; Robolectric's one-argument
        // form calls the listener at once with no selected view.
        spinner.setSelection(position, false);
        settleWhile(refreshing(log));
    }

    static BooleanSupplier refreshing(LogKqxsActivity log) {
        // Reads isRefreshing on each call, so settleWhile stops as soon as the indicator is
        // cleared.
        return () -> ((SwipeRefreshLayout) log.findViewById(R.id.ln_refresh)).isRefreshing();
    }

    @Test
    public void logByProvinceAndDate() {
        // Built from the log button's intent, so the activity starts as that button would start
        // it.
        LogKqxsActivity log = Robolectric.buildActivity(LogKqxsActivity.class, logIntent()).setup().get();
        settleWhile(refreshing(log));
        View root = log.getWindow().getDecorView();
        View mb = root.findViewById(R.id.ln_kqmb);
        View mtmn = root.findViewById(R.id.ln_kqmtmn);

        // The latest draw of the north, two doubles in it.
        assertEquals("KQXS ngày", log.getSupportActionBar().getTitle().toString());
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Miền Bắc : " + day(0)));
        assertEquals("97948", cell(mb, R.id.table_kq, 0, 0));
        assertTrue(root.findViewById(R.id.ln_tk).isShown());
        assertEquals(4, doubles(root));

        // The date picker stops at today; yesterday's draw has five doubles, all shown.
        Toolbar toolbar = log.findViewById(R.id.toolbar);
        View calendar = toolbar.getMenu().findItem(R.id.action_calendar).getActionView();
        calendar.performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // getMaxDate is in milliseconds; formatted it must equal today's string.
        assertEquals(day(0), new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(picker.getMaxDate())));
        pickDate(log, -1);
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Miền Bắc : " + day(-1)));
        assertEquals("31935", cell(mb, R.id.table_kq, 0, 0));
        // Ten cells for the five doubles, two per double as above.
        assertEquals(10, doubles(root));

        // Another province opens on its latest draw, in the central/southern table.
        pickProvince(log, 2);
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Khánh Hòa : " + day(0)));
        assertTrue(mtmn.isShown());
        assertFalse(mb.isShown());
        assertEquals("41", cell(mtmn, R.id.table_kq, 0, 0));

        // A day between draws shows the one before it; a day before every draw shows the empty text.
        calendar.performClick();
        pickDate(log, -3);
        // Offset -3 lies between the draws at 0 and -7, so the draw at -7 shows, first cell 93.
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Khánh Hòa : " + day(-7)));
        assertEquals("93", cell(mtmn, R.id.table_kq, 0, 0));
        calendar.performClick();
        // Ten days back finds no draw, so ln_kqxs hides and the empty text shows.
        pickDate(log, -10);
        assertTrue(root.findViewById(R.id.txt_empty).isShown());
        assertFalse(root.findViewById(R.id.ln_kqxs).isShown());

        // A long press goes back to the latest draw; refresh loads it again.
        calendar.performLongClick();
        settleWhile(refreshing(log));
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Khánh Hòa : " + day(0)));
        TextView first = (TextView) ((TableRow) ((TableLayout) mtmn.findViewById(R.id.table_kq)).getChildAt(0)).getChildAt(0);
        // Blanking the cell makes the refresh visible: after onRefresh the cell must read 41
        // again.
        first.setText("");
        log.onRefresh();
        settleWhile(refreshing(log));
        assertEquals("41", first.getText().toString());

        // A shorter list, as of a draw still running, clears the cells past its end.
        log.showLogData(draws(Arrays.asList("41", "445"), 0));
        assertEquals("445", cell(mtmn, R.id.table_kq, 1, 0));
        assertEquals("", cell(mtmn, R.id.table_kq, 2, 0));
    }

    @Test
    public void logAsksForTheProvincePickedAfterAFailedFirstLoad() throws Exception {
        // Taken before serverDown, since logIntent opens the lottery screen and needs the backend.
        Intent intent = logIntent();
        serverDown();
        LogKqxsActivity log;
        try {
            log = Robolectric.buildActivity(LogKqxsActivity.class, intent).setup().get();
            settleWhile(refreshing(log));
        } finally {
            StartApp.startBackend();
        }
        View root = log.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.txt_empty).isShown());
        // This pick comes after the backend is back, and the Khánh Hòa header shows the chosen
        // province was loaded rather than the first one.
        pickProvince(log, 2);
        assertTrue(StartApp.texts(root).contains("Kết quả xổ số Khánh Hòa : " + day(0)));
    }
}
