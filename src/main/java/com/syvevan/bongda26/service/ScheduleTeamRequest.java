/*
 * Sends a device's schedule request for one team, with an int type, and parses the reply as
 * ResultSchedule through BaseRequest.
 */
package com.syvevan.bongda26.service;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.model.ResultSchedule;

import java.lang.reflect.Type;

public class ScheduleTeamRequest extends BaseRequest {
    private String url;

    public ScheduleTeamRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ResultSchedule>() {}.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void schedule(String device, String team, int type) {
        // Uri.Builder percent-encodes the device and team values; type is sent as its decimal
        // string.
        Uri uri = Uri.parse("http://backend.example:8080/d808_s/user/schedule-team-v3").buildUpon()
                .appendQueryParameter("device", device)
                .appendQueryParameter("teamID", team)
                .appendQueryParameter("type", String.valueOf(type))
                .build();

        url = uri.toString();
        fetch();
    }
}
