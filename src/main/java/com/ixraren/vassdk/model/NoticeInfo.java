/*
 * Mutable bean for one notice, holding source, title, content, status, time, sort, outer link,
 * type, image URL and new content, all as strings that stay null until set. Nothing is parsed, so
 * status, time and sort are kept as text and any numeric comparison is left to the caller.
 */
package com.ixraren.vassdk.model;

public class NoticeInfo {

    private String ufrom;
    private String title;
    private String content;
    private String status;
    private String time;
    private String sort;
    private String outerLink;
    private String type;
    private String imgUrl;
    private String newContent;

    public String getUfrom() {
        return ufrom;
    }

    public void setUfrom(String ufrom) {
        this.ufrom = ufrom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The outer_link accessors read and write outerLink, so code that fills the bean by accessor
     * name must use the underscore form.
     */
    public String getOuter_link() {
        return outerLink;
    }

    public void setOuter_link(String outerLink) {
        this.outerLink = outerLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNewContent() {
        return newContent;
    }

    public void setNewContent(String newContent) {
        this.newContent = newContent;
    }
}
