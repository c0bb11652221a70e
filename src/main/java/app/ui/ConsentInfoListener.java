/*
 * Drives the success side of the consent flow, using the shared ConsentState.consentInformation.
 * After consent info updates, it either finishes at once or loads the form; once the form loads,
 * it shows it only when consent is required. Every path that does not show a form sets
 * consentGiven and invokes the callback itself.
 */
package app.ui;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.galvafen.activity.BaseActivity;

import callbacks.ConsentCallback;

public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final BaseActivity activity;
    public final ConsentCallback callback;

    public ConsentInfoListener(BaseActivity activity, ConsentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        ConsentInformation consentInformation = ConsentState.consentInformation;

        // Any status other than REQUIRED, or missing info, skips the form.
        if (consentInformation == null || consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentState.consentGiven = true;
            callback.invoke();
            return;
        }
        // Completion is handed to ConsentDismissListener, which sets the flag and invokes the
        // callback after the user closes the form.
        form.show(this.activity, new ConsentDismissListener(callback));
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentInformation consentInformation = ConsentState.consentInformation;

        // With no info object or no available form there is nothing to show, so the flow ends
        // here.
        if (consentInformation == null || !consentInformation.isConsentFormAvailable()) {
            ConsentState.consentGiven = true;
            callback.invoke();
        } else {
            // A fresh listener with the same activity and callback handles form-load success, and
            // ConsentFailureListener handles load failure.
            UserMessagingPlatform.loadConsentForm(this.activity, new ConsentInfoListener(this.activity, callback), new ConsentFailureListener(callback));
        }
    }
}
