/*
 * Shows a swipe-to-refresh list of live channels and opens a stream player when one is tapped.
 * Each reload sends a ChannelListRequest with the stored live code, and onResult uses the reply to
 * fill the list and to decide whether the get-link button is shown. A tap in onItemClick picks the
 * stream URL into shared fields. It then shows an AdMob or Facebook interstitial, whose close
 * listener later calls openPlayer, or it calls openPlayer at once. The options menu toggles the
 * player type and opens chat, first signing in when needed. onAttach must store the context before
 * onCreate and onCreateView use it.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Channel;
import com.syvevan.bongda26.model.ChannelData;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.DateUtils;
import com.syvevan.bongda26.utils.PopupHelper;
import com.syvevan.bongda26.utils.SignInManager;
import com.syvevan.bongda26.utils.ToastHelper;
import com.syvevan.bongda26.service.ChannelListRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.VersionRequest;
import com.syvevan.bongda26.view.adapter.ChannelAdapter;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.exoplayer.MediaPlayerActivity;
import com.syvevan.bongda26.view.exoplayer.VideoPlayerActivity;
import com.syvevan.bongda26.view.youtube.YoutubePlayerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseListener,
        SignInManager.SignInListener, MatchClickListener {

    /**
     * Stored in onAttach and read by onCreate to build prefs, then by onCreateView to build the
     * adapter and the ads.
     */
    Context context;
    View rootView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    AppPreferences prefs;
    ChannelAdapter adapter;
    ScrollView emptyView;
    List<Channel> channels;
    ChannelListRequest channelService;
    VersionRequest versionRequest;
    Button linkButton;
    /**
     * Code from the latest result that differs from the stored live code. A successful captcha in
     * onClick saves it as the new live code.
     */
    int linkType = 0;
    /**
     * Ad network tried first in onItemClick: 0 tries AdMob first, and any other value tries
     * Facebook first. It is refreshed from every result.
     */
    int adsType = 0;
    ArrayList<ChannelData.Header> headers;
    boolean hasHeader;
    /**
     * Set by onItemClick and read by openPlayer, which may run later from an ad's close listener,
     * so it must still hold the tapped channel's URL then.
     */
    String streamUrl;
    SignInManager signInManager;
    /**
     * True from a signed-out chat tap until onSignedIn or onSignedOut. Only then does a completed
     * sign-in open the chat.
     */
    boolean chatPending = false;
    View chatMenuView;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd facebookAd;

    public LiveFragment() {}

    private void updateAdapter() {
        // Passes whatever list the last result stored. onResult calls it only when that list is
        // non-empty.
        adapter.setChannels(channels);
    }

    private void showRefreshing() {
        // The change goes through the view's message queue instead of being applied directly in
        // the calling method.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideRefreshing() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Any URL containing "tube" goes to the YouTube player with the whole text after the first
     * "e_", and must contain "e_". For example, "youtube_Sde_Xy12ab0" gives "Sde_Xy12ab0".
     * Otherwise player type 1 uses MediaPlayerActivity, and any other value uses
     * VideoPlayerActivity with the headers.
     */
    private void openPlayer() {
        if (streamUrl.contains("tube")) {
            String id = streamUrl.split("e_", 2)[1];
            Intent youtubeIntent = new Intent(context,
                    YoutubePlayerActivity.class);
            youtubeIntent.putExtra("PASS_YOUTUBE_ID", id);
            context.startActivity(youtubeIntent);
        } else {
            // Player type 1 is what the options-menu checkbox stores when checked.
            if (prefs.getPlayerType() == 1) {
                Intent intent = new Intent(context, MediaPlayerActivity.class);
                intent.putExtra("EXTRA_URL", streamUrl);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context,
                        VideoPlayerActivity.class);
                // Only this player receives the header list from the last result and the tapped
                // channel's header flag.
                intent.putExtra("EXTRA_URL", streamUrl)
                        .putExtra("EXTRA_LIST_HEADER", headers)
                        .putExtra("HAS_HEADER", hasHeader)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");
                context.startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, container,
                false);

        recyclerView = (RecyclerView)rootView
                .findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout)rootView
                .findViewById(R.id.ln_refresh);
        emptyView = (ScrollView)rootView.findViewById(R.id.scroll_empty);
        linkButton = (Button)rootView.findViewById(R.id.btn_get_link);
        linkButton.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);

        // With this fragment as listener, channel taps arrive in onItemClick.
        adapter = new ChannelAdapter(context);
        adapter.setListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Admob banner
        AdView adView = (AdView)rootView.findViewById(R.id.adView);
        AdRequests.loadAd(adView);

        // Admob fullscreen
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(
                context.getString(R.string.fullscreen_ad_unit_id_live));
        adMobInterstitial.loadAd(AdRequests.buildAdRequest());
        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adMobInterstitial.loadAd(AdRequests.buildAdRequest());
                openPlayer();
            }

        });

        // Facebook ads
        facebookAd = new com.facebook.ads.InterstitialAd(context,
                context.getString(R.string.fullscreen_ad_audience_live));
        // Works like the AdMob listener: dismissal loads the next ad and then opens the player
        // with the current streamUrl.
        facebookAd.setAdListener(new com.facebook.ads.AbstractAdListener() {

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                super.onInterstitialDismissed(ad);
                facebookAd.loadAd();
                openPlayer();
            }

        });
        facebookAd.loadAd();

        // Paired with removeListener in onDestroyView, so each created view adds this fragment
        // once. signInManager was set in onCreate.
        if (signInManager != null) {
            signInManager.addListener(this);
        }

        // The help popup appears 1000 ms later, only if the screen is still shown then; the flag is
        // set only when it is shown, so leaving within that second shows it again next time.
        if (!prefs.isPopupHelped()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // A null window token means the view is no longer attached. The popup is
                    // skipped and the flag stays unset.
                    if (rootView.getWindowToken() == null) return;
                    PopupHelper.showHelpPopup(getActivity(), rootView);
                    prefs.setPopupHelped(true);
                }
            }, 1000);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the context stored by onAttach. The host activity must be MainActivity, or the
        // cast on the next line throws.
        prefs = new AppPreferences(context);
        signInManager = ((MainActivity)getActivity()).getSignInManager();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_live, menu);
        // The chat item uses a custom action view, so taps are handled by its own click listener
        // rather than onOptionsItemSelected.
        chatMenuView = menu.findItem(R.id.action_chat).getActionView();
        chatMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While signed out, the chat item is disabled until onSignedIn or onSignedOut
                // re-enables it. With no signInManager the tap does nothing.
                if (signInManager != null) {
                    if (signInManager.isSignedIn()) {
                        ChatFragment chatFragment = new ChatFragment();
                        chatFragment.show(getFragmentManager(), "ChatFireFragment");
                    } else {
                        chatMenuView.setEnabled(false);
                        chatPending = true;
                        signInManager.signIn();
                    }
                }
            }
        });

        MenuItem item = menu.findItem(R.id.action_player);
        final CheckBox checkedPlayer = (CheckBox)item.getActionView()
                .findViewById(R.id.checked_ongoing);
        // Checked means player type 1, the MediaPlayerActivity path in openPlayer.
        checkedPlayer.setChecked(prefs.getPlayerType() == 1);
        item.getActionView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips between 0 and 1 and saves it. openPlayer reads the saved value on
                // the next channel tap.
                if (checkedPlayer.isChecked()) {
                    checkedPlayer.setChecked(false);
                    prefs.setPlayerType(0);
                    ToastHelper.showToast(context,
                            context.getString(R.string.player_mac_dinh),
                            Toast.LENGTH_LONG);
                } else {
                    checkedPlayer.setChecked(true);
                    prefs.setPlayerType(1);
                    ToastHelper.showToast(context,
                            context.getString(R.string.da_doi_player),
                            Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // Called first, so the spinner stops even when the cast or the parsing below throws.
        hideRefreshing();
        try {
            ChannelData d = (ChannelData)result;
            if (d != null) {
                // Example: stored code 3 and reply code 4 show the button and keep 4 in linkType.
                // After the captcha, 4 is stored and the reload's reply matches, so the button is
                // hidden.
                if (d.getInfo().getCode() != prefs.getCodeLive()) {
                    linkButton.setVisibility(View.VISIBLE);
                    linkType = d.getInfo().getCode();
                } else {
                    linkButton.setVisibility(View.GONE);
                }
                adsType = d.getInfo().getTypeAds();
                channels = d.getChannels();
                headers = d.getHeader();
                // On a null or empty list the adapter is not updated; the recycler is hidden and
                // the empty view shown instead.
                if ((channels != null) && (channels.size() > 0)) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    updateAdapter();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        hideRefreshing();
        // Only the empty view is changed here; the recycler's visibility is left as it was.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Object item, int type) {
        try {
            Channel c = (Channel)item;
            // Shifts the kickoff 10 minutes earlier. For a 20:00 match, taps after 19:50 pass,
            // while a tap at 19:45 gets the not-started toast unless the logo is non-empty.
            Calendar calendar = DateUtils.parseMatchDateTime(c.getTime(),
                    c.getDate_year());
            calendar.add(Calendar.MINUTE, -10);
            if (calendar.before(Calendar.getInstance())
                    || !c.getLogo().equals("")) {
                streamUrl = c.getUrl();
                // With no links list every type keeps c.getUrl().
                if (c.getLinks() != null) {
                    // Example: type 3 with a single link keeps c.getUrl(), and type 2 with one
                    // link uses that link's URL. Other types always keep c.getUrl().
                    if ((type == 2) && (c.getLinks().size() > 0)) {
                        streamUrl = c.getLinks().get(0).getUrl();
                    } else if ((type == 3) && (c.getLinks().size() > 1)) {
                        streamUrl = c.getLinks().get(1).getUrl();
                    }
                }
                hasHeader = c.getHeader() == 1;
                // Only channels whose id passes isCodeValid get an interstitial; the rest open the
                // player directly.
                if (prefs.isCodeValid(c.getId())) {
                    if (adsType == 0) { // admob
                        // When an ad is shown the player is not started here; the ad's close or
                        // dismiss listener starts it.
                        if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        } else if (facebookAd.isAdLoaded()) {
                            facebookAd.show();
                        } else {
                            openPlayer();
                        }
                    } else { // facebook
                        if (facebookAd.isAdLoaded()) {
                            facebookAd.show();
                        } else if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        } else {
                            openPlayer();
                        }
                    }
                } else {
                    openPlayer();
                }
                // Logged once the stream is chosen, whether an ad or the player comes next.
                AnalyticsLogger.create(context).logSelectContent(
                        c.getName(), c.getName(),
                        "Item LiveFragment");
            } else {
                ToastHelper.showToast(context, context.getString(
                        R.string.match_not_take_place), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the newest requests held in the fields. The sign-in listener added in
        // onCreateView is removed here as well.
        if (channelService != null) {
            channelService.cancel();
        }
        if (versionRequest != null) {
            versionRequest.cancel();
        }
        if (signInManager != null) {
            signInManager.removeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The get-link button is the only view registered with this listener.
        if (v.equals(linkButton)) {
            PopupHelper.showCaptchaPopup(context, rootView,
                    new PopupHelper.CaptchaListener() {

                        @Override
                        public void onSuccess() {
                            // The new code must be saved before reloadChannels, because
                            // fetchChannels reads it from prefs.
                            prefs.setCodeLive(linkType);
                            reloadChannels();
                        }

                        @Override
                        public void onCancel() {}
                    });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRefresh() {
        reloadChannels();
    }

    private void reloadChannels() {
        // Reached from swipe, onResume and captcha success. The empty view is hidden until the
        // reply decides again.
        emptyView.setVisibility(View.GONE);
        showRefreshing();
        fetchChannels();
    }

    private void fetchChannels() {
        // A new request each time, and the field keeps only the newest one for onDestroyView to
        // cancel.
        channelService = new ChannelListRequest(context);
        channelService.setListener(this);
        channelService.load(prefs.getCodeLive());
    }

    @Override
    public void onSignedIn() {
        if (chatPending) {
            // Re-enables the chat item that was disabled by the signed-out tap, then opens the
            // chat that tap asked for.
            chatMenuView.setEnabled(true);
            chatPending = false;
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.show(getFragmentManager(), "ChatFireFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first show, so the list is fetched without a
        // swipe.
        reloadChannels();
    }

    @Override
    public void onSignedOut() {
        // Re-enables the item and clears the pending tap, so a later sign-in opens no chat.
        chatMenuView.setEnabled(true);
        chatPending = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
