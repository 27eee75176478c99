/*
 * Registers "T:GuaranteeMsg" with Rong as a persisted message counted toward unread totals,
 * delegating its Parcel and byte-array constructors to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:GuaranteeMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMGuaranteeMsg extends BaseCustomMessage {

    protected TIMGuaranteeMsg() {

    }

    public TIMGuaranteeMsg(Parcel in) {
        super(in);
    }

    public TIMGuaranteeMsg(byte[] data) {
        super(data);
    }

}
