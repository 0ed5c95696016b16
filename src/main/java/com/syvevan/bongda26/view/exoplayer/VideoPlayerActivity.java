/*
 * Plays one channel's stream in ExoPlayer beside a chat panel, switching between a 16:9 portrait
 * layout and an immersive landscape layout. Intent extras give the channel string, request headers
 * and controller flag, and readChannel turns them into a data source factory. loadMedia either
 * plays an http string directly or hands it to StreamLinkRequest, whose onResult supplies the URL.
 * Both paths end in initPlayer, which builds the player lazily and prepares the source while
 * pendingSource is set, and sign-in results feed user fields into MainActivity and the
 * ChatController.
 */
package com.syvevan.bongda26.view.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.ChannelData;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.StreamLinkRequest;
import com.syvevan.bongda26.utils.AdsHelper;
import com.syvevan.bongda26.utils.ChatController;
import com.syvevan.bongda26.utils.SignInManager;
import com.syvevan.bongda26.utils.ToastHelper;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Map;

/**
 * An activity that plays media with ExoPlayer.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener, ExoPlayer.EventListener,
        PlaybackControlView.VisibilityListener, ResponseListener,
        SignInManager.SignInListener {

  /**
   * Raw channel string from the intent; http strings may carry a "|User-Agent=" suffix, and other
   * values go through StreamLinkRequest.
   */
  private String mediaUrl;
  boolean hasHeaders;
  /**
   * Extra request headers, applied only to channel strings starting with "live_" when hasHeaders
   * is set.
   */
  private ArrayList<ChannelData.Header> headers;

  private Handler eventHandler;
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  /**
   * Shared by every instance of the activity; onCreate installs it as the process-wide default
   * cookie handler.
   */
  private static final CookieManager cookieManager = new CookieManager();

  private SimpleExoPlayer player;

  private DefaultTrackSelector trackSelector;
  /**
   * Carried across player releases: releasePlayer saves the old player's value and initPlayer
   * hands it to the next player.
   */
  private boolean playWhenReady;
  private DataSource.Factory dataSourceFactory;
  /**
   * True while the current player still needs prepare; set when a player is created or after an
   * error, cleared once prepare is called.
   */
  private boolean pendingSource;

  private SimpleExoPlayerView playerView;
  ProgressBar loadingProgress;
  private View retryButton;

  ChatController chatController;
  SignInManager signInManager;

  StreamLinkRequest urlResolver;
  Uri[] videoUris;
  /**
   * URL actually given to the player: the http channel string without its user-agent suffix, or
   * the resolver's result.
   */
  private String playUrl = "";

  boolean fullScreen;
  int uiVisibilityFlags;
  /**
   * Portrait height of the player, restored by exitFullScreen.
   */
  int defaultPlayerHeight;

  // Views
  View playerRoot;
  View chatRoot;
  View controlsView;
  View fullScreenButton;
  View smallScreenButton;
  View closeButton;

  View adsLayout;
  View closeAdsButton;

  static {
    // Cookies are accepted only when their domain matches the server that set them.
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  // Activity lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.e(VideoPlayerActivity.class.getSimpleName(), "onCreate");
    super.onCreate(savedInstanceState);

    // Volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    playWhenReady = true;
    readChannel();
    eventHandler = new Handler();
    // The check skips reinstalling the handler when an earlier instance already set it.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    setContentView(R.layout.activity_video_player);
    playerRoot = findViewById(R.id.ln_root_video);
    playerRoot.setOnClickListener(this);
    // Consumes every touch: a press toggles the custom controls, and a release forwards to
    // performClick, which reaches onClick with playerRoot, a view no branch there acts on.
    playerRoot.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
          toggleControls();
        else if (event.getAction() == MotionEvent.ACTION_UP)
          v.performClick();
        return true;
      }
    });
    loadingProgress = (ProgressBar) findViewById(R.id.loading_video);
    retryButton = findViewById(R.id.retry_button);
    retryButton.setOnClickListener(this);

    playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.requestFocus();
    playerView.setUseController(getIntent().getBooleanExtra("USE_CONTROLLER", false));
    playerView.setControllerShowTimeoutMs(5000);
    // Replaces the listener set just above and mirrors the library controller's visibility onto
    // controlsView; INVISIBLE leaves controlsView unchanged.
    playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
      @Override
      public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE)
          controlsView.setVisibility(View.VISIBLE);
        else if (visibility == View.GONE)
          controlsView.setVisibility(View.GONE);
      }
    });
    playerView.setResizeMode(3);

    adsLayout = playerRoot.findViewById(R.id.ln_contain_ads);
    adsLayout.setVisibility(View.GONE);
    // adListener is a field initializer, so it already exists here; it shows adsLayout once a
    // banner loads.
    AdsHelper.showBannerAd(this, (LinearLayout) findViewById(R.id.banner_container), R.string.native_ad_audience_player, adListener);

    closeAdsButton = playerRoot.findViewById(R.id.txt_close_ads);
    closeAdsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        adsLayout.setVisibility(View.GONE);
      }
    });

    signInManager = new SignInManager(this);
    signInManager.addListener(this);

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
    // Until a user signs in, the chat panel shows its login state, and its login request starts
    // signInManager.signIn.
    if (!signInManager.isSignedIn()) {
      chatController.showLoginState();
    }

    controlsView = playerRoot.findViewById(R.id.ln_control);
    fullScreenButton = playerRoot.findViewById(R.id.iv_full_screen);
    smallScreenButton = playerRoot.findViewById(R.id.iv_small_screen);
    fullScreenButton.setOnClickListener(this);
    smallScreenButton.setOnClickListener(this);

    fullScreen = getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
    // This must run before exitFullScreen, which sizes the player with defaultPlayerHeight.
    // chatController must also exist by now, since both full-screen methods call it.
    defaultPlayerHeight = computeVideoHeight();
    if (fullScreen) {
      enterFullScreen();
    } else {
      exitFullScreen();
    }

    closeButton = playerRoot.findViewById(R.id.iv_close);
    closeButton.setOnClickListener(this);

    // uiHandler and hideControlsRunnable are field initializers that run at construction, so this
    // first toggle can already schedule the five-second hide.
    toggleControls();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the chat layout listener and this activity from the sign-in manager before the
    // sign-in client stops.
    chatController.unregisterLayoutListener();
    signInManager.removeListener(this);
    signInManager.stopApiClient();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // The player is released before the intent is swapped, because initPlayer reads the action and
    // extension from getIntent(). The new channel's extras and factory replace the old ones.
    releasePlayer();
    setIntent(intent);
    readChannel();
  }

  /** Reads the channel's extras from getIntent() and builds the data source factory for them. */
  private void readChannel() {
    mediaUrl = getIntent().getStringExtra("EXTRA_URL");
    hasHeaders = getIntent().getBooleanExtra("HAS_HEADER", false);
    try {
      // The cast is unchecked. If reading fails, headers keeps its earlier value, null on the
      // first read, when no extra headers are sent.
      headers = (ArrayList<ChannelData.Header>) getIntent().getSerializableExtra("EXTRA_LIST_HEADER");
    } catch (Exception e) {
      e.printStackTrace();
    }
    dataSourceFactory = createDataSourceFactory(true);
  }

  @Override
  public void onPause() {
    Log.e(VideoPlayerActivity.class.getSimpleName(), "onPause");
    super.onPause();
    // On SDK M and lower the player lives from onResume to onPause; a pending stream lookup is
    // cancelled before the player is released.
    if (Util.SDK_INT <= Build.VERSION_CODES.M) {
      if (urlResolver != null) {
        urlResolver.cancel();
      }

      releasePlayer();
    }
    // Chat polling stops on every pause, whatever the SDK level.
    chatController.stopPollingLoop();
  }

  @Override
  public void onStart() {
    Log.e(VideoPlayerActivity.class.getSimpleName(), "onStart");
    super.onStart();
    // On SDK levels above M the player lives from onStart to onStop instead, so it keeps playing
    // while the activity is paused but visible.
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      loadMedia();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.e(VideoPlayerActivity.class.getSimpleName(), "onStop");
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      if (urlResolver != null) {
        urlResolver.cancel();
      }

      releasePlayer();
    }
  }

  @Override
  public void onResume() {
    Log.e(VideoPlayerActivity.class.getSimpleName(), "onResume");
    super.onResume();
    // Loading here effectively depends only on the SDK check, since the inner test again requires
    // SDK M or lower.
    if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
      if (Util.SDK_INT <= Build.VERSION_CODES.M) {
        loadMedia();
      }
    }
    // Polling resumes only in portrait; full screen keeps it stopped.
    if (!fullScreen)
      chatController.startPollingLoop();
  }

  public void loadMedia() {
    try {
      if (mediaUrl == null || mediaUrl.startsWith("http")) {
        if (mediaUrl.split("\\|User-Agent=").length > 1) {
          playUrl = mediaUrl.split("\\|User-Agent=")[0];
        } else
          playUrl = mediaUrl;
        initPlayer();
      } else {
        urlResolver = new StreamLinkRequest(this);
        urlResolver.loadStream(mediaUrl);
        urlResolver.setListener(this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Reached after the storage permission request made in initPlayer; a grant re-runs initPlayer,
    // which prepares the still-pending source, and a denial closes the activity.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initPlayer();
    } else {
      showToast("storage_permission_denied");
      finish();
    }
  }

  // Activity input

  @Override
  public void onBackPressed() {
    // In full screen, back requests portrait orientation instead of leaving the activity.
    if (!fullScreen)
      super.onBackPressed();
    else
      setFullScreenOrientation(false);
  }

  public void setFullScreenOrientation(boolean fullScreen) {
    if (fullScreen)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    else
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  // OnClickListener methods

  @Override
  public void onClick(View view) {

    try {
      if (view == retryButton) {
        // Spins the retry icon half a turn over 500 ms, then rebuilds the player from scratch with
        // the same channel.
        RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(500);
        view.startAnimation(rotate);
        releasePlayer();
        loadMedia();
        Log.e("VideoPlayerActivity", "onClick retryButton");
      } else if (view == fullScreenButton || view == smallScreenButton) {
        // Requests the opposite of the current orientation: portrait asks for landscape, any other
        // orientation asks for portrait.
        setFullScreenOrientation(getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT);
      } else if (view == closeButton) {
        finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape switches to the full-screen layout; every other orientation restores the portrait
    // layout.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      enterFullScreen();
    } else {
      exitFullScreen();
    }
  }

  private void showToast(String text) {
    ToastHelper.showToast(this, text, Toast.LENGTH_SHORT);
  }

  // internal methods

  private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
    // An intent extension wins over the URL's last path segment, with a dot added so it reads as a
    // file suffix. Type 2 gets an HLS source, type 3 an extractor source, and any other type
    // throws, which initPlayer catches and logs.
    int type = Util.inferContentType(TextUtils.isEmpty(overrideExtension) ? uri.getLastPathSegment()
        : "." + overrideExtension);
    switch (type) {
      case 2:
        return new HlsMediaSource(uri, dataSourceFactory,
            eventHandler, null);
      case 3:
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
            eventHandler, null);
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  private void initPlayer() {
    try {
      Intent intent = getIntent();
      // A player and track selector are built only when none exists, and a new player always marks
      // the source as pending.
      if (player == null) {
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
            new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, null, 0),
            trackSelector);
        player.addListener(this);
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        pendingSource = true;
      }
      if (pendingSource) {
        String action = intent.getAction();
        // Only this action plays; any other action shows a toast and leaves pendingSource set.
        if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
          videoUris = new Uri[]{Uri.parse(playUrl)};
          String[] extensions = {intent.getStringExtra("extension")};
          // When a storage permission request is started, preparation waits and
          // onRequestPermissionsResult calls initPlayer again.
          if (!Util.maybeRequestReadExternalStoragePermission(this, videoUris)) {
            MediaSource[] mediaSources = new MediaSource[videoUris.length];
            // videoUris holds exactly one URI here, so the single source is used as is and the
            // concatenating branch is not taken.
            for (int i = 0; i < videoUris.length; i++) {
              mediaSources[i] = buildMediaSource(videoUris[i], extensions[i]);
            }
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                : new ConcatenatingMediaSource(mediaSources);
            player.prepare(mediaSource);
            pendingSource = false;
          }
        } else {
          showToast("unexpected_intent_action");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void releasePlayer() {
    if (player != null) {
      // Saving playWhenReady lets the next player resume in the same play or pause state.
      playWhenReady = player.getPlayWhenReady();
      player.release();
      player = null;
      trackSelector = null;
    }
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {
    // Do nothing.
  }

  @Override
  public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
    // Shows a toast when the mapped support value for track type 2 or type 1 equals 1; null info
    // shows nothing.
    MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
    if (info != null) {
      if (info.getTrackTypeRendererSupport(2) == 1) {
        showToast("error_unsupported_video");
      }
      if (info.getTrackTypeRendererSupport(1) == 1) {
        showToast("error_unsupported_audio");
      }
    }
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    // Do nothing.
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    switch (playbackState) {
      // State 2 shows the loading spinner; every other state hides it.
      case 2:
        loadingProgress.setVisibility(View.VISIBLE);
        break;
      default:
        loadingProgress.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    // Do nothing.
  }

  @Override
  public void onPlayerError(ExoPlaybackException e) {
    String errorString = null;
    // Only type 1 errors are inspected for a decoder cause and reported; every other type releases
    // the player and reloads the stream without a message.
    if (e.type == 1) {
      Exception cause = e.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        // A null decoder name separates a failed decoder query, a missing secure decoder and no
        // decoder at all; a named decoder that failed to start gets its own message.
        if (decoderInitializationException.decoderName == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = "error_querying_decoders";
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString = "error_no_secure_decoder";
          } else {
            errorString = "error_no_decoder";
          }
        } else {
          errorString = "error_instantiating_decoder";
        }
      }
    } else {
      releasePlayer();
      loadMedia();
    }
    if (errorString != null) {
      showToast(errorString);
    }
    // Marks the source pending so the next initPlayer call prepares it again.
    pendingSource = true;
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    // Do nothing.
  }

  private DataSource.Factory createDataSourceFactory(
      boolean useBandwidthMeter) {
    // The same bandwidth meter feeds both adaptive track selection and the data transfers it
    // measures.
    return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  public int computeVideoHeight() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // Uses the shorter side so the result is the same in either orientation: a 1080x1920 display
    // gives 1080 * 9 / 16 = 607 after integer division.
    int width = size.x < size.y ? size.x : size.y;
    int height = width * 9 / 16;
    return height;
  }

  public void enterFullScreen() {
    chatController.clearInputFocus();
    chatController.stopPollingLoop();
    fullScreen = true;
    // The player fills the whole screen while chat polling is stopped and chat input loses focus.
    playerRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    setFullScreenVisibility(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final View decorView = getWindow().getDecorView();
      // Hides both system bars in sticky immersive mode, so a swipe shows them only briefly.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          // Re-applies the same flags whenever the fullscreen flag drops, such as after the bars
          // are revealed.
          if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
          }
        }
      });
      decorView.getSystemUiVisibility();
    }
  }

  public void exitFullScreen() {
    chatController.clearInputFocus();
    chatController.startPollingLoop();
    fullScreen = false;
    playerRoot.getLayoutParams().height = defaultPlayerHeight;
    setFullScreenVisibility(false);
    View decorView = getWindow().getDecorView();
    // Restores uiVisibilityFlags and replaces the full-screen listener with one that re-applies
    // them whenever the fullscreen flag is clear.
    decorView.setSystemUiVisibility(uiVisibilityFlags);
    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
          decorView.setSystemUiVisibility(uiVisibilityFlags);
        }
      }
    });
  }

  /**
   * Only the button for the mode the user can switch to stays visible.
   */
  public void setFullScreenVisibility(boolean fullScreen) {
    if (fullScreen) {
      fullScreenButton.setVisibility(View.GONE);
      smallScreenButton.setVisibility(View.VISIBLE);
    } else {
      fullScreenButton.setVisibility(View.VISIBLE);
      smallScreenButton.setVisibility(View.GONE);
    }
  }

  private void toggleControls() {
    // Hiding cancels the pending auto-hide; showing schedules one after 5000 ms.
    if (controlsView.getVisibility() == View.VISIBLE) {
      controlsView.setVisibility(View.GONE);
      uiHandler.removeCallbacks(hideControlsRunnable);
    } else {
      controlsView.setVisibility(View.VISIBLE);
      uiHandler.postDelayed(hideControlsRunnable, 5000);
    }
  }

  Runnable hideControlsRunnable = new Runnable() {
    @Override
    public void run() {
      controlsView.setVisibility(View.GONE);
    }
  };

  /**
   * Bound to the main thread's looper, since the activity is constructed there.
   */
  Handler uiHandler = new Handler();

  // ResponseListener methods

  @Override
  public void onResult(Object object) {
    try {
      // The resolver's result must be a Map holding a String under "result"; any failure is logged
      // and shown as a toast.
      playUrl = (String) ((Map) object).get("result");
      initPlayer();
    } catch (Exception e) {
      e.printStackTrace();
      showToast("channel error");
    }
  }

  // SignInListener methods

  @Override
  public void onSignedIn() {
    // Copies the signed-in user into MainActivity's static fields before the chat switches to its
    // signed-in state; a null user changes nothing.
    if (signInManager.getCurrentUser() != null) {
      MainActivity.userId = signInManager.getCurrentUser().getUid();
      MainActivity.userName = signInManager.getCurrentUser().getDisplayName();
      // A null or empty display name falls back to the user's email.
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

  // PlaybackControlView.VisibilityListener methods

  @Override
  public void onVisibilityChange(int visibility) {
  }

  // Listener methods

  @Override
  public void onPositionDiscontinuity() {

  }

  @Override
  public void onError(String text) {
    showToast(text);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 9001 with RESULT_OK is treated as a sign-in result; anything else reports
    // the user as signed out.
    if (resultCode != RESULT_OK || requestCode != 9001) {
      signInManager.notifySignedOut();
    } else {
      chatController.showLoadingState();
      signInManager.handleSignInResult(data);
    }
  }

  DataSource.Factory buildDataSourceFactory(
      DefaultBandwidthMeter bandwidthMeter) {
    // Non-http URIs are read locally, while http requests go through the factory built below, both
    // reporting to the given meter.
    return new DefaultDataSourceFactory(this, bandwidthMeter,
        createHttpDataSourceFactory());
  }

  HttpDataSource.Factory createHttpDataSourceFactory() {
    // The agent is the text after "|User-Agent=" when splitting gives exactly two parts, a
    // library-built agent for strings starting with "mobitv2", and a fixed desktop browser agent
    // otherwise.
    String userAgent = mediaUrl.split("\\|User-Agent=").length == 2 ? mediaUrl.split("\\|User-Agent=")[1]
        : mediaUrl.startsWith("mobitv2") ? Util.getUserAgent(this, "mobitv") :
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36";
    // Connect and read time out after 8000 ms each, and redirects may switch between http and
    // https.
    DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent,
        null, 8000, 8000, true);
    // Headers apply only when all three hold: a non-null list, a "live_" channel string and the
    // HAS_HEADER flag.
    if (headers != null && mediaUrl.startsWith("live_") && hasHeaders) {
      for (int i = 0; i < headers.size(); i++) {
        ChannelData.Header header = headers.get(i);
        // Set replaces any earlier value under the same name, so a repeated header keeps its last
        // value.
        httpDataSourceFactory.getDefaultRequestProperties()
            .set(header.getName(), header.getValue());
      }
    }
    return httpDataSourceFactory;
  }

  AdsHelper.AdCallback adListener = new AdsHelper.AdCallback() {
    @Override
    public void onSuccess() {
      if (adsLayout != null) {
        adsLayout.setVisibility(View.VISIBLE);
        // The ad shows for 13 seconds and is then hidden, even if the close button has already
        // hidden it.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            adsLayout.setVisibility(View.GONE);
          }
        }, 13*1000L);
      }
    }

    @Override
    public void onFailure() {
      // A failed ad keeps the ad area hidden.
      if (adsLayout != null) {
        adsLayout.setVisibility(View.GONE);
      }
    }
  };
}
