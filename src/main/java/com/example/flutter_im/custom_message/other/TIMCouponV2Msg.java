/*
 * Declares the Rong message type "T:CouponV2Msg", flagged persisted and counted, with Parcel and
 * byte-array constructors forwarding straight to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:CouponV2Msg",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMCouponV2Msg extends BaseCustomMessage {

    protected TIMCouponV2Msg() {

    }

    public TIMCouponV2Msg(Parcel in) {
        super(in);
    }

    public TIMCouponV2Msg(byte[] data) {
        super(data);
    }

}
