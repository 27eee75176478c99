/*
 * Declares the "T:VCInvite" message type, whose body is the bizObj map nested under a "bizObj"
 * key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.av;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:VCInvite",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMVCInvite extends BaseCustomMessage {

    protected TIMVCInvite() {

    }

    public TIMVCInvite(Parcel in) {
        super(in);
    }

    public TIMVCInvite(byte[] data) {
        super(data);
    }

}
