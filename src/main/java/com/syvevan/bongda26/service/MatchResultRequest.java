/*
 * Loads one page of match results filtered by status and date as MatchData, using BaseRequest's
 * fetch, host retry and parsing.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.MatchData;

import java.lang.reflect.Type;

public class MatchResultRequest extends BaseRequest {
    private String url;
    /**
     * The code and item=10 are fixed. The placeholders are status, date, page and language.
     */
    private final String urlFormat = "http://backend.example:8080/d808_s/match/result-v3?status=%1$s&date=%2$s&page=%3$s&code=1992&lang=%4$s&item=10";

    public MatchResultRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<MatchData>() {}.getType();
    }

    /**
     * page is formatted as a decimal, so page 2 gives page=2. status and date go in unencoded.
     */
    public void load(String status, String date, int page) {
        url = String.format(urlFormat, status, date, page, MainActivity.lang);
        fetch();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
