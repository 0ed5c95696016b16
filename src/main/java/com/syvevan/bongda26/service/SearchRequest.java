/*
 * Searches matches by keyword in the current language and parses the reply into an ArrayList of
 * MatchLeague through BaseRequest.
 */
package com.syvevan.bongda26.service;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.MatchLeague;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchRequest extends BaseRequest {
    /**
     * Starts empty instead of null, so getUrl returns "" before the first search.
     */
    private String url = "";

    public SearchRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<MatchLeague>>() {}.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void search(String keyword) {
        // The keyword is percent-encoded by Uri.Builder, so spaces and accented letters are sent
        // intact; the code is fixed.
        Uri uri = Uri.parse("http://backend.example:8080/d808_s/match/search").buildUpon()
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("code", "1992")
                .appendQueryParameter("lang", MainActivity.lang)
                .build();

        url = uri.toString();
        fetch();
    }
}
