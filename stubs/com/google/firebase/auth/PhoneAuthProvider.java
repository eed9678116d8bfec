// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth, not served here): issues a code per verification; FirebaseAuth accepts only that code.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Verification id -> {phone number, code}; FirebaseAuth takes each out when it is used. */
    static final Map<String, String[]> pendingCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** No SMS leaves this machine: a test reads the code the phone would have got. */
    public static String lastCodeSentForTest(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("A verification id and a code are needed");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Answers on the main thread: a bad number or no network fails, otherwise a new code is sent. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, final Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // Timeout and unit are ignored, and a code never expires: it stays in pendingCodes until
        // FirebaseAuth uses it, so codes for earlier ids of the same number stay valid.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                // Firebase checks the number on its servers; here only "+" and 8 to 15 digits, the
                // first not zero, pass.
                if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect."));
                } else if (network == null || !network.isConnected()) {
                    callbacks.onVerificationFailed(new FirebaseNetworkException("A network error has occurred."));
                } else {
                    // Six digits with leading zeros, so 42 becomes 000042; no SMS is sent, and
                    // onVerificationCompleted is never called.
                    String code = String.format("%06d", RANDOM.nextInt(1000000));
                    String verificationId = UUID.randomUUID().toString();
                    pendingCodes.put(verificationId, new String[]{phoneNumber, code});
                    lastCodes.put(phoneNumber, code);
                    callbacks.onCodeSent(verificationId, new ForceResendingToken());
                }
            }
        });
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
