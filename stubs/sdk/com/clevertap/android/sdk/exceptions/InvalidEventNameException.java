// Stand-in for the CleverTap Android SDK: thrown by the stand-in EventHandler for an event without a name.
package com.clevertap.android.sdk.exceptions;

/**
 * The event name is not accepted.
 */
public class InvalidEventNameException extends Exception {

    public InvalidEventNameException(String message) {
        super(message);
    }
}
