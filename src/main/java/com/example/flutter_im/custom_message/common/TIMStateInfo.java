/*
 * Declares the "T:StateInfo" message type, whose body is the bizObj map nested under a "bizObj"
 * key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:StateInfo",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMStateInfo extends BaseCustomMessage {

    protected TIMStateInfo() {

    }

    public TIMStateInfo(Parcel in) {
        super(in);
    }

    public TIMStateInfo(byte[] data) {
        super(data);
    }

}
