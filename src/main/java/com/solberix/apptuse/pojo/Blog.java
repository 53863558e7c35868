/*
 * Holds the fields of one blog post as plain strings. Setters store whatever they get, null
 * included, and each getter passes its field through text, so a reader of a post never needs a
 * null check. There is no constructor and no validation, so a post is built by calling the setters
 * in any order.
 */
package com.solberix.apptuse.pojo;

/**
 * One blog post; every getter gives "" rather than null.
 */
public class Blog {

    private String name;
    private String desc;
    private String creator;
    private String pubDate;
    private String url;
    private String imageUrl;
    private String category;

    /**
     * Maps null to the empty string and returns any other value unchanged, so an unset field reads
     * the same as one set to the empty string.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getName() {
        return text(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return text(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreator() {
        return text(creator);
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPubDate() {
        return text(pubDate);
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getUrl() {
        return text(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return text(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return text(category);
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
