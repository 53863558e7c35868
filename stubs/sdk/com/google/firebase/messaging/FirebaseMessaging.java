// Stand-in for Firebase Cloud Messaging: records the topics the app subscribes to; there is no push service.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Topic subscriptions of this install.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final List<String> topics = new ArrayList<String>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }

    public synchronized List<String> getTopics() {
        return Collections.unmodifiableList(new ArrayList<String>(topics));
    }
}
