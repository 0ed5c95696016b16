/*
 * Logs user selections to Firebase Analytics. create returns a fresh logger bound to the context's
 * FirebaseAnalytics instance, and logSelectContent packs the item and content type into one
 * SELECT_CONTENT event.
 */
package com.syvevan.bongda26.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    private FirebaseAnalytics analytics;

    private AnalyticsLogger(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsLogger create(Context context) {
        return new AnalyticsLogger(context);
    }

    /**
     * itemId is logged as both the item id and the item name of a SELECT_CONTENT event.
     */
    public void logSelectContent(String label, String itemId, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        // The bundle values are sent as event parameters under Firebase's standard parameter keys.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
