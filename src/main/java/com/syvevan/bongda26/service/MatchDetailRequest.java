/*
 * Loads one match's details as MatchDetailData through BaseRequest's fetch, host retry and Gson
 * parsing.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.MatchDetailData;

import java.lang.reflect.Type;

public class MatchDetailRequest extends BaseRequest {
    private String url;
    /**
     * Placeholders in order are the match id, the numeric code and the language.
     */
    private final String urlFormat = "http://backend.example:8080/d808_s/match/detail?id=%1$s&code=%2$s&lang=%3$s";

    public MatchDetailRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<MatchDetailData>() {}.getType();
    }

    /**
     * matchId is inserted without URL encoding. Storing url before fetch lets getUrl and the retry
     * rewrite use it.
     */
    public void load(String matchId, int code) {
        url = String.format(urlFormat, matchId, code, MainActivity.lang);
        fetch();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
