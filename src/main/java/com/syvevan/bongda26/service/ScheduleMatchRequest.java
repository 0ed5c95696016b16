/*
 * Sends a device's schedule request for one match, with the match, teams, name, time, date and an
 * int type as query parameters, and parses the reply as ResultSchedule through BaseRequest.
 */
package com.syvevan.bongda26.service;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.model.ResultSchedule;

import java.lang.reflect.Type;

public class ScheduleMatchRequest extends BaseRequest {
    private String url;

    public ScheduleMatchRequest(Context context) {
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

    public void schedule(String device, String matchId, String home, String away, String name, String time, String date, int type) {
        // appendQueryParameter percent-encodes each value, so names with spaces or non-ASCII
        // characters arrive intact. type is sent as its decimal string.
        Uri uri = Uri.parse("http://backend.example:8080/d808_s/user/schedule-match-v3").buildUpon()
                .appendQueryParameter("device", device)
                .appendQueryParameter("matchID", matchId)
                .appendQueryParameter("homeID", home)
                .appendQueryParameter("awayID", away)
                .appendQueryParameter("name", name)
                .appendQueryParameter("time", time)
                .appendQueryParameter("date", date)
                .appendQueryParameter("type", String.valueOf(type))
                .build();

        // Stored before fetch so that getUrl, the cache invalidation and the retry rewrite all use
        // this built URL.
        url = uri.toString();
        fetch();
    }
}
