/*
 * Binds object name "T:QuickReplyCard" to a persisted, unread-counted message class whose
 * constructors pass Parcel and byte-array input to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:QuickReplyCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMQuickReplyCard extends BaseCustomMessage {

    protected TIMQuickReplyCard() {

    }

    public TIMQuickReplyCard(Parcel in) {
        super(in);
    }

    public TIMQuickReplyCard(byte[] data) {
        super(data);
    }

}
