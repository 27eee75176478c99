/*
 * Declares persisted, unread-counted message type "T:GroupNoticeMsg"; unlike its neighbours it
 * extends BaseOriginalCustomMessage, to which both Parcel and byte-array constructors delegate.
 */
package com.example.flutter_im.custom_message.group;

import android.os.Parcel;

import com.example.flutter_im.BaseOriginalCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:GroupNoticeMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMGroupNoticeMsg extends BaseOriginalCustomMessage {

    protected TIMGroupNoticeMsg() {

    }

    public TIMGroupNoticeMsg(Parcel in) {
        super(in);
    }

    public TIMGroupNoticeMsg(byte[] data) {
        super(data);
    }

}
