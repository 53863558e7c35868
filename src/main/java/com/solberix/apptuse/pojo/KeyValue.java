/*
 * Both fields are final and set only at construction; null is stored and returned just as given.
 */
package com.solberix.apptuse.pojo;

/**
 * A key with its value (store details).
 */
public class KeyValue {

    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
