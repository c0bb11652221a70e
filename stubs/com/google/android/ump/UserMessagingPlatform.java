// Stand-in for UMP's UserMessagingPlatform: no consent server here, so consent is never required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final ConsentInformation INFORMATION = new LocalConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        // Loads at once; shown forms dismiss with a null error.
        Log.d("UMP", "loadConsentForm");
        // The "user" closes the form as soon as it is shown.
        successListener.onConsentFormLoadSuccess((activity, listener) -> listener.onConsentFormDismissed(null));
    }

    private static final class LocalConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            // Always false in this stub.
            return false;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
            // Always not required and succeeds at once, ignoring params, unlike UMP, which asks
            // its server.
            consentStatus = ConsentStatus.NOT_REQUIRED;
            Log.d("UMP", "requestConsentInfoUpdate: consent not required");
            successListener.onConsentInfoUpdateSuccess();
        }
    }
}
