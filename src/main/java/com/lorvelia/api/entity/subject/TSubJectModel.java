/*
 * Plain holder for one subject list entry: ten String fields, each with a setter and a getter that
 * store and return the value unchanged, plus a toString that prints them all. Nothing is parsed or
 * checked. Counts and flags such as the click count, collection count and collection flag stay as
 * whatever text was set, and an unset field stays null.
 */
package com.lorvelia.api.entity.subject;

public class TSubJectModel {

    private String article_id;
    private String summary;
    private String filename;
    private String puttime;
    private String webUrl;
    /**
     * A String, not a boolean; nothing here interprets its value.
     */
    private String isCollection;
    private String collection_num;
    private String title;
    private String click;
    private String phase;

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFilename(String filename) {
        this.filename = filename;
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

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getSummary() {
        return summary;
    }

    public String getFilename() {
        return filename;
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

    public String getCollection_num() {
        return collection_num;
    }

    public String getTitle() {
        return title;
    }

    public String getClick() {
        return click;
    }

    public String getPhase() {
        return phase;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes and concatenated, and a null field prints as
        // 'null'. For example, an entry with only title set to Home gives article_id='null', ...,
        // title='Home', click='null', phase='null'.
        return "TSubJectModel{" +
                "article_id='" + article_id + '\'' +
                ", summary='" + summary + '\'' +
                ", filename='" + filename + '\'' +
                ", puttime='" + puttime + '\'' +
                ", webUrl='" + webUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", collection_num='" + collection_num + '\'' +
                ", title='" + title + '\'' +
                ", click='" + click + '\'' +
                ", phase='" + phase + '\'' +
                '}';
    }
}
