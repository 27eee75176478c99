package com.tencent.open;

/**
 * Part of the QQ open SDK stand-in (see com.tencent.tauth.Tencent), its older form: a Graph API call's failure.
 */
public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
