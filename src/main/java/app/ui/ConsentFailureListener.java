/*
 * Handles both ways the consent flow can fail: requesting consent info, or loading the form. Each
 * case logs the FormError and then proceeds as if consent were settled, so the caller's callback
 * still runs.
 */
package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import callbacks.ConsentCallback;

public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final ConsentCallback callback;

    public ConsentFailureListener(ConsentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.e("ConsentManager", "Error loading consent form: " + formError.getMessage());
        // The flag is set before invoking, so the callback already sees consentGiven as true.
        ConsentState.consentGiven = true;
        this.callback.invoke();
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.e("ConsentManager", "Error requesting consent: " + formError.getMessage());
        ConsentState.consentGiven = true;
        this.callback.invoke();
    }
}
