/*
 * Loads YouTube's embed page for the id in the "PASS_YOUTUBE_ID" extra into a WebView with
 * JavaScript on, and passes the activity's pause, resume and destroy on to that WebView.
 */
package com.syvevan.bongda26.view.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvevan.bongda26.R;

/**
 * Plays the YouTube video named by the "PASS_YOUTUBE_ID" extra in YouTube's embedded player page.
 */
public class YoutubePlayerActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("PASS_YOUTUBE_ID"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity halts its page work while the screen is hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the activity so its page does not outlive the screen.
        webView.destroy();
    }
}
