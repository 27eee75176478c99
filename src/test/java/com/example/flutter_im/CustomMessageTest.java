/*
 * Robolectric tests that both custom-message styles keep their body through each round trip.
 * TIMCouponMsg takes the body wrapped under "bizObj", while TIMGroupNoticeMsg takes the whole JSON
 * as the body. Each test checks the decoded map, then the map after encode and decode again, then
 * after writeToParcel and reading back.
 */
package com.example.flutter_im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.example.flutter_im.custom_message.group.TIMGroupNoticeMsg;
import com.example.flutter_im.custom_message.other.TIMCouponMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Message bodies survive encode/decode (with and without the "bizObj" wrapper) and a Parcel round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApp's X5 start-up answers once a JVM: MyAppTest reads it.
public class CustomMessageTest {

    @Test
    public void baseCustomMessageWrapsTheMapInBizObjAndRoundTrips() throws Exception {
        Map<String, Object> map = body();
        // The body goes in wrapped: the bytes are {"bizObj": {...}}, yet bizObj holds only the
        // inner map.
        TIMCouponMsg sent = new TIMCouponMsg(new JSONObject().put("bizObj", new JSONObject(map)).toString().getBytes("UTF-8"));
        assertEquals(map, sent.bizObj);
        byte[] data = sent.encode();
        assertEquals(map, new TIMCouponMsg(data).bizObj);
        // Reads a new message back from the parcel that the sent one wrote itself into.
        assertEquals(map, new TIMCouponMsg(parcelled(sent)).bizObj);
    }

    @Test
    public void baseOriginalCustomMessageIsTheWholeBodyAndRoundTrips() throws Exception {
        Map<String, Object> map = body();
        // No wrapper here: the bytes are the map's own JSON.
        TIMGroupNoticeMsg sent = new TIMGroupNoticeMsg(new JSONObject(map).toString().getBytes("UTF-8"));
        assertEquals(map, sent.bizObj);
        assertEquals(map, new TIMGroupNoticeMsg(sent.encode()).bizObj);
        assertEquals(map, new TIMGroupNoticeMsg(parcelled(sent)).bizObj);
    }

    private static Map<String, Object> body() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", "Coupon");
        // A fractional number, so a round trip that turned it into an integer or a string would
        // fail the map comparison.
        map.put("amount", 50.5);
        return map;
    }

    private static Parcel parcelled(android.os.Parcelable message) {
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Rewinds the parcel so the message constructor reads from the start of what was written.
        parcel.setDataPosition(0);
        return parcel;
    }
}
