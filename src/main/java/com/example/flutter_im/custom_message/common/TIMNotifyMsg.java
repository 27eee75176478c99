/*
 * Declares the "T:NotifyMsg" message type, whose body is the bizObj map nested under a "bizObj"
 * key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:NotifyMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMNotifyMsg extends BaseCustomMessage {

    protected TIMNotifyMsg() {

    }

    public TIMNotifyMsg(Parcel in) {
        super(in);
    }

    public TIMNotifyMsg(byte[] data) {
        super(data);
    }

}
