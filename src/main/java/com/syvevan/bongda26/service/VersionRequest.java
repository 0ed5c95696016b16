/*
 * Asks the backend for version information for a device and parses the reply as Version through
 * BaseRequest.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.model.Version;

import java.lang.reflect.Type;

public class VersionRequest extends BaseRequest {
    private String url;

    public VersionRequest(Context context) {
        super(context);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<Version>() {}.getType();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void check(String device) {
        // device is concatenated without URL encoding, so it must already be valid in a query
        // string.
        url = "http://backend.example:8080/d808_s/user/version-v1?device=" + device;
        fetch();
    }
}
