/*
 * Declares the "T:ColorTextTip" message type, whose JSON body is the bizObj map nested under a
 * "bizObj" key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:ColorTextTip",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMColorTextTipMsg extends BaseCustomMessage {

    protected TIMColorTextTipMsg() {

    }

    public TIMColorTextTipMsg(Parcel in) {
        super(in);
    }

    public TIMColorTextTipMsg(byte[] data) {
        super(data);
    }

}
