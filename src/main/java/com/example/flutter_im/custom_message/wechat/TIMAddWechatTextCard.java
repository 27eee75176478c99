/*
 * Declares stored, unread-counted Rong message type "T:AddWechatTextCard", adding no state and
 * passing Parcel and byte-array construction unchanged to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.wechat;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:AddWechatTextCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMAddWechatTextCard extends BaseCustomMessage {

    protected TIMAddWechatTextCard() {

    }

    public TIMAddWechatTextCard(Parcel in) {
        super(in);
    }

    public TIMAddWechatTextCard(byte[] data) {
        super(data);
    }

}
