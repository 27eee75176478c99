/*
 * Registers "T:LocationTripMsg" as a persisted, unread-counted message class with no state,
 * forwarding both Parcel and byte-array input to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:LocationTripMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMLocationTripMsg extends BaseCustomMessage {

    protected TIMLocationTripMsg() {

    }

    public TIMLocationTripMsg(Parcel in) {
        super(in);
    }

    public TIMLocationTripMsg(byte[] data) {
        super(data);
    }

}
