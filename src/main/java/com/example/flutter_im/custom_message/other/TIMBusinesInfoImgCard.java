/*
 * Declares the Rong message type "T:BusinesInfoImgCard", persisted and counted as unread, adding
 * no state and forwarding Parcel and byte-array construction to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:BusinesInfoImgCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMBusinesInfoImgCard extends BaseCustomMessage {

    protected TIMBusinesInfoImgCard() {

    }

    public TIMBusinesInfoImgCard(Parcel in) {
        super(in);
    }

    public TIMBusinesInfoImgCard(byte[] data) {
        super(data);
    }

}
