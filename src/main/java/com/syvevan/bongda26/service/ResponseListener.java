/*
 * Callback used by the request classes: onResult receives the parsed object, which the caller
 * casts, and onError receives a displayable message.
 */
package com.syvevan.bongda26.service;

public interface ResponseListener {
    void onResult(Object result);
    void onError(String message);
}
