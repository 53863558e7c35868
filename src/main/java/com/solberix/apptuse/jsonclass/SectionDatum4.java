package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: a link of the link list (section 4).
 */
public class SectionDatum4 {

    @SerializedName("link_title")
    private String linkTitle;
    private String url;

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getUrl() {
        return url;
    }
}
