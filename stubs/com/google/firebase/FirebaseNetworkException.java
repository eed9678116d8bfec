// Stand-in for Firebase's FirebaseNetworkException (firebase-common, not served here): a request failed for want of a network.
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
