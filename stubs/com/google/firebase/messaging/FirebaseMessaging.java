/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (served only as AndroidX builds that
 * need Google's push servers): it keeps the set of topics the app is subscribed to.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    // A copy of the subscribed topics, in the order they were first subscribed.
    public Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }
}
