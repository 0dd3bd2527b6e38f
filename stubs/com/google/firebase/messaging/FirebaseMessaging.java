/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's push servers. Topic subscriptions
 * are recorded in subscribedTopics; no message arrives by itself.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final Set<String> subscribedTopics = Collections.synchronizedSet(new LinkedHashSet<>());
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Takes any name; Firebase throws for an invalid topic name.
        subscribedTopics.add(topic);
        return new Task<>(null, null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        subscribedTopics.remove(topic);
        return new Task<>(null, null);
    }
}
