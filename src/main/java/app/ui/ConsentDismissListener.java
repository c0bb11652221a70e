/*
 * Handles the end of a shown consent form by marking consent as settled in ConsentState and then
 * invoking the stored callback.
 */
package app.ui;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import callbacks.ConsentCallback;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentCallback callback;

    public ConsentDismissListener(ConsentCallback consentCallback) {
        this.callback = consentCallback;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // A form error is only logged; the flow still marks consent settled and continues.
        if (formError != null) {
            Log.e("ConsentManager", "Consent form error: " + formError.getMessage());
        }
        ConsentState.consentGiven = true;
        this.callback.invoke();
    }
}
