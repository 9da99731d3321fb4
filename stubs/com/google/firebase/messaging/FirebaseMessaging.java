// Stand-in for Firebase Messaging (not served by any registry reachable here): there is no
// messaging token on this host, so deleting it does nothing.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    /**
     * Needs no FirebaseApp; Firebase's throws IllegalStateException otherwise.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void deleteToken() {
    }
}
