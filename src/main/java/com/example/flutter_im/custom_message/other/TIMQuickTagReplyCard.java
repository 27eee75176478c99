/*
 * Maps Rong object name "T:QuickTagReplyCard" to a persisted, unread-counted message class whose
 * Parcel and byte-array constructors call BaseCustomMessage's unchanged.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:QuickTagReplyCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMQuickTagReplyCard extends BaseCustomMessage {

    protected TIMQuickTagReplyCard() {

    }

    public TIMQuickTagReplyCard(Parcel in) {
        super(in);
    }

    public TIMQuickTagReplyCard(byte[] data) {
        super(data);
    }

}
