package com.syvevan.bongda26.service;

import android.content.Context;

import com.a.a.a.m;
import com.a.a.a.r;
import com.a.a.o;
import com.a.a.p;
import com.a.a.u;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqlog;
import com.syvevan.bongda26.model.Kqmtmn;
import com.syvevan.bongda26.model.Kqxs;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class LotteryResultRequest implements p.a, p.b<JSONObject> {
    private Context context;
    private o requestQueue;
    String tag = MatchResultRequest.class.getSimpleName();
    private ResponseListener listener;
    private final String logKqKey = "logKq";
    private final String mbKey = "kqmb";
    private final String mtmnKey = "kqmtmn";
    private String mode = "";
    private Type logKqType;
    private Type kqxsType;
    private Type kqmtmnType;
    private int timeoutMs = 8000;
    private com.a.a.e retryPolicy = new com.a.a.e(timeoutMs, 1, 1f);
    String url = "";

    public LotteryResultRequest(Context context) {
        this.context = context;
        requestQueue = r.a(context);

        logKqType = new TypeToken<Kqlog>() {}.getType();
        kqxsType = new TypeToken<Kqxs>() {}.getType();
        kqmtmnType = new TypeToken<Kqmtmn>() {}.getType();
    }

    public void fetchLog(String date, String code) {
        url = String.format("http://lottery.example/appxoso/log_ket_qua.php?date=%1$s&matinh=%2$s", date, code);
        m jor = new m(0, url, new JSONObject(), this, this);
        jor.a(retryPolicy);
        requestQueue.a();
        requestQueue.a(jor);
        mode = logKqKey;
    }

    public void fetchNorthResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mb";
        m jor = new m(0, url, new JSONObject(), this, this);
        jor.a(retryPolicy);
        requestQueue.a();
        requestQueue.a(jor);
        mode = mbKey;
    }

    public void fetchCentralResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mt";
        m jor = new m(0, url, new JSONObject(), this, this);
        jor.a(retryPolicy);
        requestQueue.a();
        requestQueue.a(jor);
        mode = mtmnKey;
    }

    public void fetchSouthResults() {
        url = "http://lottery.example/appxoso/ket_qua_today.php?mien=mn";
        m jor = new m(0, url, new JSONObject(), this, this);
        jor.a(retryPolicy);
        requestQueue.a();
        requestQueue.a(jor);
        mode = mtmnKey;
    }

    @Override
    public void a(u error) {
        requestQueue.b();
        if(listener != null) {
            if (error instanceof com.a.a.l) {
                listener.onError2(context.getResources().getString(R.string.request_no_internet));
            } else {
                listener.onError2(context.getResources().getString(R.string.requsest_server_error));
            }
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(JSONObject response) {
        requestQueue.b();
        if(listener != null) {
            switch (mode) {
                case logKqKey:
                    Kqlog logKq = null;
                    try {
                        logKq = new Gson().fromJson(response.toString(), logKqType);
                    }  catch (Exception e) {
                        e.printStackTrace();
                        requestQueue.d().a(url, true);
                        listener.onError2(context.getResources().getString(R.string.requsest_server_error));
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
                        requestQueue.d().a(url, true);
                        listener.onError2(context.getResources().getString(R.string.requsest_server_error));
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
                        requestQueue.d().a(url, true);
                        listener.onError2(context.getResources().getString(R.string.requsest_server_error));
                        break;
                    }
                    listener.onResult(kqmtmn);
                    break;
            }
        }
    }

    public void cancel() {
        if(listener!= null) {
            listener = null;
        }

        requestQueue.b();
    }
}
