/*
 * Declares stored, unread-counted Rong message type "T:QualityMsg"; its Parcel and byte-array
 * constructors only delegate to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:QualityMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMQualityMsg extends BaseCustomMessage {

    protected TIMQualityMsg() {

    }

    public TIMQualityMsg(Parcel in) {
        super(in);
    }

    public TIMQualityMsg(byte[] data) {
        super(data);
    }

}
