/*
 * Adds a success callback receiving a TJavaResponse of type T.
 */
package com.lorvelia.tburiedpoint.net.okhttp.response;

public interface TJavaResponseListener<T> extends TBaseResponseListener {
    void onResponse(TJavaResponse<T> response);
}
