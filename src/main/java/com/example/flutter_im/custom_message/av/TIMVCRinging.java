/*
 * Declares the "T:VCRinging" message type, whose body is the bizObj map nested under a "bizObj"
 * key; all encoding and parcelling come from BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.av;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:VCRinging",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMVCRinging extends BaseCustomMessage {

    protected TIMVCRinging() {

    }

    public TIMVCRinging(Parcel in) {
        super(in);
    }

    public TIMVCRinging(byte[] data) {
        super(data);
    }

}
