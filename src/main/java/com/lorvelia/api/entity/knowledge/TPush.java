/*
 * Holds one pushed knowledge item read by Gson and turns its send time into a relative label such
 * as minutes, hours or days ago. getPutTime(cacheTime) is the only path that recomputes the label.
 * It compares cacheTime with baseTime, the last clock value used, and calls calculatePutTime only
 * when they differ, so repeated calls with the same clock value reuse the cached string. time is
 * held in seconds while the clock value passed in is in milliseconds. Items 30 days old or older
 * show a year-month-day date instead of a relative label.
 */
package com.lorvelia.api.entity.knowledge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TPush implements Serializable {

    public TPush() {
        super();
    }

    /**
     * 当前时间。 用于计算时间的变化
     */
    private long baseTime;

    @SerializedName("content")
    private String content;

    public int getCollection_num() {
        return collection_num;
    }

    private int collection_num;

    private float height;

    private String id;

    @SerializedName("time")
    private long time;

    /**
     * The JSON key "filename" fills imgUrl.
     */
    @SerializedName("filename")
    @Expose
    private String imgUrl;

    private String name;

    /**
     * putTime holds either a deserialized or set value or the last label computed by getPutTime.
     * The two share this one field, so a getPutTime call with a new clock value overwrites
     * whatever was stored before.
     */
    @SerializedName("putTime")
    @Expose
    private String putTime;

    private String title;

    private String type;

    private String webUrl;

    private float width;

    /**
     * Used only when the item is at least 30 days old, to print its send date as year-month-day.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int _id;

    public String getContent() {
        return content;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * cacheTime is a clock reading in milliseconds. baseTime starts at 0, so a first call with 0
     * returns putTime untouched instead of computing a label.
     */
    public String getPutTime(long cacheTime) {

        if (baseTime != cacheTime) { // 计算时间
            putTime = calculatePutTime(cacheTime);
            baseTime = cacheTime;
        }

        return putTime;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public float getWidth() {
        return width;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * setHeight and setWidth take ints but store them in float fields, so the values widen without
     * loss up to 2^24.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPutTime(String putTime) {
        this.putTime = putTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "TPush{" + "title='" + title + '\'' + ", imgUrl='" + imgUrl + '\'' + ", putTime='" + putTime + '\'' + ", id='" + id + '\''
                + ", name='" + name + '\'' + ", content='" + content + '\'' + ", width=" + width + ", height=" + height + ", type='" + type
                + '\'' + '}';
    }

    private String calculatePutTime(long nowTime) {

        final long TIME_TEMPLATE = 1000;
        final long ONE_MIN = 60;
        final long ONE_HOUR = 3600;
        final long ONE_DAY = 86400;
        // All limits are in seconds; ONE_MONTH is 30 days, or 30 × 86400.
        final long ONE_MONTH = 2592000;

        // time is in seconds and nowTime in milliseconds, so time is scaled up before subtracting
        // and the difference is scaled back down to whole seconds. For example, a nowTime
        // 7,500,000 ms past time*1000 gives 7500, which falls in the hour branch as 7500/3600 = 2,
        // "2小时前".
        long preciseTime = (nowTime - time * TIME_TEMPLATE) / TIME_TEMPLATE;

        String pre = "";

        // A negative difference, when time lies after nowTime, also lands here and shows "刚刚".
        if (preciseTime < ONE_MIN) { // 一分之内
            pre = "刚刚";

        } else if (preciseTime >= ONE_MIN && preciseTime < ONE_HOUR) { // 大于一分，小于一小时
            pre = preciseTime / ONE_MIN + "分钟前";

        } else if (preciseTime >= ONE_HOUR && preciseTime < ONE_DAY) { // 大于一小时，小于一天
            pre = preciseTime / ONE_HOUR + "小时前";

        } else if (preciseTime >= ONE_DAY && preciseTime < ONE_MONTH) { // 一天到一个月内 
            pre = preciseTime / ONE_DAY + "天前";
        } else {

            // time is in seconds
            Date date = new Date(time * TIME_TEMPLATE);

            // Returns straight away with the formatted date, so pre is not used in this case.
            return simpleDateFormat.format(date);
        }

        return pre;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
