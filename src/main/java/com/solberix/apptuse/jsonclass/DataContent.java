/*
 * Gson-mapped set of fields for every drawer module type and the contact screen. Each module fills
 * only the keys it sends, and the rest stay null. SerializedName binds the snake_case keys to
 * camelCase fields, while most getters keep underscore names.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: module data of a drawer entry / the contact data.
 */
public class DataContent {

    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    private String url;
    /**
     * The coordinates stay strings as received, so callers must parse them.
     */
    private String latitude;
    private String longitude;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("contact_name")
    private String contactName;
    private String facebook;
    private String twitter;
    @SerializedName("google_plus")
    private String googlePlus;
    /**
     * A nested object mapped to ContactOptions, whose string flags pick the contact actions shown.
     */
    @SerializedName("contact_options")
    private ContactOptions contactOptions;
    /**
     * The nested address carries its own location, latitude and longitude, separate from the flat
     * latitude, longitude and location_name fields here.
     */
    private Address address;
    private String text;
    @SerializedName("video_id")
    private String videoId;
    /**
     * appkey (no underscore) and app_key are distinct JSON keys mapped to distinct fields.
     */
    private String appkey;
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("acc_key")
    private String accKey;
    @SerializedName("app_key")
    private String appKey;
    @SerializedName("app_id")
    private String appId;

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phoneNumber;
    }

    public String getUrl() {
        return url;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation_name() {
        return locationName;
    }

    public String getContact_name() {
        return contactName;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public ContactOptions getContactOptions() {
        return contactOptions;
    }

    public Address getAddress() {
        return address;
    }

    public String getText() {
        return text;
    }

    public String getVideo_id() {
        return videoId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getPlaylist_id() {
        return playlistId;
    }

    public String getAcc_key() {
        return accKey;
    }

    public String getApp_key() {
        return appKey;
    }

    public String getApp_id() {
        return appId;
    }
}
