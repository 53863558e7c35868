/*
 * Gson-mapped menu entry. SerializedName binds the snake_case JSON keys to camelCase fields, and
 * data holds the module's details.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: one drawer/menu entry.
 */
public class Appcontent {

    @SerializedName("tab_title")
    private String tabTitle;
    @SerializedName("module_type")
    private String moduleType;
    @SerializedName("tab_icon_unicode")
    private String tabIconUnicode;
    @SerializedName("page_title")
    private String pageTitle;
    private DataContent data;

    public String getTabTitle() {
        return tabTitle;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getTabIconUnicode() {
        return tabIconUnicode;
    }

    /**
     * Despite the underscore getter name, this reads page_title through the pageTitle field.
     */
    public String getPage_title() {
        return pageTitle;
    }

    public DataContent getData() {
        return data;
    }
}
