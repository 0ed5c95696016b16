/*
 * Loads the channel list for a numeric code as ChannelData, using BaseRequest's fetch, host retry
 * and Gson parsing.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.MainActivity;
import com.syvevan.bongda26.model.ChannelData;

import java.lang.reflect.Type;

public class ChannelListRequest extends BaseRequest {
    private String url;

    public ChannelListRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ChannelData>() {}.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Builds the URL from the code and the current MainActivity.lang, then fetches. getUrl returns
     * null until load has been called.
     */
    public void load(int code) {
        url = String.format("http://backend.example:8080/d808_s/channels/list-v3?type=1&code=%1$s&lang=%2$s", code, MainActivity.lang);
        fetch();
    }
}
