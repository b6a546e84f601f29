// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging.RemoteMessage).
// Not the real library: a message is just its data map, built by whoever delivers it.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
