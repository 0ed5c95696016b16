/*
 * Robolectric tests for the Live channel list and for the Video tabs of match and team screens.
 * The list is fetched with the stored live code, which is -1 until unlocked. The get-link button
 * opens a popup captcha, and a right answer stores the server's code 26 and reloads with each
 * channel's links. A channel tap opens VideoPlayerActivity, MediaPlayerActivity or
 * YoutubePlayerActivity depending on the stored player type and the url. Of the helpers, unlock
 * finds the popup's current captcha by reflection on the OK button's listener and tries numeric
 * answers until one is accepted; row, tapTab and videoPage find laid-out rows, tabs and the shown
 * Video page.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.syvevan.bongda26.model.ChannelData;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.captcha.CaptchaBase;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.activity.TeamActivity;
import com.syvevan.bongda26.view.exoplayer.MediaPlayerActivity;
import com.syvevan.bongda26.view.exoplayer.VideoPlayerActivity;
import com.syvevan.bongda26.view.fragment.LiveFragment;
import com.syvevan.bongda26.view.fragment.MatchVideoFragment;
import com.syvevan.bongda26.view.youtube.YoutubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
// Tall enough that every channel row is laid out.
@Config(qualifiers = "h2000dp")
public class LiveChannelsTest {

    /**
     * Stream urls in the player intents are expected to start with this backend prefix.
     */
    static final String STREAM = "http://backend.example:8080/d808_s/stream/";
    /**
     * A fresh AppPreferences is made over the application for each test, so it reads the same
     * stored values as the app's screens.
     */
    AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /** MainActivity as the launcher starts it, then the drawer's Live item. */
    static ActivityController<MainActivity> openLive() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The first settle lets the launch finish before the Live item is picked; the second lets
        // the channel answer arrive.
        StartApp.settle();
        ((NavigationView) c.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_live, 0);
        StartApp.settle();
        return c;
    }

    /**
     * Only laid-out children are searched. If none matches, the error lists every text shown, to
     * help find the cause.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + StartApp.texts(list));
    }

    static List<String> links(View row) {
        // The parent of txt_link1 holds all of a row's link buttons, so this returns their labels
        // in order.
        return StartApp.texts((View) row.findViewById(R.id.txt_link1).getParent());
    }

    /** The captcha the shown popup's OK button checks the field against (the popup's own object). */
    static CaptchaBase captcha(View ok) throws IllegalAccessException {
        View.OnClickListener listener = shadowOf(ok).getOnClickListener();
        // The field is found by its type rather than by a name. Reading slot 0 of that one-element
        // array each time gives the captcha now in use, which changes after a wrong answer.
        for (Field f : listener.getClass().getDeclaredFields()) {
            if (f.getType() == CaptchaBase[].class) {
                f.setAccessible(true);
                return ((CaptchaBase[]) f.get(listener))[0];
            }
        }
        throw new AssertionError("no captcha");
    }

    static String answer(CaptchaBase captcha) {
        // Tries 0 to 81 in turn and returns the first answer checkAnswer accepts; if none is
        // accepted, the test fails.
        for (int i = 0; i <= 81; i++) {
            if (captcha.checkAnswer(String.valueOf(i))) {
                return String.valueOf(i);
            }
        }
        throw new AssertionError("no answer");
    }

    /** Taps the get-link button and answers its captcha rightly. */
    static void unlock(View getLink) throws IllegalAccessException {
        getLink.performClick();
        // The popup is the latest one the application showed, so this must come right after the
        // tap that opens it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View ok = popup.findViewById(R.id.txt_ok);
        ((EditText) popup.findViewById(R.id.et_captcha)).setText(answer(captcha(ok)));
        ok.performClick();
        StartApp.settle();
    }

    static void tapTab(Activity activity, String title) {
        // The first child of the tabs view holds one child per tab; the tab whose texts contain
        // the title is clicked.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (StartApp.texts(strip.getChildAt(i)).contains(title)) {
                strip.getChildAt(i).performClick();
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    static View videoPage(AppCompatActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only an added fragment with a view counts, so a Video fragment that is not shown is
            // skipped.
            if (f instanceof MatchVideoFragment && f.isAdded() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no video page");
    }

    @Test
    public void liveListShowsChannelsUnderGroupsAndReloads() {
        ActivityController<MainActivity> controller = openLive();
        MainActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View getLink = a.findViewById(R.id.btn_get_link);
        // The date is formatted as dd/MM in the default locale, the same way the channel rows show
        // it.
        String today = new SimpleDateFormat("dd/MM", Locale.getDefault()).format(new Date());
        // The list begins with a group header; then each match gives its name, time and date.
        assertEquals(Arrays.asList("Ngoại hạng Anh", "Arsenal vs Chelsea", "18:30", today,
                "Liverpool vs Manchester City", "23:00", today, "La Liga"), StartApp.texts(list).subList(0, 8));
        assertTrue(StartApp.texts(list).containsAll(Arrays.asList("Kênh 24/7", "Bóng đá TV", "Thể thao 1")));
        // Asked with the stored code (-1, not the server's 26): no extra links, the get-link button shows.
        assertFalse(StartApp.texts(list).contains("Link 1"));
        assertTrue(getLink.isShown());

        // Coming back reloads with the code stored meanwhile (as a match's Video tab stores it).
        prefs.saveCodeLive(26);
        // The activity is taken round to resume again, which must reload using the code stored
        // while it was away.
        controller.pause().stop().restart().start().resume();
        StartApp.settle();
        assertEquals(Arrays.asList("Link 1", "Link 2", "Link 3"), links(row(list, "Arsenal vs Chelsea")));
        assertFalse(getLink.isShown());

        // Pull-to-refresh reloads too; the spinner stops with the answer.
        prefs.saveCodeLive(-1);
        SwipeRefreshLayout refresh = a.findViewById(R.id.ln_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        StartApp.settle();
        assertFalse(StartApp.texts(list).contains("Link 1"));
        assertTrue(getLink.isShown());
        assertFalse(refresh.isRefreshing());

        // An answer without channels shows the empty view.
        LiveFragment live = (LiveFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A served answer is fed straight to onResult, and its empty channels array must bring up
        // the empty view.
        live.onResult(new Gson().fromJson("{\"channels\":[],\"info\":{\"code\":26}}", ChannelData.class));
        assertTrue(a.findViewById(R.id.scroll_empty).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void captchaUnlocksTheChannelLinks() throws Exception {
        MainActivity a = openLive().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View getLink = a.findViewById(R.id.btn_get_link);

        // Cancel leaves all as it was.
        getLink.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_cancel).performClick();
        // Cancel closes the popup and stores nothing, so the code stays -1 and the get-link button
        // stays shown.
        assertFalse(popup.isShowing());
        assertEquals(-1, prefs.getCodeLive());
        assertTrue(getLink.isShown());

        // A wrong answer: its message, a new puzzle shown, the field cleared, the popup stays.
        getLink.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View ok = popup.getContentView().findViewById(R.id.txt_ok);
        EditText field = popup.getContentView().findViewById(R.id.et_captcha);
        ImageView image = popup.getContentView().findViewById(R.id.iv_captcha);
        CaptchaBase first = captcha(ok);
        // The popup's image must show the very bitmap of the captcha that OK checks against.
        assertSame(first.getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        field.setText("-1");
        ok.performClick();
        assertEquals(a.getString(R.string.nhap_sai), ShadowToast.getTextOfLatestToast());
        // After a wrong answer, a new captcha object replaces the old one in the listener's array,
        // and the image shows its bitmap.
        assertNotSame(first, captcha(ok));
        assertSame(captcha(ok).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("", field.getText().toString());
        assertTrue(popup.isShowing());
        assertEquals(-1, prefs.getCodeLive());

        // The right answer stores the server's code and reloads: the channels carry their links.
        field.setText(answer(captcha(ok)));
        ok.performClick();
        StartApp.settle();
        assertEquals(a.getString(R.string.thanh_cong), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // A right answer stores the server's code 26, the same value the reload below then uses.
        assertEquals(26, prefs.getCodeLive());
        assertFalse(getLink.isShown());
        assertEquals(Arrays.asList("Link 1", "Link 2", "Link 3"), links(row(list, "Arsenal vs Chelsea")));
        assertEquals(Arrays.asList("Link 1", "Link 2"), links(row(list, "Bóng đá TV")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void channelOpensItsLinkInThePlayerOfTheStoredType() throws Exception {
        prefs.saveCodeLive(26);
        MainActivity a = openLive().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View live = row(list, "Arsenal vs Chelsea");
        // The link urls are passed on exactly as served; only the third is a full stream url under
        // STREAM.
        String[] urls = {"live_1", "sv_101", STREAM + "hd101.m3u8"};
        int[] buttons = {R.id.txt_link1, R.id.txt_link2, R.id.txt_link3};
        Intent intent = null;
        for (int i = 0; i < 3; i++) {
            live.findViewById(buttons[i]).performClick();
            intent = shadowOf(a).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("com.google.android.exoplayer.demo.action.VIEW", intent.getAction());
            assertEquals(urls[i], intent.getStringExtra("EXTRA_URL"));
            // Every link opens with HAS_HEADER set, and the loop leaves the third link's intent
            // for the parcel check below.
            assertTrue(intent.getBooleanExtra("HAS_HEADER", false));
        }
        // The list's headers go along, and survive the parcel that carries an intent to the system.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back mirrors the trip through the system.
        // The extras class loader is set so the Serializable header list can be read again.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        intent.setExtrasClassLoader(getClass().getClassLoader());
        ChannelData.Header header = ((ArrayList<ChannelData.Header>) intent.getSerializableExtra("EXTRA_LIST_HEADER")).get(0);
        // The first header carried along is the Referer pointing at the backend.
        assertEquals("Referer=http://backend.example:8080/", header.getName() + "=" + header.getValue());

        // Player type 1: the row opens its url in MediaPlayerActivity.
        prefs.setPlayerType(1);
        // Tapping the row itself, not a link button, opens the channel's own url in the player the
        // stored type picks.
        row(list, "Bóng đá TV").performClick();
        Intent media = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("sv_bdtv", media.getStringExtra("EXTRA_URL"));

        // A "tube" url: the YouTube player with all after the first "e_" as id (ids may hold "e_"),
        // whose page is that video's.
        row(list, "Bóng đá Highlights").performClick();
        Intent tube = shadowOf(a).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), tube.getComponent().getClassName());
        assertEquals("Sde_Xy12ab0", tube.getStringExtra("PASS_YOUTUBE_ID"));
        // The player activity is built from the recorded intent, and its WebView must have loaded
        // the embed page for that id.
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, tube).setup().get();
        assertEquals("https://www.youtube.com/embed/Sde_Xy12ab0",
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());

        // More than ten minutes before kick-off and no logo: the message, and nothing opens.
        row(list, "Inter vs Napoli").performClick();
        assertEquals(a.getString(R.string.match_not_take_place), ShadowToast.getTextOfLatestToast());
        // A null next intent confirms that the refused channel started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // A channel served without a links list opens its own url.
        LiveFragment fragment = (LiveFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // This channel has no links list, so a row tap falls back to the channel's own url.
        fragment.onResult(new Gson().fromJson("{\"channels\":[{\"id\":1,\"name\":\"Kênh 1\",\"logo\":\"24/7\","
                + "\"group\":\"Kênh 24/7\",\"url\":\"sv_k1\"}],\"info\":{\"code\":26}}", ChannelData.class));
        StartApp.settle();
        row(list, "Kênh 1").performClick();
        assertEquals("sv_k1", shadowOf(a).getNextStartedActivity().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void liveMenuAndSettingsChooseThePlayer() {
        MainActivity a = openLive().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        View toggle = toolbar.getMenu().findItem(R.id.action_player).getActionView();
        // The toggle's checkbox mirrors the stored player type: checked for 1, unchecked for 0.
        CheckBox box = toggle.findViewById(R.id.checked_ongoing);
        assertFalse(box.isChecked());
        toggle.performClick();
        assertEquals(1, prefs.getPlayerType());
        assertTrue(box.isChecked());
        assertEquals(a.getString(R.string.da_doi_player), ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertEquals(0, prefs.getPlayerType());
        assertFalse(box.isChecked());
        assertEquals(a.getString(R.string.player_mac_dinh), ShadowToast.getTextOfLatestToast());
        // A third tap leaves the type at 1, so the settings switch must start checked.
        toggle.performClick();

        NavigationView nav = a.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        StartApp.settle();
        CompoundButton playerSwitch = a.findViewById(R.id.cb_switch_player);
        assertTrue(playerSwitch.isChecked());
        // The settings switch writes the same preference as the toolbar toggle, flipping it
        // between 0 and 1.
        playerSwitch.performClick();
        assertEquals(0, prefs.getPlayerType());
        playerSwitch.performClick();
        assertEquals(1, prefs.getPlayerType());
    }

    @Test
    public void videoTabsUnlockListWithThumbnailsAndPlay() throws Exception {
        // A finished match's row puts its id and state (MatchFragment).
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class)
                        .putExtra("PASS_MATCH_ID", "103").putExtra("PASS_MATCH_STATE", 4)).setup().get();
        StartApp.settle();
        tapTab(detail, "Video");
        // Before unlocking, the Video tab shows only its empty text and the get-link button.
        assertEquals(Arrays.asList("Chưa có video", "Lấy link"), StartApp.texts(videoPage(detail)));
        unlock(videoPage(detail).findViewById(R.id.btn_get_link));
        // The Video tab's unlock stores the same code 26 as the Live list's does.
        assertEquals(26, prefs.getLiveCode());
        RecyclerView videos = videoPage(detail).findViewById(R.id.recycler_view);
        // Each video row shows its title and then today's date.
        assertEquals(Arrays.asList("Highlights: Real Madrid 2 - 1 Barcelona", today(),
                "Bàn thắng: Real Madrid 2 - 1 Barcelona", today()), StartApp.texts(videos));
        View first = videos.getChildAt(0);
        // The served thumbnail, not the colour placeholder (or error) drawable.
        assertTrue(((ImageView) first.findViewById(R.id.iv_thumbnail)).getDrawable() instanceof BitmapDrawable);
        first.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", play.getAction());
        assertEquals(STREAM + "v1.m3u8", play.getStringExtra("EXTRA_URL"));
        // Videos open with USE_CONTROLLER set, and their stream url is under STREAM.
        assertTrue(play.getBooleanExtra("USE_CONTROLLER", false));

        // On a team's Video tab the same unlock reloads the team with its videos.
        prefs.saveCodeLive(-1);
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class).putExtra("PASS_TEAM_ID", "5"))
                .setup().get();
        StartApp.settle();
        tapTab(team, "Video");
        unlock(videoPage(team).findViewById(R.id.btn_get_link));
        assertEquals(26, prefs.getLiveCode());
        // The reload keeps the Video tab shown.
        assertEquals(2, ((ViewPager) team.findViewById(R.id.view_page)).getCurrentItem());
        assertTrue(StartApp.texts(videoPage(team)).contains("Highlights: Sevilla 0 - 3 Real Madrid"));
    }

    static String today() {
        // The dd/MM/yyyy format is the date form the video rows show.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
    }
}
