/*
 * Fetches lottery data as JSON objects from a separate host: either a log for a date and code, or
 * results for the north, central or south region. Each fetch method builds a URL, queues a Volley
 * JsonObjectRequest on this object's own queue and records in mode which model the reply should
 * become. onResponse switches on mode, parses the reply with Gson into Kqlog, Kqxs or Kqmtmn and
 * hands it to the ResponseListener. Errors and parse failures reach the listener as localized
 * messages with no host retry, and the queue is stopped after each outcome.
 */
package com.syvevan.bongda26.service;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqlog;
import com.syvevan.bongda26.model.Kqmtmn;
import com.syvevan.bongda26.model.Kqxs;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class LotteryResultRequest implements Response.ErrorListener, Response.Listener<JSONObject> {
    private Context context;
    private RequestQueue requestQueue;
    String tag = MatchResultRequest.class.getSimpleName();
    private ResponseListener listener;
    private final String logKqKey = "logKq";
    private final String mbKey = "kqmb";
    private final String mtmnKey = "kqmtmn";
    /**
     * Holds the key of the last fetch started, and onResponse parses by it. With two fetches
     * overlapping on one instance, both replies would be parsed as the last kind. The initial
     * empty value matches no case.
     */
    private String mode = "";
    private Type logKqType;
    private Type kqxsType;
    private Type kqmtmnType;
    private int timeoutMs = 8000;
    /**
     * Each attempt waits 8000 ms, and Volley makes one retry at the same timeout, so a fetch can
     * take about 16 seconds before onErrorResponse runs.
     */
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, 1, 1f);
    /**
     * The last URL built, kept so that a parse failure can invalidate its cached reply.
     */
    String url = "";

    public LotteryResultRequest(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);

        // The three Gson target types are built once here and reused by every parse.
        logKqType = new TypeToken<Kqlog>() {}.getType();
        kqxsType = new TypeToken<Kqxs>() {}.getType();
        kqmtmnType = new TypeToken<Kqmtmn>() {}.getType();
    }

    public void fetchLog(String date, String code) {
        // date and code are inserted without URL encoding.
        url = String.format("http://lottery.example/appxoso/log_ket_qua.php?date=%1$s&matinh=%2$s", date, code);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        jor.setRetryPolicy(retryPolicy);
        requestQueue.start();
        requestQueue.add(jor);
        // mode is set after the request is added. Volley delivers callbacks on the main thread, so
        // when this runs on the main thread, onResponse cannot see the old mode.
        mode = logKqKey;
    }

    public void fetchNorthResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mb";
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        jor.setRetryPolicy(retryPolicy);
        requestQueue.start();
        requestQueue.add(jor);
        mode = mbKey;
    }

    public void fetchCentralResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mt";
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        jor.setRetryPolicy(retryPolicy);
        requestQueue.start();
        requestQueue.add(jor);
        // Central and south replies share the Kqmtmn model, so both set the same mode.
        mode = mtmnKey;
    }

    public void fetchSouthResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mn";
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), this, this);
        jor.setRetryPolicy(retryPolicy);
        requestQueue.start();
        requestQueue.add(jor);
        mode = mtmnKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No retry here: any error stops the queue and is reported once, choosing the message by
        // whether the error is a NoConnectionError.
        requestQueue.stop();
        if(listener != null) {
            if (error instanceof NoConnectionError) {
                listener.onError(context.getResources().getString(R.string.request_no_internet));
            } else {
                listener.onError(context.getResources().getString(R.string.requsest_server_error));
            }
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        requestQueue.stop();
        // With no listener, as after cancel, the reply is discarded unparsed.
        if(listener != null) {
            switch (mode) {
                case logKqKey:
                    Kqlog logKq = null;
                    try {
                        logKq = new Gson().fromJson(response.toString(), logKqType);
                    }  catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the cached reply for url is invalidated so that a
                        // repeat fetch hits the network, and break skips onResult. The other two
                        // cases do the same.
                        requestQueue.getCache().invalidate(url, true);
                        listener.onError(context.getResources().getString(R.string.requsest_server_error));
                        break;
                    }
                    listener.onResult(logKq);
                    break;

                case mbKey:
                    Kqxs kqxs = null;
                    try {
                        kqxs = new Gson().fromJson(response.toString(), kqxsType);
                    }  catch (Exception e) {
                        e.printStackTrace();
                        requestQueue.getCache().invalidate(url, true);
                        listener.onError(context.getResources().getString(R.string.requsest_server_error));
                        break;
                    }
                    listener.onResult(kqxs);
                    break;

                case mtmnKey:
                    Kqmtmn kqmtmn = null;
                    try {
                        kqmtmn = new Gson().fromJson(response.toString(), kqmtmnType);
                    }  catch (Exception e) {
                        e.printStackTrace();
                        requestQueue.getCache().invalidate(url, true);
                        listener.onError(context.getResources().getString(R.string.requsest_server_error));
                        break;
                    }
                    listener.onResult(kqmtmn);
                    break;
            }
        }
    }

    /**
     * Clearing the listener makes late callbacks deliver nothing; stopping the queue halts its
     * dispatchers.
     */
    public void cancel() {
        if(listener!= null) {
            listener = null;
        }

        requestQueue.stop();
    }
}
