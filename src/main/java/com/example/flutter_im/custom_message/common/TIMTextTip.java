/*
 * Declares the "T:TextTip" message type, whose body is the bizObj map nested under a "bizObj" key;
 * all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:TextTip",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMTextTip extends BaseCustomMessage {

    protected TIMTextTip() {

    }

    public TIMTextTip(Parcel in) {
        super(in);
    }

    public TIMTextTip(byte[] data) {
        super(data);
    }

}
