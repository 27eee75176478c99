/*
 * Fixes the four share values at construction; getters expose the content, the image URL and the
 * target URL.
 */
package com.lorvelia.social.share;

/**
 * What one share sends.
 */
public class ShareInfo {
    private final String title;
    private final String content;
    private final String imgUrl;
    private final String targetUrl;

    /**
     * None of the four values is checked, so any may be null.
     */
    public ShareInfo(String title, String content, String imgUrl, String targetUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.targetUrl = targetUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
