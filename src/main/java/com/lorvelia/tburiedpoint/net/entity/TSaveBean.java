/*
 * Row type for a LiteOrm table named data that keeps one stored payload string keyed by its send
 * time, together with an upload flag.
 */
package com.lorvelia.tburiedpoint.net.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("data")
public class TSaveBean {

    /**
     * Assigned by the caller, not by the database, so sendTime must be set before saving, and two
     * rows with the same time share one key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("st")
    private long sendTime;
    private String bean;
    private boolean isUploading;


    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "TSaveBean{" +
                "sendTime=" + sendTime +
                ", bean='" + bean + '\'' +
                ", isUploading=" + isUploading +
                '}';
    }
}
