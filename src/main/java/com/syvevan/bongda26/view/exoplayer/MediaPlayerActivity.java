/*
 * Plays a video source passed in the "EXTRA_URL" extra in a VideoView placed above a chat panel
 * and a banner ad. A source not starting with "http" goes to StreamLinkRequest, whose onResult
 * supplies the playable URL. Other sources play directly with any "|User-Agent=" suffix removed,
 * and that suffix becomes the User-Agent request header. The fullscreen buttons and the back key
 * only request a screen orientation. onConfigurationChanged then enters or leaves fullscreen,
 * which also stops or restarts the chat polling loop. Loading starts in onResume up to Marshmallow
 * and in onStart after it, and a pending lookup is cancelled in onPause or onStop to match.
 */
package com.syvevan.bongda26.view.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.exoplayer2.util.Util;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.StreamLinkRequest;
import com.syvevan.bongda26.utils.AdsHelper;
import com.syvevan.bongda26.utils.ChatController;
import com.syvevan.bongda26.utils.SignInManager;
import com.syvevan.bongda26.utils.ToastHelper;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, View.OnClickListener, ResponseListener, SignInManager.SignInListener {

    /**
     * Shared by every instance and installed as the process-wide default CookieHandler in
     * onCreate, so all players use one cookie store for the life of the process.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private VideoView videoView;
    ProgressBar progressBar;
    View controlsView;

    ChatController chatController;
    SignInManager signInManager;

    boolean isFullscreen;

    View rootVideo;
    View adsContainer;
    View closeAdsButton;

    private String sourceUrl;
    /**
     * Set by loadVideo for direct sources or by onResult for resolved ones, always before
     * playVideo reads it.
     */
    private String resolvedUrl = "";
    private View retryButton;
    View fullScreenButton;
    View smallScreenButton;
    View closeButton;
    View chatRoot;
    /**
     * Computed once in onCreate and written back as the video height whenever fullscreen is left.
     */
    int originalHeight;
    /**
     * Holds 0 unless assigned, and 0 as a system UI visibility shows both the status and
     * navigation bars.
     */
    int defaultSystemUiFlags;
    StreamLinkRequest streamResolver;
    Map<String, String> requestHeaders;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Built while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread.
     */
    Handler handler = new Handler();

    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlsView.setVisibility(View.GONE);
        }
    };

    private void showToast(String message) {
        ToastHelper.showToast(MediaPlayerActivity.this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Reads resolvedUrl and requestHeaders, so loadVideo or onResult must set the URL first, and
     * onCreate must already have built the headers.
     */
    private void playVideo() {
        try {
            if (videoView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The header-taking setVideoURI overload is public only from Lollipop on.
                    // Earlier releases reach it by reflection. A failure hides the spinner and is
                    // shown as a toast.
                    videoView.setVideoURI(Uri.parse(resolvedUrl), requestHeaders);
                }
                else {
                    Method method = videoView.getClass().getMethod("setVideoURI", new Class[]{Uri.class, Map.class});
                    method.invoke(videoView, Uri.parse(resolvedUrl), requestHeaders);
                }
                videoView.start();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
            showToast("channel error");
        }
    }

    private void pauseVideo() {
        if (videoView != null) {
            // No pause action is taken
        }
    }

    /**
     * Showing the controls schedules them to hide after 5000 ms. Hiding them by hand removes that
     * pending task so it cannot fire later.
     */
    private void toggleControls() {
        if (controlsView.getVisibility() == View.VISIBLE) {
            controlsView.setVisibility(View.GONE);
            handler.removeCallbacks(hideControlsTask);
        }
        else {
            controlsView.setVisibility(View.VISIBLE);
            handler.postDelayed(hideControlsTask, 5000);
        }
    }

    /**
     * Stops chat polling while the video fills the parent. On KitKat and later it hides the system
     * bars in sticky immersive mode.
     */
    public void enterFullscreen() {
        chatController.clearInputFocus();
        chatController.stopPollingLoop();

        isFullscreen = true;

        rootVideo.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setFullscreenViews(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            final int uiFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiFlag);
            // Whenever the system reveals the status bar (the FULLSCREEN bit is cleared), the
            // immersive flags are applied again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(uiFlag);
                    }
                }
            });

            decorView.getSystemUiVisibility();
        }
    }

    /**
     * The parameter shadows the field; only the visibility of the two toggle buttons changes here.
     */
    public void setFullscreenViews(boolean isFullscreen) {
        if (isFullscreen) {
            fullScreenButton.setVisibility(View.GONE);
            smallScreenButton.setVisibility(View.VISIBLE);
        }
        else {
            fullScreenButton.setVisibility(View.VISIBLE);
            smallScreenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignedIn() {
        // Copies the signed-in user's id, display name (falling back to the email when the name is
        // null or empty) and photo into MainActivity's static fields before the chat is shown and
        // reloaded.
        if (signInManager.getCurrentUser() != null) {
            MainActivity.userId = signInManager.getCurrentUser().getUid();
            MainActivity.userName = signInManager.getCurrentUser().getDisplayName();
            if (MainActivity.userName == null || MainActivity.userName.equals("")) {
                MainActivity.userName = signInManager.getCurrentUser().getEmail();
            }
            MainActivity.userAvatar = signInManager.getCurrentUser().getPhotoUrl();
            chatController.showChatState();
            chatController.reloadMessages();
        }
    }

    @Override
    public void onSignedOut() {
        chatController.showLoginPrompt();
    }

    /**
     * A loaded ad is shown for 13 seconds and then hidden; the close button can hide it sooner.
     */
    AdsHelper.AdCallback adsListener = new AdsHelper.AdCallback() {
        @Override
        public void onSuccess() {
            if (adsContainer != null) {
                adsContainer.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adsContainer.setVisibility(View.GONE);
                    }
                }, 13000);
            }
        }

        @Override
        public void onFailure() {
            if (adsContainer != null) {
                adsContainer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onError(String error) {
        progressBar.setVisibility(View.GONE);
        showToast(error);
    }

    /**
     * The resolver's result must be a Map whose "result" key holds the playable URL. A result of
     * another type throws inside the try and is shown as "channel error".
     */
    @Override
    public void onResult(Object result) {
        Map<String, String> resultMap;
        try {
            resultMap = (Map<String, String>) result;
            resolvedUrl = resultMap.get("result");
            playVideo();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showToast("channel error");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the sign-in request code. Every other outcome, including a cancelled sign-in, is
        // reported as signed out.
        if (resultCode == RESULT_OK && requestCode == 9001) {
            chatController.showLoadingState();
            signInManager.handleSignInResult(data);
        }
        else {
            signInManager.notifySignedOut();
        }
    }

    /**
     * In fullscreen, back rotates to portrait instead of closing, and the configuration change
     * that follows calls exitFullscreen.
     */
    @Override
    public void onBackPressed() {
        if (!isFullscreen) {
            super.onBackPressed();
        }
        else {
            setLandscape(false);
        }
    }


    /**
     * Undoes enterFullscreen: chat polling restarts and the video returns to its 16:9 height.
     */
    public void exitFullscreen() {
        chatController.clearInputFocus();
        chatController.startPollingLoop();

        isFullscreen = false;

        rootVideo.getLayoutParams().height = originalHeight;

        setFullscreenViews(false);

        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(defaultSystemUiFlags);
        // Replaces the immersive listener. If the FULLSCREEN bit is cleared, defaultSystemUiFlags
        // are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(defaultSystemUiFlags);
                }
            }
        });
    }


    public void setLandscape(boolean landscape) {
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * The spinner is shown first and hidden by onPrepared, onError or a playback error. For a
     * resolver source, the URL arrives later through onResult or onError.
     */
    public void loadVideo() {
        try {
            progressBar.setVisibility(View.VISIBLE);

            if (sourceUrl != null && !sourceUrl.startsWith("http")) {
                streamResolver = new StreamLinkRequest(MediaPlayerActivity.this);
                streamResolver.loadStream(sourceUrl);
                streamResolver.setListener(MediaPlayerActivity.this);
            }
            else {
                // For a source X|User-Agent=Y, X is played and Y is sent as the header built by
                // userAgentFor.
                if (sourceUrl.split("\\|User-Agent=").length > 1) {
                    resolvedUrl = sourceUrl.split("\\|User-Agent=")[0];
                }
                else {
                    resolvedUrl = sourceUrl;
                }
                playVideo();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a 16:9 height for the shorter screen side. For 1080x1920 this is 1080*9/16 = 607
     * after integer division.
     */
    public int computeVideoHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (width < height) {
            return width * 9 / 16;
        } else {
            return height * 9 / 16;
        }
    }

    /**
     * Retry spins its button half a turn over 500 ms and reloads. The two screen buttons flip the
     * orientation, and close finishes the activity.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == retryButton) {
                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                v.startAnimation(rotate);

                loadVideo();
                Log.e("VideoPlayerActivity", "onClick retryButton");
            }
            else if (v == fullScreenButton || v == smallScreenButton) {
                // In portrait this requests landscape and otherwise portrait. The views change
                // only when onConfigurationChanged follows.
                setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            }
            else if (v == closeButton) {
                finish();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();

        }
        else {
            exitFullscreen();
        }
    }

    /**
     * Sets up views, chat, sign-in and the request headers, but starts no playback. loadVideo runs
     * from onStart or onResume, which come after this, so the headers exist by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(VideoPlayerActivity.class.getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sourceUrl = getIntent().getStringExtra("EXTRA_URL");
        // Installed before any loading so the shared cookie store is the default for every request
        // that follows.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        setContentView(R.layout.activity_media_player);
        rootVideo = findViewById(R.id.ln_root_video);

        rootVideo.setOnClickListener(this);
        // Returning true consumes every touch, so a press toggles the controls and the release
        // calls performClick itself to keep the click path.
        rootVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControls();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.loading_video);
        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        videoView = (VideoView) findViewById(R.id.player_view);
        videoView.setOnPreparedListener(this);
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; only the spinner is hidden.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                return true;
            }
        });
        videoView.setLayerType(View.LAYER_TYPE_NONE, null);

        adsContainer = rootVideo.findViewById(R.id.ln_contain_ads);
        adsContainer.setVisibility(View.GONE);
        AdsHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.banner_container), R.string.native_ad_audience_player, adsListener);
        closeAdsButton = rootVideo.findViewById(R.id.txt_close_ads);
        closeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsContainer.setVisibility(View.GONE);
            }
        });

        signInManager = new SignInManager(this);
        signInManager.addListener(MediaPlayerActivity.this);

        chatRoot = findViewById(R.id.ln_root_chat);
        chatController = new ChatController(this);
        chatController.attachViews(chatRoot);
        chatController.setLoginListener(new ChatController.LoginListener() {
            @Override
            public void onLoginRequested() {
                signInManager.signIn();
            }
        });

        chatController.setTitleHideEnabled(true);
        if (!signInManager.isSignedIn()) {
            chatController.showLoginState();
        }

        controlsView = rootVideo.findViewById(R.id.ln_control);
        fullScreenButton = rootVideo.findViewById(R.id.iv_full_screen);
        smallScreenButton = rootVideo.findViewById(R.id.iv_small_screen);
        fullScreenButton.setOnClickListener(this);
        smallScreenButton.setOnClickListener(this);

        // Fullscreen state is taken from the orientation at creation. It comes after
        // originalHeight because exitFullscreen restores that height.
        isFullscreen = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        originalHeight = this.computeVideoHeight();

        if (isFullscreen) {
            enterFullscreen();
        }
        else {
            exitFullscreen();
        }

        closeButton = rootVideo.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        String userAgent = userAgentFor(sourceUrl);

        requestHeaders = new HashMap<>();
        requestHeaders.put("User-Agent", userAgent);
        toggleControls();
    }

    /**
     * Exactly one "|User-Agent=" separator gives the text after it. A source starting with
     * "mobitv2" gets ExoPlayer's app-and-library user agent built for the name "mobitv". Any other
     * source gets a fixed desktop Chrome string.
     */
    private String userAgentFor(String sourceUrl) {
        String userAgent = "";
        if (sourceUrl.split("\\|User-Agent=").length == 2) {
            userAgent = sourceUrl.split("\\|User-Agent=")[1];
        }
        else if (sourceUrl.startsWith("mobitv2")) {
            userAgent = Util.getUserAgent(this, "mobitv");
        }
        else {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko)" + " Chrome/59.0.3071.115 Safari/537.36";
        }
        return userAgent;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatController.unregisterLayoutListener();
        signInManager.removeListener(MediaPlayerActivity.this);
        signInManager.stopApiClient();
    }

    /**
     * The new source and header only take effect when onStart or onResume next calls loadVideo.
     */
    @Override
    public void onNewIntent(Intent intent) {
        pauseVideo();
        setIntent(intent);
        // The new channel's source and User-Agent replace the old ones, as in onCreate.
        sourceUrl = intent.getStringExtra("EXTRA_URL");
        requestHeaders.put("User-Agent", userAgentFor(sourceUrl));
    }

    @Override
    public void onPause() {
        Log.e(VideoPlayerActivity.class.getSimpleName(), "onPause");
        super.onPause();
        // Up to Marshmallow, stopping work here mirrors the load in onResume. Later releases use
        // onStart and onStop, since a paused activity can still be visible in multi-window mode.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (streamResolver != null) {
                streamResolver.cancel();
            }
            pauseVideo();
        }
        chatController.stopPollingLoop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial shows a toast and closes the player.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            playVideo();
        }
        else {
            showToast("storage_permission_denied");
            finish();
        }
    }

    @Override
    public void onResume() {
        Log.e(VideoPlayerActivity.class.getSimpleName(), "onResume");
        super.onResume();
        // The second clause makes this true only up to Marshmallow, whatever videoView is. Chat
        // polling resumes only outside fullscreen, where enterFullscreen stopped it.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || videoView == null)
                && Util.SDK_INT <= Build.VERSION_CODES.M) {
            loadVideo();
        }
        if (!isFullscreen) {
            chatController.startPollingLoop();
        }
    }

    @Override
    public void onStart() {
        Log.e(VideoPlayerActivity.class.getSimpleName(), "onStart");
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            loadVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(VideoPlayerActivity.class.getSimpleName(), "onStop");
        // Cancels a pending stream lookup so its result cannot arrive after the activity has
        // stopped.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (streamResolver != null) {
                streamResolver.cancel();
            }
            pauseVideo();
        }

    }
}
