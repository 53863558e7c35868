/*
 * Gson-mapped flags for the contact screen. Each flag is kept as the raw string from the JSON
 * rather than a boolean, so callers compare it against a string value.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: which contact actions are shown ("1" = shown).
 */
public class ContactOptions {

    /**
     * A missing key leaves the field null.
     */
    @SerializedName("enable_call")
    private String enableCall;
    @SerializedName("enable_email")
    private String enableEmail;
    @SerializedName("enable_message")
    private String enableMessage;

    public String getEnableCall() {
        return enableCall;
    }

    public String getEnableEmail() {
        return enableEmail;
    }

    public String getEnableMessage() {
        return enableMessage;
    }
}
