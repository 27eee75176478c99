/*
 * Declares persisted, unread-counted Rong message type "T:ContentCard"; its Parcel and byte-array
 * constructors do nothing but call BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:ContentCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMContentCard extends BaseCustomMessage {

    protected TIMContentCard() {

    }

    public TIMContentCard(Parcel in) {
        super(in);
    }

    public TIMContentCard(byte[] data) {
        super(data);
    }

}
