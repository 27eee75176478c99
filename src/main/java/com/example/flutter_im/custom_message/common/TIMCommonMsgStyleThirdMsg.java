/*
 * Declares the "T:CommonMsgStyleThird" message type, whose JSON body is the bizObj map nested
 * under a "bizObj" key, not unwrapped; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CommonMsgStyleThird",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMCommonMsgStyleThirdMsg extends BaseCustomMessage {

    protected TIMCommonMsgStyleThirdMsg() {

    }

    public TIMCommonMsgStyleThirdMsg(Parcel in) {
        super(in);
    }

    public TIMCommonMsgStyleThirdMsg(byte[] data) {
        super(data);
    }

}
