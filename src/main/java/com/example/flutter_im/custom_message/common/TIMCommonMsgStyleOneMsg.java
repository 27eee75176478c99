/*
 * Declares the "T:CommonMsgStyleOne" message type, whose JSON body is the bizObj map itself as the
 * unwrapped top-level object; all encoding and parcelling come from BaseOriginalCustomMessage.
 */
package com.example.flutter_im.custom_message.common;

import android.os.Parcel;

import com.example.flutter_im.BaseOriginalCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CommonMsgStyleOne",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMCommonMsgStyleOneMsg extends BaseOriginalCustomMessage {

    protected TIMCommonMsgStyleOneMsg() {

    }

    public TIMCommonMsgStyleOneMsg(Parcel in) {
        super(in);
    }

    public TIMCommonMsgStyleOneMsg(byte[] data) {
        super(data);
    }

}
