/*
 * Loads a team's details for a numeric code as TeamData through BaseRequest's fetch, host retry
 * and Gson parsing.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.model.TeamData;

import java.lang.reflect.Type;

public class TeamDetailRequest extends BaseRequest {
    String url;

    public TeamDetailRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<TeamData>() {}.getType();
    }

    /**
     * teamId is inserted without URL encoding, and no language parameter is sent.
     */
    public void load(String teamId, int code) {
        url = String.format("http://backend.example:8080/d808_s/match/detail-team?teamId=%1$s&code=%2$s", teamId, code);
        fetch();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
