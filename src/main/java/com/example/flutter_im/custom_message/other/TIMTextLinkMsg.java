/*
 * Binds object name "T:TextLinkMsg" to a persisted, unread-counted message class that only
 * forwards Parcel and byte-array construction to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:TextLinkMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMTextLinkMsg extends BaseCustomMessage {

    protected TIMTextLinkMsg() {

    }

    public TIMTextLinkMsg(Parcel in) {
        super(in);
    }

    public TIMTextLinkMsg(byte[] data) {
        super(data);
    }

}
