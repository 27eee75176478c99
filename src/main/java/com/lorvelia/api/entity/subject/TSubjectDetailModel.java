/*
 * Holds one subject's detail: String metadata (id, phase, time, web address, collection flag,
 * title) plus an ordered list of content blocks, each a ContentEntity with a text and an image
 * string. Setters and getters pass values through unchanged. The content list is kept by
 * reference, so changes made to it after setContent show through getContent.
 */
package com.lorvelia.api.entity.subject;

import java.util.List;

public class TSubjectDetailModel {

    private String article_id;
    private String phase;
    private String puttime;
    private String webUrl;
    private String isCollection;
    private String title;
    private List<ContentEntity> content;

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public void setPuttime(String puttime) {
        this.puttime = puttime;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getPhase() {
        return phase;
    }

    public String getPuttime() {
        return puttime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getTitle() {
        return title;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    @Override
    public String toString() {
        // content is appended through the list's own toString, which calls ContentEntity.toString
        // for each element, giving e.g. content=[ContentEntity{txt='a', img='null'}]; a null list
        // prints content=null.
        return "TSubjectDetailModel{" +
                "article_id='" + article_id + '\'' +
                ", phase='" + phase + '\'' +
                ", puttime='" + puttime + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", title='" + title + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing TSubjectDetailModel, and
     * creating one with new needs an outer instance, as in model.new ContentEntity().
     */
    public class ContentEntity {

        /**
         * A block may carry text, an image value or both; neither is required here.
         */
        private String txt;
        private String img;

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTxt() {
            return txt;
        }

        public String getImg() {
            return img;
        }

        @Override
        public String toString() {
            return "ContentEntity{" +
                    "txt='" + txt + '\'' +
                    ", img='" + img + '\'' +
                    '}';
        }
    }
}
