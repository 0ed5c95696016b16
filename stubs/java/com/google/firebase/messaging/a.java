// Stand-in for Firebase Messaging's FirebaseMessaging (obfuscated name): the subscribed topics are kept in a set.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class a {
    private static final a instance = new a();
    public final Set<String> topics = new HashSet<>();

    public static a a() {
        return instance;
    }

    public void a(String topic) {
        topics.add(topic);
    }

    public void b(String topic) {
        topics.remove(topic);
    }
}
