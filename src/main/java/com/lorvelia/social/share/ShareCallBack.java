package com.lorvelia.social.share;

/**
 * The outcome of one share.
 */
public interface ShareCallBack {
    void onStart();

    /**
     * ShareUtils posts to the main looper from here, so it does not rely on the calling thread.
     */
    void onSuccess();

    void onError(int errorCode, String errorMessage);

    void onCancel();
}
