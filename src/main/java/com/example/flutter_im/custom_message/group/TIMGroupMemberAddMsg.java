/*
 * Registers "T:GroupMemberAddMsg" as a stored, unread-counted Rong message whose Parcel and
 * byte-array constructors only delegate to BaseCustomMessage, adding no fields or logic.
 */
package com.example.flutter_im.custom_message.group;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:GroupMemberAddMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMGroupMemberAddMsg extends BaseCustomMessage {

    protected TIMGroupMemberAddMsg() {

    }

    public TIMGroupMemberAddMsg(Parcel in) {
        super(in);
    }

    public TIMGroupMemberAddMsg(byte[] data) {
        super(data);
    }

}
