/*
 * Declares the "T:StateInfoMsg" message type, whose JSON body is the bizObj map nested under a
 * "bizObj" key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:StateInfoMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMStateInfoMsg extends BaseCustomMessage {

    protected TIMStateInfoMsg() {

    }

    public TIMStateInfoMsg(Parcel in) {
        super(in);
    }

    public TIMStateInfoMsg(byte[] data) {
        super(data);
    }

}
