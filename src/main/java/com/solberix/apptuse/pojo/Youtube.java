/*
 * Holds one playlist item's title, publish time, channel title, image address and video id. Each
 * setter stores its argument unchanged, null included, and each getter returns the field as
 * stored. publishedAt is kept as text, so ordering items by date needs parsing by the caller.
 */
package com.solberix.apptuse.pojo;

/**
 * One playlist item.
 */
public class Youtube {

    private String title;
    private String publishedAt;
    private String channelTitle;
    private String imageurl;
    private String videoId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
