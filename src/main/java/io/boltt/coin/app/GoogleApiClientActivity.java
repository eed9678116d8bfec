package io.boltt.coin.app;

import android.app.AlertDialog;
import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base of the screens that connect to Google Fit. A failed connection with a resolution starts it
 * for result with request code 1, which the subclasses handle in onActivityResult.
 */
public abstract class GoogleApiClientActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    protected static final int REQUEST_OAUTH = 1;

    protected GoogleApiClient mGoogleApiClient;

    protected boolean authInProgress = false;

    @Override
    public void onConnectionSuspended(int cause) {
    }

    protected void handleAuthFailure(ConnectionResult result) {
        if (result.hasResolution() && !authInProgress) {
            try {
                authInProgress = true;
                result.startResolutionForResult(this, REQUEST_OAUTH);
            } catch (IntentSender.SendIntentException e) {
                authInProgress = false;
            }
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.google_fit_unavailable, result.getErrorCode()))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    protected void handleAuthCancelled() {
    }
}
