/*
 * Builds the header object sent with each report. Its top level holds the SDK versions, device and
 * user ids, OS, app, channel and location, and a nested device object holds hardware and network
 * fields. An empty user city, Wi-Fi IP, SSID or carrier is left out rather than written as an
 * empty string. Properties from the TianEye device and user callbacks are merged in last, into the
 * device object and the top level respectively. A new object is built on every call, so the header
 * reflects the values current at that moment.
 */
package com.lorvelia.tianeye;

import android.text.TextUtils;

import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.util.DeviceInfo;
import com.lorvelia.tianeye.util.Utils;

import org.json.JSONObject;

class HeaderEvent implements Event {

    @Override
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both version fields carry the SDK version.
            jsonObject.put("lib_version", TianEyeSdkVersion.VERSION);
            jsonObject.put("sdk_version", TianEyeSdkVersion.VERSION);
            jsonObject.put("first_id", DeviceInfo.getFirstId());
            jsonObject.put("device_id", DeviceInfo.getDeviceId());
            jsonObject.put("user_id", UserDataStore.getUserID());
            if (!TextUtils.isEmpty(UserDataStore.getUserCity())) {
                jsonObject.put("user_city", UserDataStore.getUserCity());
            }
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", DeviceInfo.getOsVersion());
            jsonObject.put("app_version", DeviceInfo.getAppVersion());
            jsonObject.put("channel", DeviceInfo.getChannel());
            jsonObject.put("app_name", DeviceInfo.getAppName());
            jsonObject.put("latitude", DeviceInfo.getLatitude());
            jsonObject.put("longtitude", DeviceInfo.getLongitude());
            // debug_id is written only in debug mode, so headers built with debug off have no such
            // key.
            if (TianEye.isDebugEnabled())
                jsonObject.put("debug_id", TianEye.getDebugID());

            JSONObject deviceJsonObject = new JSONObject();
            deviceJsonObject.put("manufacturer", DeviceInfo.getManufacturer());
            deviceJsonObject.put("brand", DeviceInfo.getBrand());
            deviceJsonObject.put("mac", DeviceInfo.getMacAdress());
            deviceJsonObject.put("network_type", DeviceInfo.getNetworkType());

            String WifiIP = DeviceInfo.getIPAddress();
            if(!TextUtils.isEmpty(WifiIP)){
                deviceJsonObject.put("wifi_ip",WifiIP);
            }
            String WifiName = DeviceInfo.getSSID();
            if(!TextUtils.isEmpty(WifiName)){
                deviceJsonObject.put("wifi_ssid",WifiName);
            }

            String carrier = DeviceInfo.getCarrier();
            if(!TextUtils.isEmpty(carrier)){
                deviceJsonObject.put("carrier",carrier);
            }
            deviceJsonObject.put("model", DeviceInfo.getModel());
            deviceJsonObject.put("imei", DeviceInfo.getImei());
            deviceJsonObject.put("screen_height", DeviceInfo.getScreenHeight());
            deviceJsonObject.put("screen_width", DeviceInfo.getScreenWidth());
            // Runs on every header build. If the callback getter returns null, the call throws and
            // is caught below, so the header comes back without a device object or user
            // properties.
            JSONObject devicePropertiesJSONObject = TianEye.getInstance().getDevicePropertiesCallback().getDeviceProperties();
            // A null or empty property object is skipped, so the merge runs only when there is
            // something to add.
            if (devicePropertiesJSONObject != null
                    && devicePropertiesJSONObject.length() > 0) {
                Utils.mergeJSONObject(deviceJsonObject, devicePropertiesJSONObject);
            }
            jsonObject.put("device", deviceJsonObject);

            // Merged into the top level rather than the device object, so user properties sit
            // beside fields such as user_id.
            JSONObject userPropertiesJSONObject = TianEye.getInstance().getUserPropertiesCallback().getUserProperties();
            if (userPropertiesJSONObject != null
                    && userPropertiesJSONObject.length() > 0) {

                Utils.mergeJSONObject(jsonObject, userPropertiesJSONObject);
            }

        } catch (Exception e) {
            // Any exception stops the build, and the fields put so far are still returned. The
            // header can therefore be partial rather than missing.
            e.printStackTrace();
        }
        return jsonObject;
    }

}
