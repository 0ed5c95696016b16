/*
 * Registers and cancels server-side match reminders through ScheduleMatchRequest, sent with the
 * device token, and mirrors each successful response in AppPreferences by saving the match JSON or
 * removing it. The local store changes only when the server answers with code 0, so isSubscribed
 * reflects confirmed state. Failures reach the caller only through the optional ScheduleCallback,
 * which should be set with setCallback before a request is made.
 */
package com.syvevan.bongda26.utils;

import android.content.Context;

import com.syvevan.bongda26.AppBase;
import com.syvevan.bongda26.model.ResultSchedule;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.ScheduleMatchRequest;

import java.util.Calendar;

public class ScheduleManager {


    /**
     * Local record of subscribed matches, which also decides whether another reminder may be
     * added.
     */
    private AppPreferences store;
    /**
     * May be null; the listener paths check it before reporting a failure.
     */
    private ScheduleCallback callback;
    private Context context;

    public interface ScheduleCallback {
        void onScheduleFailed();
    }

    public ScheduleManager(Context context) {
        store = new AppPreferences(context);
        this.context = context;
    }

    public static ScheduleManager create(Context context) {
        return new ScheduleManager(context);
    }

    public void setCallback(ScheduleCallback callback) {
        this.callback = callback;
    }

    public void cancelReminder(final String matchId, String homeId, String awayId) {
        // Cancelling sends the same request with empty name, time and date and a final flag of 0.
        try {
            ScheduleMatchRequest request = new ScheduleMatchRequest(context);
            // Cancelling sends the same request with empty name, time and date and a final flag
            // of 0; addReminder sends 1.
            request.schedule(AppBase.deviceToken,
                    matchId,
                    homeId,
                    awayId,
                    "",
                    "",
                    "", 0);
            request.setListener(new ResponseListener() {
                @Override
                public void onResult(Object object) {
                    ResultSchedule result = (ResultSchedule) object;
                    // A null result or any non-zero code counts as failure and leaves the local
                    // entry in place, so isSubscribed stays true after a failed cancel.
                    if (result == null || result.getCode() != 0) {
                        if (callback != null)
                            callback.onScheduleFailed();
                        return;
                    }
                    store.removeMatch(matchId);
                }

                @Override
                public void onError(String msg) {
                    if (callback != null)
                        callback.onScheduleFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time and date must be HH:mm and dd/MM/yyyy, as parseMatchDateTime expects; matchJson is
     * stored locally only after the server confirms.
     */
    public void addReminder(final String matchId, String homeId, String awayId, String name,
                            String time, String date, final String matchJson) {
        try {
            Calendar mCalendar = DateUtils.parseMatchDateTime(time, date);
            // Only matches in the future are sent. An unparseable time or date yields the current
            // moment, which is not after the later getInstance(), so it takes the failure branch.
            if (mCalendar.after(Calendar.getInstance())) {
                ScheduleMatchRequest request = new ScheduleMatchRequest(context);
                request.schedule(AppBase.deviceToken,
                        matchId,
                        homeId,
                        awayId,
                        name,
                        time,
                        date,
                        1);

                request.setListener(new ResponseListener() {
                    @Override
                    public void onResult(Object object) {
                        ResultSchedule result = (ResultSchedule) object;
                        if (result == null || result.getCode() != 0) {
                            if (callback != null)
                                callback.onScheduleFailed();
                            return;
                        }
                        // Saved only on code 0; any other outcome stores nothing.
                        store.saveMatch(matchId, matchJson);
                    }

                    @Override
                    public void onError(String msg) {
                        if (callback != null)
                            callback.onScheduleFailed();
                    }
                });
            } else {
                callback.onScheduleFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decided entirely by the local store, with no server call.
     */
    public boolean canAddReminder() {
        return store.canAddMatch();
    }

    /**
     * Answers from the local store, which holds only matches whose add request succeeded.
     */
    public boolean isSubscribed(String matchId) {
        return store.hasMatch(matchId);
    }
}
