/*
 * Maps Rong object name "T:InvitePhoneMsg" to a persisted, unread-counted message class whose
 * Parcel and byte-array constructors delegate to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.phone;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:InvitePhoneMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMInvitePhoneMsg extends BaseCustomMessage {

    protected TIMInvitePhoneMsg() {

    }

    public TIMInvitePhoneMsg(Parcel in) {
        super(in);
    }

    public TIMInvitePhoneMsg(byte[] data) {
        super(data);
    }

}
