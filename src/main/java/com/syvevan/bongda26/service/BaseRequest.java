/*
 * Base class for this package's JSON-over-GET requests. A subclass sets its URL and calls fetch,
 * which queues a Volley StringRequest on this object's own queue, and this object receives both
 * the success and the error callbacks. A reply is parsed with Gson into the subclass's
 * getResponseType and handed to the ResponseListener. The first error re-sends once to an
 * alternate host; a second error shows a toast and reports a localized message. retryState carries
 * this one-retry cycle between calls, and the queue is stopped after each final outcome and
 * restarted by fetch.
 */
package com.syvevan.bongda26.service;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.ToastHelper;

import java.lang.reflect.Type;

abstract class BaseRequest implements Response.ErrorListener, Response.Listener<String> {
    private Context context;
    private RequestQueue requestQueue;
    private String tag = BaseRequest.class.getSimpleName();
    private ResponseListener listener;
    /**
     * A value of 0 means the next fetch uses getUrl unchanged, and 1 means one attempt has already
     * failed, so the next fetch targets the alternate host. It goes back to 0 on success and after
     * the second failure.
     */
    private int retryState;
    private int timeoutMs = 5000;
    /**
     * Each attempt waits 5000 ms, and Volley makes one retry of its own at the same timeout
     * (backoff multiplier 1) before onErrorResponse runs. A fetch therefore gets up to two tries
     * per host, and four in all once the host retry is counted.
     */
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, 1, 1f);

    BaseRequest(Context context) {
        this.context = context;
        // Each instance owns a separate queue, so the start and stop calls below affect only this
        // request's traffic.
        requestQueue = Volley.newRequestQueue(context);

        retryState = 0;
    }

    public abstract Type getResponseType();

    @Override
    public void onErrorResponse(VolleyError error) {
        // Drops the cached entry for the primary URL so that a later fetch of it goes to the
        // network instead of replaying a failed or stale entry.
        requestQueue.getCache().invalidate(getUrl(), true);
        // With no listener, as after cancel, the error is ignored and no host retry is made.
        if(listener != null) {
            if(retryState == 1) {
                retryState = 0;
                requestQueue.stop();
                if (error instanceof NoConnectionError) {
                    String mes = context.getResources().getString(R.string.request_no_internet);
                    ToastHelper.showToast(context, mes, Toast.LENGTH_SHORT);
                    listener.onError(mes);
                } else {
                    String message = context.getResources().getString(R.string.requsest_server_error);
                    ToastHelper.showToast(context, message, Toast.LENGTH_SHORT);
                    listener.onError(message);
                }
            } else {
                // First failure: retry once against the fallback server.
                retryState = 1;
                fetch();
            }
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        // Stays null when getResponseType returns null, in which case onResult receives null
        // instead of parsed data.
        Object results = null;
        retryState = 0;
        // Ends this request cycle; fetch starts the queue again before adding the next request.
        requestQueue.stop();

        Type responseType = getResponseType();
        if(responseType != null) {
            try {
                // A Gson failure such as malformed JSON is caught below and reported as a server
                // error without a toast, and onResult is not called.
                results = new Gson().fromJson(response, responseType);
            }  catch (Exception e) {
                e.printStackTrace();
                requestQueue.getCache().invalidate(getUrl(), true);
                if(listener != null) {
                    listener.onError(context.getResources().getString(R.string.requsest_server_error));
                }
                return;
            }
        }

        if(listener != null) {
            listener.onResult(results);
        }
    }

    public abstract String getUrl();

    public void fetch() {
        requestQueue.start();
        if(retryState == 0) {
            StringRequest request = new StringRequest(getUrl(), this, this);
            request.setRetryPolicy(retryPolicy);
            requestQueue.add(request);
        } else {
            // Only the primary base prefix is swapped for the alternate host, so the path and
            // query are kept; a URL without that prefix is sent unchanged.
            String urlRetry = getUrl().replace("http://backend.example:8080/d808_s/", "http://203.0.113.10:8080/d808_s/");

            StringRequest request = new StringRequest(urlRetry, this, this);
            request.setRetryPolicy(retryPolicy);
            requestQueue.add(request);
        }
    }

    /**
     * Clearing the listener makes any late callback skip delivery and retry; stopping the queue
     * halts its dispatchers.
     */
    public void cancel() {
        if(listener!= null) {
            listener = null;
        }

        requestQueue.stop();
    }
}
