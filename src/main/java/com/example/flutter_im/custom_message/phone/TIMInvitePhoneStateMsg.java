/*
 * Declares the Rong message type "T:InvitePhoneStateMsg", stored and counted as unread, with no
 * fields and Parcel and byte-array constructors that forward to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.phone;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:InvitePhoneStateMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMInvitePhoneStateMsg extends BaseCustomMessage {

    protected TIMInvitePhoneStateMsg() {

    }

    public TIMInvitePhoneStateMsg(Parcel in) {
        super(in);
    }

    public TIMInvitePhoneStateMsg(byte[] data) {
        super(data);
    }

}
