/*
 * Holds a free-form map as a message body whose top-level UTF-8 JSON object is the map itself,
 * with no "bizObj" wrapper; the Parcel constructor and writeToParcel carry the same map between
 * processes.
 */
package com.example.flutter_im;

import android.os.Parcel;

import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this message type; the flags mark it as stored and counted.
 */
@MessageTag(value = "COMMON_MSG_Original_BASE",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BaseOriginalCustomMessage extends MessageContent {

    public Map bizObj;

    protected BaseOriginalCustomMessage() {

    }

    public BaseOriginalCustomMessage(Parcel in) {
        bizObj = ParcelUtils.readMapFromParcel(in);
    }

    public BaseOriginalCustomMessage(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // The whole payload becomes the map, with numbers as Double, so {"n":1} yields n=1.0.
            bizObj = new Gson().fromJson(jsonObject.toString(), Map.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The map replaces the empty object, so bizObj {n=1} encodes as {"n":1} and a null map
            // as {}.
            if (bizObj != null)   jsonObject = new JSONObject(bizObj);
        } catch (Exception e) {
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(bizObj);
    }

}
