package com.lorvelia.social.share;

/**
 * One platform's share of a link card: title, text, image (URL or local path) and the page it opens.
 */
public interface ShareInterface {
    /**
     * ShareUtils passes description as content, thumbUrl as imgUrl and url as targetUrl.
     */
    void share(String title, String content, String imgUrl, String targetUrl, ShareCallBack shareCallBack);
}
