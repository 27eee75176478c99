/*
 * Base listener contract: an error callback and a finalize callback.
 */
package com.lorvelia.tburiedpoint.net.okhttp.response;

public interface TBaseResponseListener {
    void onErrorResponse(TError error);

    void onFinalizeResponse();
}
