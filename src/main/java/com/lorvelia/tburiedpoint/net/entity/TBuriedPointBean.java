/*
 * Holds one batch of tracking data: SDK, app and device fields plus a list of events. Gson reads
 * and writes each field under the short key in its @SerializedName, so a Java field can be renamed
 * freely but changing a key changes the JSON. The upload flag is kept out of the JSON and only
 * marks in-memory state.
 */
package com.lorvelia.tburiedpoint.net.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TBuriedPointBean {
    @SerializedName("sv")
    private String sdkVersion;
    /**
     * Primitive long, so an unset send time serializes as 0 rather than being left out; by default
     * Gson skips only null fields.
     */
    @SerializedName("st")
    private long sendTime;
    @SerializedName("app")
    private String appName;
    @SerializedName("apv")
    private String appVersion;
    @SerializedName("ch")
    private String channel;
    @SerializedName("did")
    private String deviceId;
    @SerializedName("im")
    private String IMEI;
    @SerializedName("adr")
    private String androidId;
    @SerializedName("md")
    private String model;
    @SerializedName("bd")
    private String brand;
    @SerializedName("ov")
    private String operateVersion;
    @SerializedName("rs")
    private String resolution;
    /**
     * Stays null until setEventList is called, and Gson then leaves the ev key out by default.
     */
    @SerializedName("ev")
    private List<TEventBean> eventList;
    /**
     * Transient, so Gson neither writes nor reads it; a bean parsed from JSON always starts with
     * false here.
     */
    private transient boolean isUploading;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOperateVersion() {
        return operateVersion;
    }

    public void setOperateVersion(String operateVersion) {
        this.operateVersion = operateVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    public List<TEventBean> getEventList() {
        return eventList;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach this bean; a null argument
     * throws NullPointerException from the ArrayList constructor. getEventList returns the stored
     * list itself, so edits made through it do change the bean.
     */
    public void setEventList(List<TEventBean> eventList) {
        this.eventList = new ArrayList<>(eventList);
    }
    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    /**
     * Leaves out eventList and isUploading, so log output shows the header fields only.
     */
    @Override
    public String toString() {
        return "TBuriedPointBean{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", sendTime=" + sendTime +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", androidId='" + androidId + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", operateVersion='" + operateVersion + '\'' +
                ", resolution='" + resolution + '\'' +
                '}';
    }
}
