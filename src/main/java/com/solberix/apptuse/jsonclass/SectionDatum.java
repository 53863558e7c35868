/*
 * Gson-mapped banner with its image URL and link. The no-argument constructor serves Gson, and the
 * three-argument one builds a banner in code.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: a top banner (section 1).
 */
public class SectionDatum {

    @SerializedName("banner_url")
    private String bannerUrl;
    @SerializedName("link_type")
    private String linkType;
    @SerializedName("linked_to")
    private String linkedTo;

    public SectionDatum() {
    }

    /**
     * The arguments are stored as given, null included.
     */
    public SectionDatum(String bannerUrl, String linkType, String linkedTo) {
        this.bannerUrl = bannerUrl;
        this.linkType = linkType;
        this.linkedTo = linkedTo;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkedTo() {
        return linkedTo;
    }
}
