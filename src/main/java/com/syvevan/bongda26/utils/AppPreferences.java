/*
 * Stores app settings and the user's followed matches and teams in four private SharedPreferences
 * files. Flags and numbers live in the status file, and each getter picks its own default.
 * Followed matches and teams are saved as JSON strings keyed by id. Saving or removing one also
 * subscribes or unsubscribes the device from the matching Firebase Messaging topic, so stored
 * entries and topic subscriptions change together. Reading a list parses each entry with Gson and
 * deletes any entry that fails to parse or, for matches, has already started. Every write uses
 * apply, which returns before the disk write finishes.
 */
package com.syvevan.bongda26.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.TeamData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class AppPreferences {
    private SharedPreferences statusPrefs;
    private SharedPreferences matchPrefs;
    private SharedPreferences teamPrefs;
    private SharedPreferences adsPrefs;

    public AppPreferences(Context context) {
        // The file names are stored on the device, so renaming one makes the app start with an
        // empty file.
        statusPrefs = context.getSharedPreferences("file_last_status", Context.MODE_PRIVATE);
        matchPrefs = context.getSharedPreferences("file_schedule_match_v3", Context.MODE_PRIVATE);
        teamPrefs = context.getSharedPreferences("file_schedule_team_v3", Context.MODE_PRIVATE);
        adsPrefs = context.getSharedPreferences("file_last_ads", Context.MODE_PRIVATE);
    }

    public int getDefaultNavigator() {
        // Returns 0 when no value was ever set.
        return statusPrefs.getInt("DefaultNavigator", 0);
    }

    public void setLiveNotification(boolean isEnabled) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("EnableNotificationLive", isEnabled);
        editor.apply();
    }

    public void setPlayerType(int playerType) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putInt("PlayerType", playerType);
        editor.apply();
    }

    public boolean isLiveNotificationEnabled() {
        // Notification switches default to on; only an explicitly stored false turns one off.
        return statusPrefs.getBoolean("EnableNotificationLive", true);
    }

    public void setExitNotification(boolean isEnabled) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("EnableNotificationExit", isEnabled);
        editor.apply();
    }

    public boolean isFirstIntroduce() {
        // Returns true until markIntroduced writes false.
        return statusPrefs.getBoolean("FirstIntroduce", true);
    }

    public void setUpdateNotification(boolean isEnabled) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("EnableNotificationUpdate", isEnabled);
        editor.apply();
    }

    public boolean isUpdateNotificationEnabled() {
        return statusPrefs.getBoolean("EnableNotificationUpdate", true);
    }


    public void setPopupHelped(boolean isPopupShowed) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("ShowPopupHelped", isPopupShowed);
        editor.apply();
    }

    public void setMatchNotification(boolean isEnabled) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("EnableNotificationMatch", isEnabled);
        editor.apply();
    }

    public boolean isMatchNotificationEnabled() {
        return statusPrefs.getBoolean("EnableNotificationMatch", true);
    }

    public void markIntroduced() {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("FirstIntroduce", false);
        editor.apply();
    }

    public boolean isExitNotificationEnabled() {
        return statusPrefs.getBoolean("EnableNotificationExit", true);
    }

    /**
     * Removes every key in the ads file in one apply.
     */
    public void clearAds() {
        SharedPreferences.Editor editor = adsPrefs.edit();
        editor.clear();
        editor.apply();
    }

    public void setDefaultNavigator(int defaultNavigator) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putInt("DefaultNavigator", defaultNavigator);
        editor.apply();
    }

    /**
     * setCodeLive and saveCodeLive write the same CodeLive key. getCodeLive and getLiveCode both
     * read that key, with -1 when it is unset.
     */
    public void setCodeLive(int codeLive) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putInt("CodeLive", codeLive);
        editor.apply();
    }

    public void saveGcmToken(String gcmToken) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putString("GcmToken", gcmToken);
        editor.apply();
    }

    public void saveCodeLive(int codeLive) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putInt("CodeLive", codeLive);
        editor.apply();
    }

    public int getPlayerType() {
        return statusPrefs.getInt("PlayerType", 0);
    }

    public int getCodeLive() {
        return statusPrefs.getInt("CodeLive", -1);
    }

    public boolean isPopupHelped() {
        return statusPrefs.getBoolean("ShowPopupHelped", false);
    }

    public String getGcmToken() {
        // Returns an empty string when no token was saved.
        return statusPrefs.getString("GcmToken", "");
    }

    public int getLiveCode() {
        return statusPrefs.getInt("CodeLive", -1);
    }

    public boolean isChatShown() {
        // The chat counts as shown until setChatShown(false) is stored; ChatController reads this
        // flag to decide panel visibility and polling.
        return statusPrefs.getBoolean("ShowChat", true);
    }

    public boolean isAdAllowed() {
        return true;
    }

    public boolean isCodeValid(int codeToVer) {
        return true;
    }

    public void setChatShown(boolean isChatEnable) {
        SharedPreferences.Editor editor = statusPrefs.edit();
        editor.putBoolean("ShowChat", isChatEnable);
        editor.apply();
    }

    /**
     * Returns only upcoming matches, sorted by start time with the earliest first. Each Match gets
     * its datetime filled from its stored time and date strings.
     */
    public ArrayList<Match> getMatches() {
        Gson gson = new Gson();
        ArrayList<Match> matches = new ArrayList<>();
        Set<? extends Map.Entry<String, ?>> entrySet = matchPrefs.getAll().entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            String json = entry.getValue().toString();
            try {
                Match match = gson.fromJson(json, new TypeToken<Match>() {}.getType());
                // Any exception from here on, including a null start, lands in the catch below.
                Calendar start = DateUtils.parseMatchDateTime(match.getTime(), match.getDate());
                Calendar currentDate = Calendar.getInstance();
                match.setDatetime(start.getTime());
                // Matches that already started are dropped from the schedule
                if (!start.after(currentDate)) {
                    removeMatch(entry.getKey());
                } else {
                    matches.add(match);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unreadable entries are deleted so they are not parsed again on every read.
                removeMatch(entry.getKey());
            }
            // The comparator needs a datetime on every listed match; setDatetime above sets it
            // before each add.
            Collections.sort(matches, new Comparator<Match>() {
                @Override
                public int compare(Match lhs, Match rhs) {
                    return lhs.getDatetime().compareTo(rhs.getDatetime());
                }
            });
        }
        return matches;
    }

    /**
     * matchValue must be Match JSON readable by getMatches, or the entry is deleted on the next
     * read. The id also goes to FirebaseMessaging.subscribeToTopic with a "match_" prefix.
     */
    public void saveMatch(String matchId, String matchValue) {
        SharedPreferences.Editor editor = matchPrefs.edit();
        // matchId is the key, so saving the same id twice replaces its JSON and keeps a single
        // entry.
        editor.putString(matchId, matchValue);
        editor.apply();
        FirebaseMessaging.getInstance().subscribeToTopic("match_" + matchId);
    }

    public boolean hasMatch(String matchId) {
        return matchPrefs.contains(matchId);
    }

    public void removeMatch(String matchId) {
        SharedPreferences.Editor editor = matchPrefs.edit();
        editor.remove(matchId);
        editor.apply();
        FirebaseMessaging.getInstance().unsubscribeFromTopic("match_" + matchId);
    }

    public boolean canAddMatch() {
        // Counts every stored entry at this moment. With 4 stored, the result is true and a fifth
        // may be added; with 5 stored, it is false.
        return (matchPrefs.getAll().entrySet().size() < 5);
    }

    /**
     * Teams come back in the map's iteration order, unsorted, with no time filter.
     */
    public ArrayList<TeamData.Detail> getTeams() {
        Gson gson = new Gson();
        ArrayList<TeamData.Detail> teams = new ArrayList<>();
        Set<? extends Map.Entry<String, ?>> entrySet = teamPrefs.getAll().entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            String json = entry.getValue().toString();
            try {
                TeamData.Detail team = gson.fromJson(json, new TypeToken<TeamData.Detail>() {}.getType());
                teams.add(team);
            } catch (Exception e) {
                e.printStackTrace();
                removeTeam(entry.getKey());
            }
        }
        return teams;
    }

    /**
     * Follows the same key-replace and topic rules as saveMatch, but with a "team_" topic prefix.
     */
    public void saveTeam(String teamId, String teamValue) {
        SharedPreferences.Editor editor = teamPrefs.edit();
        editor.putString(teamId, teamValue);
        editor.apply();
        FirebaseMessaging.getInstance().subscribeToTopic("team_" + teamId);
    }

    public boolean hasTeam(String teamId) {
        return teamPrefs.contains(teamId);
    }

    public void removeTeam(String teamId) {
        SharedPreferences.Editor editor = teamPrefs.edit();
        editor.remove(teamId);
        editor.apply();
        FirebaseMessaging.getInstance().unsubscribeFromTopic("team_" + teamId);
    }

    public boolean canAddTeam() {
        // Applies the same limit of five stored entries as canAddMatch.
        return (teamPrefs.getAll().entrySet().size() < 5);
    }
}
