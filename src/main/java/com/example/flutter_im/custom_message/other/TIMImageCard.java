/*
 * Declares the persisted, unread-counted message type "T:ImageCard", whose Parcel and byte-array
 * constructors simply hand their input to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:ImageCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMImageCard extends BaseCustomMessage {

    protected TIMImageCard() {

    }

    public TIMImageCard(Parcel in) {
        super(in);
    }

    public TIMImageCard(byte[] data) {
        super(data);
    }

}
