// Stand-in for the Button SDK: the context of a button action (destination and user location).
package com.rallelio.sdk;

import com.rallelio.sdk.context.Location;

/**
 * Where the user is and where the action leads.
 */
public class ButtonContext {

    private final Location subjectLocation;
    private Location userLocation;

    private ButtonContext(Location subjectLocation) {
        this.subjectLocation = subjectLocation;
    }

    public static ButtonContext withSubjectLocation(Location location) {
        return new ButtonContext(location);
    }

    public ButtonContext setUserLocation(Location location) {
        userLocation = location;
        return this;
    }

    public Location getSubjectLocation() {
        return subjectLocation;
    }

    public Location getUserLocation() {
        return userLocation;
    }
}
