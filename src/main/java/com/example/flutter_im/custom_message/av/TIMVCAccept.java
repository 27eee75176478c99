/*
 * Declares the "T:VCAccept" message type, whose body is the bizObj map nested under a "bizObj"
 * key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.av;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:VCAccept",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMVCAccept extends BaseCustomMessage {

    protected TIMVCAccept() {

    }

    public TIMVCAccept(Parcel in) {
        super(in);
    }

    public TIMVCAccept(byte[] data) {
        super(data);
    }

}
