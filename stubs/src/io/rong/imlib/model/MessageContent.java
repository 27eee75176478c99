package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud IM's MessageContent: a message's body, encoded to bytes to send and rebuilt from them
 * (or from a Parcel) when received.
 */
public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
