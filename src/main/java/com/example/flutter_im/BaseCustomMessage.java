/*
 * Holds a free-form map as a message body, sending it as UTF-8 JSON nested under a "bizObj" key
 * and reading it back from that key; the Parcel constructor and writeToParcel carry the same map
 * between processes.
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

@MessageTag(value = "COMMON_MSG_BASE",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BaseCustomMessage extends MessageContent {

    public Map bizObj;

    protected BaseCustomMessage() {

    }

    public BaseCustomMessage(Parcel in) {
        bizObj = ParcelUtils.readMapFromParcel(in);
    }

    public BaseCustomMessage(byte[] data) {
        super(data);
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            // optString gives the nested object's JSON text and Gson turns it into a Map with
            // numbers as Double, so {"bizObj":{"n":1}} yields n=1.0.
            bizObj = new Gson().fromJson(jsonObject.optString("bizObj"), Map.class);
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
            // A null map leaves the body as {}.
            if (bizObj != null)   jsonObject.put("bizObj", new JSONObject(bizObj));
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
        // The map is the only state written, matching the single read in the Parcel constructor.
        dest.writeMap(bizObj);
    }

}
