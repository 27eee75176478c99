/*
 * Declares the persisted, unread-counted message type "T:GroupDeleteMsg" with no fields of its
 * own, passing Parcel and byte-array input straight to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.group;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:GroupDeleteMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMGroupDeleteMsg extends BaseCustomMessage {

    protected TIMGroupDeleteMsg() {

    }

    public TIMGroupDeleteMsg(Parcel in) {
        super(in);
    }

    public TIMGroupDeleteMsg(byte[] data) {
        super(data);
    }

}
