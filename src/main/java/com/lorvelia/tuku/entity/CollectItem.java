/*
 * Mutable row model for a collection category: icon resource id, title, position, type and a count
 * of collected items, with plain getters and setters.
 */
package com.lorvelia.tuku.entity;

import java.util.List;

public class CollectItem {
    private int iconResId;
    private String collectTitle;
    private int position;
    private long collectCount;
    private int type;

    public long getCollectCount() {
        return collectCount;
    }

    public String getCollectTitle() {
        return collectTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    /**
     * The category's collected items: their number becomes its count.
     */
    public void setData(List<?> data) {
        // Overwrites whatever setCollectCount stored, so the later of the two calls wins. For
        // example, a list of 3 gives a count of 3, and a null list throws NullPointerException.
        this.collectCount = data.size();
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollectTitle(String collectTitle) {
        this.collectTitle = collectTitle;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
