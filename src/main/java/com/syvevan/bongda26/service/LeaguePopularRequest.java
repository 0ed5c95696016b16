/*
 * Fetches the popular-league list in the current language and parses it into an ArrayList of
 * LeaguePopular through BaseRequest.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.LeaguePopular;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LeaguePopularRequest extends BaseRequest {
    private String url;

    public LeaguePopularRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LeaguePopular items instead of plain maps.
        return new TypeToken<ArrayList<LeaguePopular>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * MainActivity.lang is read at call time, so a language change takes effect on the next load.
     */
    public void load() {
        url = "http://backend.example:8080/d808_s/match/league-popular-v1?lang=" + MainActivity.lang;
        fetch();
    }
}
