/*
 * Declares persisted, unread-counted Rong message type "T:CardInfoMsg"; both its Parcel and
 * byte-array constructors only call BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.phone;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CardInfoMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMCardInfoMsg extends BaseCustomMessage {

    protected TIMCardInfoMsg() {

    }

    public TIMCardInfoMsg(Parcel in) {
        super(in);
    }

    public TIMCardInfoMsg(byte[] data) {
        super(data);
    }

}
