// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID, pre-AndroidX), which
// is not served here. getToken() gives one token, generated once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
