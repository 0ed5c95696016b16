/*
 * Robolectric tests that open the Live tab, tap a channel row and start the player screen with the
 * intent the app produced. They check what each player ends up playing. For VideoPlayerActivity,
 * the ExoPlayer held by player_view gives its URI, user agent and headers. For
 * MediaPlayerActivity, the VideoView's private fields are read. setUp launches MainActivity on the
 * Live tab, and tap turns a row click into the intent a real start would deliver. Channel keys are
 * resolved through the backend before playing, so those checks settle first. Full http URLs play
 * at once. Further cases cover a user agent carried in the URL, retry, the full-screen orientation
 * flow, failed keys and new intents sent to a running player.
 */
package com.syvevan.bongda26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.syvevan.bongda26.view.exoplayer.MediaPlayerActivity;
import com.syvevan.bongda26.view.exoplayer.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Expected streams are this base plus the key plus ".m3u8"; for example, key live_1 is played
     * as STREAM + "live_1.m3u8".
     */
    static final String STREAM = "http://backend.example:8080/d808_s/stream/";
    /**
     * The desktop browser agent that the live_1 channel is expected to play with in both players.
     */
    static final String CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36";

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        StartApp.startBackend();
        // PASS_NAVIGATOR picks the Live tab, so recycler_view below is the channel list.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("PASS_NAVIGATOR", R.id.nav_live);
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        StartApp.settle();
    }

    /** Taps the Live row showing title; the intent the app starts, as it arrives through a parcel. */
    Intent tap(String title) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Measures and lays out the list 20000 pixels tall, so rows far down get views as children
        // and can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Every row whose texts contain the title is clicked. If none matches, no activity is
        // started and the parcel step below fails with a null pointer.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartApp.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        // Writes the intent to a parcel and reads it back, so extras are checked the way a real
        // start delivers them. setDataPosition(0) rewinds before the read.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    static SimpleExoPlayer player(Activity activity) {
        // Null while no player has been built, as when resolving a channel key fails.
        return ((SimpleExoPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    @Test
    public void channelKeysAreResolvedThenPlayed() {
        // live_1 with the list's headers: cookie endpoint, page fetched with the cookies, regex.
        Activity live = Robolectric.buildActivity(VideoPlayerActivity.class, tap("Arsenal vs Chelsea")).setup().get();
        // live_1 is a key, not a URL, so the test settles before reading the player to let the
        // resolution finish.
        StartApp.settle();
        assertEquals(Uri.parse(STREAM + "live_1.m3u8"), player(live).getUri());
        assertEquals(CHROME, player(live).getUserAgent());
        // Headers from the list go to the player as a single Referer entry.
        assertEquals(Collections.singletonMap("Referer", "http://backend.example:8080/"), player(live).getHeaders());

        // A plain key through stream-by-id; no headers for a channel without header 1.
        Activity plain = Robolectric.buildActivity(VideoPlayerActivity.class, tap("Bóng đá TV")).setup().get();
        StartApp.settle();
        // A plain key goes through stream-by-id instead, and the channel has no headers.
        assertEquals(Uri.parse(STREAM + "sv_bdtv.m3u8"), player(plain).getUri());
        assertTrue(player(plain).getHeaders().isEmpty());
    }

    @Test
    public void httpUrlPlaysAtOnceAndTheControlsWork() {
        Intent intent = tap("Thể thao 1");
        // Rows open the player with ExoPlayer's demo VIEW action.
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", intent.getAction());
        // The controller is kept so that configuration changes can be sent to this activity later.
        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = controller.get();
        // No settle is needed here: a full http URL is given to the player at once.
        assertEquals(Uri.parse(STREAM + "tt1.m3u8"), player(activity).getUri());

        // The user agent after "|User-Agent=" is the player's, the URL before it is played.
        Intent withAgent = new Intent(intent).putExtra("EXTRA_URL", STREAM + "tt1.m3u8|User-Agent=Kodi/17.6");
        Activity agent = Robolectric.buildActivity(VideoPlayerActivity.class, withAgent).setup().get();
        // The part before "|User-Agent=" is played, and the text after it becomes the player's
        // user agent.
        assertEquals(Uri.parse(STREAM + "tt1.m3u8"), player(agent).getUri());
        assertEquals("Kodi/17.6", player(agent).getUserAgent());

        // Retry builds a new player on the same URL.
        View root = activity.findViewById(R.id.ln_root_video);
        // Retry must replace the player object (assertNotSame) while keeping the URL.
        SimpleExoPlayer first = player(activity);
        activity.findViewById(R.id.retry_button).performClick();
        assertNotSame(first, player(activity));
        assertEquals(Uri.parse(STREAM + "tt1.m3u8"), player(activity).getUri());

        // Full screen asks for landscape; the turn makes the player fill the screen.
        root.findViewById(R.id.iv_full_screen).performClick();
        // Full screen first only asks for landscape; the layout changes once the turn arrives.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turn(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_small_screen).getVisibility());

        // Back in full screen asks for portrait and stays; the turn back leaves full screen.
        activity.onBackPressed();
        // In full screen, back does not finish the activity; it asks for portrait instead.
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turn(controller, Configuration.ORIENTATION_PORTRAIT);
        // A positive height is a fixed pixel size, unlike MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        assertTrue(root.getLayoutParams().height > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_full_screen).getVisibility());

        root.findViewById(R.id.iv_close).performClick();
        // The close button ends the activity.
        assertTrue(activity.isFinishing());
    }

    static void turn(ActivityController<?> controller, int orientation) {
        // Copies the current configuration so that only the orientation differs in what the
        // controller delivers.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void failedResolutionShowsItsMessage() {
        Intent intent = tap("Bóng đá TV");
        // Both keys are expected to fail to resolve.
        for (String key : new String[] {"sv_none", "live_99"}) {
            // Resetting toasts first stops a toast from an earlier pass from satisfying the check.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                    new Intent(intent).putExtra("EXTRA_URL", key)).setup().get();
            StartApp.settle();
            // The key is the assertion message, so a failure names the key that did not show the
            // error.
            assertEquals(key, "Lỗi máy chủ", ShadowToast.getTextOfLatestToast());
            assertNull(player(activity));
        }
    }

    @Test
    public void aNewIntentPlaysItsChannel() {
        // Each tap takes the next started intent, so first and second belong to different
        // channels.
        Intent first = tap("Thể thao 1");
        Intent second = tap("Arsenal vs Chelsea");
        ActivityController<VideoPlayerActivity> exo = Robolectric.buildActivity(VideoPlayerActivity.class, first).setup();
        // Takes the running player through stop and back with a new intent, as when an existing
        // instance is brought forward. The second channel must then be playing.
        exo.pause().stop().newIntent(second).restart().resume();
        StartApp.settle();
        assertEquals(Uri.parse(STREAM + "live_1.m3u8"), player(exo.get()).getUri());
        assertEquals(Collections.singletonMap("Referer", "http://backend.example:8080/"), player(exo.get()).getHeaders());

        ActivityController<MediaPlayerActivity> media = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(second).setClass(main, MediaPlayerActivity.class)).setup();
        StartApp.settle();
        // The new intent's URL carries a user agent suffix that the VideoView must receive.
        media.pause().stop().newIntent(new Intent(first).putExtra("EXTRA_URL", STREAM + "tt1.m3u8|User-Agent=Kodi/17.6"))
                .restart().resume();
        VideoView video = media.get().findViewById(R.id.player_view);
        // VideoView keeps its URI and headers in private fields, read here by reflection.
        assertEquals(Uri.parse(STREAM + "tt1.m3u8"), ReflectionHelpers.getField(video, "mUri"));
        assertEquals("Kodi/17.6", ((Map<?, ?>) ReflectionHelpers.getField(video, "mHeaders")).get("User-Agent"));
    }

    @Test
    public void mediaPlayerResolvesTheKeyThenTheVideoViewPlays() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's player action changes which activity the Live rows open.
        toolbar.getMenu().findItem(R.id.action_player).getActionView().performClick();
        Intent intent = tap("Arsenal vs Chelsea");
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        StartApp.settle();
        VideoView video = activity.findViewById(R.id.player_view);
        assertEquals(Uri.parse(STREAM + "live_1.m3u8"), ReflectionHelpers.getField(video, "mUri"));
        // The browser agent reaches the VideoView as a User-Agent header, not as a player setting.
        assertEquals(CHROME, ((Map<?, ?>) ReflectionHelpers.getField(video, "mHeaders")).get("User-Agent"));
        assertTrue(video.isPlaying());

        ShadowToast.reset();
        // An unresolvable key in MediaPlayerActivity shows the same server error toast.
        Robolectric.buildActivity(MediaPlayerActivity.class, new Intent(intent).putExtra("EXTRA_URL", "sv_none")).setup();
        StartApp.settle();
        assertEquals("Lỗi máy chủ", ShadowToast.getTextOfLatestToast());
    }
}
