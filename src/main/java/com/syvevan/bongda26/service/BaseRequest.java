package com.syvevan.bongda26.service;

import android.content.Context;
import android.widget.Toast;

import com.a.a.a.q;
import com.a.a.a.r;
import com.a.a.o;
import com.a.a.p;
import com.a.a.u;
import com.google.gson.Gson;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.ToastHelper;

import java.lang.reflect.Type;

abstract class BaseRequest implements p.a, p.b<String> {
    private Context context;
    private o requestQueue;
    private String tag = BaseRequest.class.getSimpleName();
    private ResponseListener listener;
    private int retryState;
    private int timeoutMs = 5000;
    private com.a.a.e retryPolicy = new com.a.a.e(timeoutMs, 1, 1f);

    BaseRequest(Context context) {
        this.context = context;
        requestQueue = r.a(context);

        retryState = 0;
    }

    public abstract Type getResponseType();

    @Override
    public void a(u error) {
        requestQueue.d().a(getUrl(), true);
        if(listener != null) {
            if(retryState == 1) {
                retryState = 0;
                requestQueue.b();
                if (error instanceof com.a.a.l) {
                    String mes = context.getResources().getString(R.string.request_no_internet);
                    ToastHelper.showToast(context, mes, Toast.LENGTH_SHORT);
                    listener.onError2(mes);
                } else {
                    String msw = context.getResources().getString(R.string.requsest_server_error);
                    ToastHelper.showToast(context, msw, Toast.LENGTH_SHORT);
                    listener.onError2(msw);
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
    public void a(String response) {
        Object results = null;
        retryState = 0;
        requestQueue.b();

        Type responseType = getResponseType();
        if(responseType != null) {
            try {
                results = new Gson().fromJson(response, responseType);
            }  catch (Exception e) {
                e.printStackTrace();
                requestQueue.d().a(getUrl(), true);
                if(listener != null) {
                    listener.onError2(context.getResources().getString(R.string.requsest_server_error));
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
        requestQueue.a();
        if(retryState == 0) {
            q request = new q(getUrl(), this, this);
            request.a(retryPolicy);
            requestQueue.a(request);
        } else {
            String urlRetry = getUrl().replace("http://backend.example:8080/d808_s/", "http://203.0.113.10:8080/d808_s/");

            q request = new q(urlRetry, this, this);
            request.a(retryPolicy);
            requestQueue.a(request);
        }
    }

    public void cancel() {
        if(listener!= null) {
            listener = null;
        }

        requestQueue.b();
    }
}
