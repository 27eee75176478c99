/*
 * Declares the "T:QualityStateMsg" message type, whose JSON body is the bizObj map nested under a
 * "bizObj" key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:QualityStateMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMQualityStateMsg extends BaseCustomMessage {

    protected TIMQualityStateMsg() {

    }

    public TIMQualityStateMsg(Parcel in) {
        super(in);
    }

    public TIMQualityStateMsg(byte[] data) {
        super(data);
    }

}
