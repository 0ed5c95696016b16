/*
 * Hosts the navigation drawer and shows one screen fragment at a time in content_frame, chosen
 * from the drawer or at startup. onCreate wires the drawer, registers for sign-in changes, picks
 * the first screen only on a fresh start, starts a version check and posts the intro popup once.
 * The sign-in manager reports through the SignInListener callbacks, which copy the Firebase user
 * into the public static user fields. The version check answers through onResult, which fills the
 * admin ids and may show the update popup. The review and exit popups call back into onReview and
 * onExit.
 */
package com.syvevan.bongda26;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseUser;
import com.syvevan.bongda26.model.Version;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.VersionRequest;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.PopupHelper;
import com.syvevan.bongda26.utils.SignInManager;
import com.syvevan.bongda26.view.fragment.InfoFragment;
import com.syvevan.bongda26.view.fragment.KqxsFragment;
import com.syvevan.bongda26.view.fragment.LeaguePopularFragment;
import com.syvevan.bongda26.view.fragment.LiveFragment;
import com.syvevan.bongda26.view.fragment.MatchTabFragment;
import com.syvevan.bongda26.view.fragment.ScheduleFragment2;
import com.syvevan.bongda26.view.fragment.SearchFragment;
import com.syvevan.bongda26.view.fragment.SettingFragment;

/**
 * The main screen: a drawer of screens shown one at a time in content_frame. The first one comes
 * from the "PASS_NAVIGATOR" extra, else from the default-screen setting.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SignInManager.SignInListener, ResponseListener, PopupHelper.PopupActionListener {

    /**
     * Public static, so their values outlive this activity; nothing here changes lang from "vi".
     */
    public static String lang = "vi";
    /**
     * Filled by onSignedIn from the current Firebase user; onSignedOut does nothing, so they keep
     * the last signed-in values.
     */
    public static String userId = "";
    public static String userName = "";
    public static Uri userAvatar;
    /**
     * Set in onResult from the version response, shifted by one: adminId1 takes getAdminId,
     * adminId2 takes getAdminId1, and so on to adminId4 from getAdminId3.
     */
    public static String adminId1 = "";
    public static String adminId2 = "";
    public static String adminId3 = "";
    public static String adminId4 = "";

    DrawerLayout drawer;
    NavigationView navigationView;
    SignInManager signInManager;
    VersionRequest versionRequest;
    AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.lbl_drawer_open, R.string.lbl_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Created before anything below reads it; onBackPressed and onResult also depend on it.
        prefs = new AppPreferences(this);

        // The listener is added before the isSignedIn check, so a user already signed in gets
        // onSignedIn at once instead of waiting for a change.
        getSignInManager().addListener(this);
        if (signInManager.isSignedIn()) {
            onSignedIn();
        }

        // After recreation the fragment manager restores the shown fragment itself, so a replace
        // here would throw that state away.
        if (savedInstanceState == null) {
            // 0 or an id that is not in the drawer means the match screen.
            int nav = getIntent().getIntExtra("PASS_NAVIGATOR", prefs.getDefaultNavigator());
            // findItem returns null for an id that is not in the drawer menu, which the ternary
            // below turns into the match item.
            MenuItem item = navigationView.getMenu().findItem(nav);
            onNavigationItemSelected(item != null ? item : navigationView.getMenu().findItem(R.id.nav_match));
        }

        // Runs on every onCreate, recreation included, with the token that AppBase loaded or
        // fetched.
        versionRequest = new VersionRequest(this);
        versionRequest.setListener(this);
        versionRequest.check(AppBase.deviceToken);

        if (prefs.isFirstIntroduce()) {
            // Posted, so the popup is shown once the window exists.
            drawer.post(new Runnable() {
                @Override
                public void run() {
                    PopupHelper.showIntroPopup(MainActivity.this, drawer);
                    prefs.markIntroduced();
                }
            });
        }
    }

    /**
     * Created on first use, because fragments restored with the activity ask for it before
     * onCreate has run its own code.
     */
    public SignInManager getSignInManager() {
        // Also called from onCreate, so after this line the field is never null for
        // onActivityResult or onDestroy.
        if (signInManager == null) {
            signInManager = SignInManager.create(this);
        }
        return signInManager;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_live:
                fragment = new LiveFragment();
                break;
            case R.id.nav_league:
                fragment = new LeaguePopularFragment();
                break;
            case R.id.nav_kqxs:
                fragment = new KqxsFragment();
                break;
            case R.id.nav_schedule:
                fragment = new ScheduleFragment2();
                break;
            case R.id.nav_search:
                fragment = new SearchFragment();
                break;
            case R.id.nav_setting:
                fragment = new SettingFragment();
                break;
            case R.id.nav_info:
                fragment = new InfoFragment();
                break;
            case R.id.nav_match:
            // Any id without its own case, nav_match included, gets the match tab screen.
            default:
                fragment = new MatchTabFragment();
                break;
        }
        // The tag is the class name: ResultFragment finds KqxsFragment by it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .commit();
        // Checked and titled here as well, so the screen opened from onCreate is marked in the
        // drawer like a tapped one.
        item.setChecked(true);
        setTitle(item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then asks through the exit popup when that setting is
        // on, and only otherwise leaves normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (prefs.isExitNotificationEnabled()) {
            PopupHelper.showExitPopup(this, drawer, this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9001 is handled; a cancelled or failed result tells the manager the user is
        // signed out.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                signInManager.handleSignInResult(data);
            } else {
                signInManager.notifySignedOut();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields were set in onCreate, so this needs no null checks; the listener is removed
        // before the client stops.
        signInManager.removeListener(this);
        signInManager.stopApiClient();
        versionRequest.cancel();
    }

    @Override
    public void onSignedIn() {
        FirebaseUser user = signInManager.getCurrentUser();
        // With no current user the static fields keep their previous values.
        if (user != null) {
            userId = user.getUid();
            userName = user.getDisplayName();
            // A null or empty display name falls back to the email.
            if (userName == null || userName.equals("")) {
                userName = user.getEmail();
            }
            userAvatar = user.getPhotoUrl();
        }
    }

    @Override
    public void onSignedOut() {
    }

    @Override
    public void onResult(Object result) {
        // A null response ends here and leaves the admin ids as they were.
        Version version = (Version) result;
        if (version == null) {
            return;
        }
        adminId1 = version.getAdminId();
        adminId2 = version.getAdminId1();
        adminId3 = version.getAdminId2();
        adminId4 = version.getAdminId3();
        try {
            // The server version string is parsed as a double and compared with the installed
            // versionCode: "12" against 11 shows the popup, "11" does not. A bad number, a null
            // version or a package lookup failure lands in the catch and only prints.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (Double.parseDouble(version.getVersion()) > versionCode && prefs.isUpdateNotificationEnabled()) {
                PopupHelper.showUpdatePopup(this, drawer, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onReview() {
        try {
            // The market scheme opens the store app; when no activity handles it, the same page
            // opens on the web.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onExit() {
        // Called from the exit popup; finishing here is what ends the screen when exit
        // notifications are on.
        finish();
    }
}
