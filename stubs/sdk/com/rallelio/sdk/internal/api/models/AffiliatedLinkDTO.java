// Stand-in for the Button SDK: the affiliate link answer of the API, parsed with org.json.
package com.rallelio.sdk.internal.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"meta":{"id":...},"link":"...","app_link":"..."}: the action id, the web link and the app link (may be null).
 */
public class AffiliatedLinkDTO {

    public Meta meta;
    public String link;
    public String appLink;

    /** The "meta" object. */
    public static class Meta {
        public String id;
    }

    /** Reads the answer; "meta.id" is required, the links may be missing or null. */
    public static AffiliatedLinkDTO fromJson(JSONObject json) throws JSONException {
        AffiliatedLinkDTO dto = new AffiliatedLinkDTO();
        dto.meta = new Meta();
        dto.meta.id = json.getJSONObject("meta").getString("id");
        dto.link = json.isNull("link") ? null : json.getString("link");
        dto.appLink = json.isNull("app_link") ? null : json.getString("app_link");
        return dto;
    }
}
