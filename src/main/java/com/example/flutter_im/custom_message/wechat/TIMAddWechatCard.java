/*
 * Registers "T:AddWechatCard" as a persisted, unread-counted message type whose Parcel and
 * byte-array constructors simply hand their input to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.wechat;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:AddWechatCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMAddWechatCard extends BaseCustomMessage {

    protected TIMAddWechatCard() {

    }

    public TIMAddWechatCard(Parcel in) {
        super(in);
    }

    public TIMAddWechatCard(byte[] data) {
        super(data);
    }

}
