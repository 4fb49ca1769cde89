/*
 * Serializable value holder for a banner, made of a type string, separate image references for
 * portrait and landscape orientation, and a link. It has only a no-argument constructor and plain
 * accessors, so every field is null until its setter is called.
 */
package com.ixraren.vassdk.model;

import java.io.Serializable;

public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;

    public Banner() {

    }

    private String type;
    private String portraitImg;
    private String landScapeImg;
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPortraitImg() {
        return portraitImg;
    }

    public void setPortraitImg(String portraitImg) {
        this.portraitImg = portraitImg;
    }

    public String getLandScapeImg() {
        return landScapeImg;
    }

    public void setLandScapeImg(String landScapeImg) {
        this.landScapeImg = landScapeImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
