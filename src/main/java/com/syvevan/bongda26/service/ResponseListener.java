package com.syvevan.bongda26.service;

public interface ResponseListener {
    void onResult(Object result);
    void onError2(String message);
}
