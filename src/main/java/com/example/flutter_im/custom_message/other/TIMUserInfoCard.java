/*
 * Registers "T:UserInfoCard" as a stored, unread-counted Rong message class adding no fields,
 * delegating Parcel and byte-array input to BaseCustomMessage.
 */
package com.example.flutter_im.custom_message.other;

import android.os.Parcel;

import com.example.flutter_im.BaseCustomMessage;

import io.rong.imlib.MessageTag;

@MessageTag(value = "T:UserInfoCard",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TIMUserInfoCard extends BaseCustomMessage {

    protected TIMUserInfoCard() {

    }

    public TIMUserInfoCard(Parcel in) {
        super(in);
    }

    public TIMUserInfoCard(byte[] data) {
        super(data);
    }

}
