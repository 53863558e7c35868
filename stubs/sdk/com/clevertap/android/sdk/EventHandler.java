// Stand-in for the CleverTap Android SDK: records every pushed event (name, a copy of its properties, items)
// in memory and logs it; nothing is sent.
package com.clevertap.android.sdk;

import android.util.Log;

import com.clevertap.android.sdk.exceptions.InvalidEventNameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CleverTapAPI.event: pushes named events.
 */
public class EventHandler {

    private final List<String> names = new ArrayList<String>();
    private final List<HashMap<String, Object>> properties = new ArrayList<HashMap<String, Object>>();
    private final List<ArrayList<HashMap<String, Object>>> items = new ArrayList<ArrayList<HashMap<String, Object>>>();

    /** Records the event; an event without a name is dropped. */
    public synchronized void push(String eventName, HashMap<String, Object> eventActions) {
        if (eventName == null || eventName.isEmpty()) {
            Log.w(CleverTapAPI.TAG, "event without a name dropped");
            return;
        }
        record(eventName, eventActions, null);
    }

    /** Records an event with its item list (a charge); throws when the name is missing. */
    public synchronized void push(String eventName, HashMap<String, Object> chargeDetails,
                                  ArrayList<HashMap<String, Object>> itemDetails) throws InvalidEventNameException {
        if (eventName == null || eventName.isEmpty()) {
            throw new InvalidEventNameException("Event name is empty");
        }
        record(eventName, chargeDetails, itemDetails);
    }

    private void record(String name, HashMap<String, Object> props, ArrayList<HashMap<String, Object>> itemList) {
        names.add(name);
        properties.add(props == null ? new HashMap<String, Object>() : new HashMap<String, Object>(props));
        items.add(itemList == null ? null : new ArrayList<HashMap<String, Object>>(itemList));
        Log.i(CleverTapAPI.TAG, "event " + name + " " + props + (itemList == null ? "" : " items " + itemList));
    }

    /** Names of the recorded events, in order. */
    public synchronized List<String> getEventNames() {
        return new ArrayList<String>(names);
    }

    /** Properties of the index-th recorded event (a copy taken when it was pushed). */
    public synchronized HashMap<String, Object> getEventProperties(int index) {
        return properties.get(index);
    }

    /** Items of the index-th recorded event, or null when it had none. */
    public synchronized ArrayList<HashMap<String, Object>> getEventItems(int index) {
        return items.get(index);
    }
}
