/*
 * Declares the Rong message type "T:QuickSendChangeMsg", persisted and counted as unread, whose
 * only code is Parcel and byte-array constructors calling BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:QuickSendChangeMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMQuickSendChangeMsg extends BaseCustomMessage {

    protected TIMQuickSendChangeMsg() {

    }

    public TIMQuickSendChangeMsg(Parcel in) {
        super(in);
    }

    public TIMQuickSendChangeMsg(byte[] data) {
        super(data);
    }

}
