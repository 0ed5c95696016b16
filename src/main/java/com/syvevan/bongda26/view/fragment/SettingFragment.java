/*
 * Settings screen that loads the start-tab choice, the notification switches and the player choice
 * from AppPreferences, and writes every change straight back. The radio group listener is attached
 * before the stored tab is selected. Each switch listener is attached only after that switch's
 * stored value is set, so the initial switch values never cause a write or a topic change. The
 * live notification switch also subscribes to, or unsubscribes from, the "news" messaging topic.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.AppPreferences;

public class SettingFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    RadioGroup navGroup;
    RadioButton liveRadio, matchRadio, leagueRadio, kqxsRadio;
    Switch matchNotifySwitch, liveNotifySwitch, exitSwitch;
    Switch updateSwitch;
    Switch playerSwitch;
    Context context;
    AppPreferences prefs;

    /**
     * Maps a stored navigation id to its radio button; nav_match and any id not listed both check
     * the match button. The group listener is already registered, so when this changes which
     * button is checked, the matching navigation id is stored again.
     */
    private void selectNav(int nav) {
        switch (nav) {
            case R.id.nav_live:
                liveRadio.setChecked(true);
                break;
            case R.id.nav_league:
                leagueRadio.setChecked(true);
                break;
            case R.id.nav_kqxs:
                kqxsRadio.setChecked(true);
                break;
            case R.id.nav_match:
            default:
                matchRadio.setChecked(true);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        navGroup = view.findViewById(R.id.rg_group);
        matchRadio = view.findViewById(R.id.rb_match);
        liveRadio = view.findViewById(R.id.rb_live);
        leagueRadio = view.findViewById(R.id.rb_league);
        kqxsRadio = view.findViewById(R.id.rb_kqxs);

        liveNotifySwitch = view.findViewById(R.id.cb_notify_live);
        matchNotifySwitch = view.findViewById(R.id.cb_notify_match);
        updateSwitch = view.findViewById(R.id.cb_notify_update);
        exitSwitch = view.findViewById(R.id.cb_notify_exit);
        playerSwitch = view.findViewById(R.id.cb_switch_player);
        navGroup.setOnCheckedChangeListener(this);
        prefs = new AppPreferences(context);
        // 0 means no tab has been stored yet, and it is treated as nav_match. For example, a
        // stored 0 checks the match button, and the group listener then stores nav_match.
        int defNav = prefs.getDefaultNavigator();
        if (defNav == 0) {
            defNav = R.id.nav_match;
        }
        selectNav(defNav);
        liveNotifySwitch.setChecked(prefs.isLiveNotificationEnabled());
        matchNotifySwitch.setChecked(prefs.isMatchNotificationEnabled());
        updateSwitch.setChecked(prefs.isUpdateNotificationEnabled());
        exitSwitch.setChecked(prefs.isExitNotificationEnabled());
        // Any non-zero player type shows as on. Toggling writes back only 1 or 0, so a stored 2
        // becomes 1 once the switch is turned off and on again.
        playerSwitch.setChecked(prefs.getPlayerType() != 0);

        liveNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved first, then the topic subscription follows the switch
                // state.
                prefs.setLiveNotification(isChecked);
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("news");
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
                }
            }
        });
        matchNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setMatchNotification(isChecked);
            }
        });
        updateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setUpdateNotification(isChecked);
            }
        });
        exitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setExitNotification(isChecked);
            }
        });
        playerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setPlayerType(isChecked ? 1 : 0);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e("sdf", "sdf");
        switch (checkedId) {
            case R.id.rb_live:
                prefs.setDefaultNavigator(R.id.nav_live);
                break;
            case R.id.rb_league:
                prefs.setDefaultNavigator(R.id.nav_league);
                break;
            case R.id.rb_kqxs:
                prefs.setDefaultNavigator(R.id.nav_kqxs);
                break;
            case R.id.rb_match:
                prefs.setDefaultNavigator(R.id.nav_match);
                break;
        }
    }
}
