/*
 * Lists the videos passed in as fragment arguments, and each row opens VideoPlayerActivity.
 * newInstance packs the list and a code; onCreate, using the context from onAttach, builds
 * AppPreferences and unpacks them; onCreateView binds the list and calls showVideos. When the list
 * is empty, a link button may appear. Tapping it runs a captcha popup, and on success the popup's
 * listener saves videoCode as the live code and asks the host activity to refresh.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Video;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.PopupHelper;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.VideoListAdapter;
import com.syvevan.bongda26.view.exoplayer.VideoPlayerActivity;

import java.util.ArrayList;

/**
 * Fragment showing video live match
 */
public class MatchVideoFragment extends Fragment
        implements View.OnClickListener, MatchClickListener {
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    RecyclerView videoList;
    View linkButton;

    Context context;
    View rootView;
    /**
     * Set from the fragment arguments in onCreate; null when no arguments were given.
     */
    ArrayList<Video> videos;

    AppPreferences videoPrefs;
    /**
     * Code for this screen's videos, compared with the saved live code in showVideos; 0 when no
     * arguments were given.
     */
    int videoCode;

    /**
     * @param videos    list
     * @param videoCode code
     * @return fragment video
     */
    public static MatchVideoFragment newInstance(ArrayList<Video> videos, int videoCode) {
        // The list is stored as a Serializable argument, so every Video in it must be
        // serializable. The keys must match the ones read back in onCreate(Bundle).
        MatchVideoFragment videoFragment = new MatchVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PASS_LIST_VIDEO", videos);
        bundle.putInt("PASS_CODE_VIDEO", videoCode);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_video, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ln_refresh);
        // The host activity handles refresh and must implement OnRefreshListener, or this cast
        // throws.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) getActivity());
        emptyView = rootView.findViewById(R.id.scroll_empty);
        videoList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        linkButton = rootView.findViewById(R.id.btn_get_link);
        linkButton.setOnClickListener(this);

        // Created before the list is wired up and before showVideos uses it.
        videoAdapter = new VideoListAdapter(context);
        videoAdapter.setClickListener(this);

        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new LinearLayoutManager(context));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setAdapter(videoAdapter);
        // Shows the list from the arguments; showVideos is public, so a newer list can be passed
        // in later.
        showVideos(videos);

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
        // context is already set here, because onAttach runs before onCreate.
        videoPrefs = new AppPreferences(context);

        if (getArguments() != null) {
            this.videos = (ArrayList<Video>) getArguments().getSerializable("PASS_LIST_VIDEO");
            this.videoCode = getArguments().getInt("PASS_CODE_VIDEO");
        }
    }

    /**
     * Show list of videos
     *
     * @param videos list
     */
    public void showVideos(ArrayList<Video> videos) {
        hideRefreshing();
        // A non-empty list hides both the empty view and the link button.
        if (videos != null && videos.size() > 0) {
            videoAdapter.setVideos(videos);
            emptyView.setVisibility(View.GONE);
            linkButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // An empty but non-null list whose code differs from the saved live code shows the
            // button. Example: with saved code 3 and videoCode 5 the button appears; once the
            // captcha saves 5, the next call hides it. A null list always hides it.
            if (videos != null && videoCode != videoPrefs.getLiveCode()) {
                linkButton.setVisibility(View.VISIBLE);
            } else {
                linkButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hide refreshing view
     */
    public void hideRefreshing() {
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public void onItemClick(Object child, int index) {
        Video video = (Video) child;
        // The player receives the video URL and USE_CONTROLLER true, and is started under this
        // action string.
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("EXTRA_URL", video.getUrlVideo())
                .putExtra("USE_CONTROLLER", true)
                .setAction("com.google.android.exoplayer.demo.action.VIEW");
        context.startActivity(intent);
        // analytics
        AnalyticsLogger.create(context).logSelectContent(video.getEventName(),
                video.getUrlVideo(), "Item MatchVideoFragment");
    }

    VideoListAdapter videoAdapter;

    @Override
    public void onClick(View v) {
        if (v.equals(linkButton)) {
            PopupHelper.showCaptchaPopup(context, rootView, new PopupHelper.CaptchaListener() {
                @Override
                public void onSuccess() {
                    // Saving the code first makes the next showVideos call for this code hide the
                    // button.
                    videoPrefs.saveCodeLive(videoCode);
                    // reload the host screen (match or team) with the saved code
                    ((SwipeRefreshLayout.OnRefreshListener) getActivity()).onRefresh();
                }

                // Cancelling the popup saves nothing and triggers no refresh.
                @Override
                public void onCancel() {

                }
            });
        }
    }
}
