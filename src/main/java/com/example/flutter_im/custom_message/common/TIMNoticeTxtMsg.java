/*
 * Declares the "T8T:NoticeTxtMsg" message type, whose JSON body is the bizObj map itself as the
 * top-level object; all encoding and parcelling come from BaseOriginalCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseOriginalCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T8T:NoticeTxtMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMNoticeTxtMsg extends BaseOriginalCustomMessage {

    protected TIMNoticeTxtMsg() {

    }

    public TIMNoticeTxtMsg(Parcel in) {
        super(in);
    }

    public TIMNoticeTxtMsg(byte[] data) {
        super(data);
    }

}
