/*
 * Declares the Rong message type "T:GroupMemberLabelUpdateMessage", flagged to be persisted and
 * counted as unread, with Parcel and byte-array constructors that only call the BaseCustomMessage
 * ones.
 */
package com.example.flutter_im.custom_message.group;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:GroupMemberLabelUpdateMessage",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMGroupMemberLabelUpdateMessage extends BaseCustomMessage {

    protected TIMGroupMemberLabelUpdateMessage() {

    }

    public TIMGroupMemberLabelUpdateMessage(Parcel in) {
        super(in);
    }

    public TIMGroupMemberLabelUpdateMessage(byte[] data) {
        super(data);
    }

}
