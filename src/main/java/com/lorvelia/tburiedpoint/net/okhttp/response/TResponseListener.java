package com.lorvelia.tburiedpoint.net.okhttp.response;

/**
 * TResponse回调监听
 *
 */

public interface TResponseListener<T> extends TBaseResponseListener {

    /**
     * 请求成功回调
     *
     * @param response TResponse
     */
    public void onResponse(TResponse<T> response);

}
