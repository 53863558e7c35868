/*
 * Gson-mapped tag group: a title from tag_title and its list of tag strings.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model: a tag group.
 */
public class TagDatum {

    @SerializedName("tag_title")
    private String tagTitle;
    /**
     * null when the key is absent.
     */
    private List<String> tags;

    public String getTagTitle() {
        return tagTitle;
    }

    public List<String> getTags() {
        return tags;
    }
}
