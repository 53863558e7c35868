// Stand-in for the Button SDK: the action found for a merchant (its id, web link and app link).
package com.rallelio.sdk.models;

import com.rallelio.sdk.internal.api.models.AffiliatedLinkDTO;

/**
 * An affiliate action the host app can open.
 */
public class AppAction {

    private final String id;
    private final String link;
    private final String appLink;

    private AppAction(String id, String link, String appLink) {
        this.id = id;
        this.link = link;
        this.appLink = appLink;
    }

    /** Null for a null DTO (no action available). */
    public static AppAction fromDTO(AffiliatedLinkDTO dto) {
        if (dto == null) {
            return null;
        }
        return new AppAction(dto.meta == null ? null : dto.meta.id, dto.link, dto.appLink);
    }

    public String getId() {
        return id;
    }

    /** The link to open: the web link, or the app link when there is no web link. */
    public String getUrl() {
        return link != null ? link : appLink;
    }

    /** Link into the merchant's app, or null. */
    public String getAppLink() {
        return appLink;
    }
}
