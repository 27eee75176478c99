/*
 * Declares the "T:ColorTextMsg" message type, whose JSON body is the bizObj map nested under a
 * "bizObj" key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:ColorTextMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMColorTextMsg extends BaseCustomMessage {

    protected TIMColorTextMsg() {

    }

    public TIMColorTextMsg(Parcel in) {
        super(in);
    }

    public TIMColorTextMsg(byte[] data) {
        super(data);
    }

}
