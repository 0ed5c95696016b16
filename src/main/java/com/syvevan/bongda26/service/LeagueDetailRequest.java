/*
 * Loads a league's page for one game week as LeagueData, using BaseRequest's fetch, host retry and
 * Gson parsing.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.LeagueData;

import java.lang.reflect.Type;

public class LeagueDetailRequest extends BaseRequest {
    private String url;

    public LeagueDetailRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<LeagueData>() {}.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * leagueId and gameWeek are inserted as given, without URL encoding. The URL is stored before
     * fetch so that getUrl and the retry rewrite both see it.
     */
    public void load(String leagueId, String gameWeek) {
        url = String.format("http://backend.example:8080/d808_s/match/detail-page?leagueId=%1$s&gameWeek=%2$s&lang=%3$s&code=1992", leagueId, gameWeek, MainActivity.lang);
        fetch();
    }
}
