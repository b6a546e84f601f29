// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId).
// Not the real library: the token is a random id made on first use and kept in the app's shared
// preferences, so it stays the same for the install. The real library finds the app through a
// manifest-merged provider; this stand-in asks the framework for the running application instead.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    // Used only when no application is running.
    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            return token;
        }
        SharedPreferences stored = application.getSharedPreferences(PREFS_NAME, 0);
        String storedToken = stored.getString(KEY_TOKEN, null);
        if (storedToken == null) {
            storedToken = UUID.randomUUID().toString();
            stored.edit().putString(KEY_TOKEN, storedToken).apply();
        }
        return storedToken;
    }
}
