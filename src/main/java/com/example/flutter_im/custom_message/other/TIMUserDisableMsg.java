/*
 * Declares message type "T:UserDisableMsg", flagged persisted and counted as unread, whose Parcel
 * and byte-array constructors simply call BaseCustomMessage's constructors.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:UserDisableMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMUserDisableMsg extends BaseCustomMessage {

    protected TIMUserDisableMsg() {

    }

    public TIMUserDisableMsg(Parcel in) {
        super(in);
    }

    public TIMUserDisableMsg(byte[] data) {
        super(data);
    }

}
