/*
 * Registers "T:CouponMsg" as a stored, unread-counted message class that adds no state and
 * delegates Parcel and byte-array construction to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CouponMsg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMCouponMsg extends BaseCustomMessage {

    protected TIMCouponMsg() {

    }

    public TIMCouponMsg(Parcel in) {
        super(in);
    }

    public TIMCouponMsg(byte[] data) {
        super(data);
    }

}
