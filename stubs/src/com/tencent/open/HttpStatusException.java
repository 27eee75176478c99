package com.tencent.open;

/**
 * Part of the QQ open SDK stand-in (see com.tencent.tauth.Tencent), its older form: a Graph API call's failure.
 */
public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
