/*
 * Checks the consent step that MainActivity runs at start. While the step is pending, the loading
 * overlay stays up and no interstitial loads. Once it ends, whether the request succeeds or fails,
 * the overlay goes, ConsentState.consentGiven is set and an ad loads. HeldConsent and
 * ShadowUserMessagingPlatform replace the User Messaging Platform, so each test decides when and
 * how the consent request is answered.
 */
package com.galvafen.launch

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import app.ui.ConsentState
import com.galvafen.R
import com.galvafen.TestSupport
import com.galvafen.activity.MainActivity
import com.google.android.ump.*
import com.google.android.ump.ConsentInformation.*
import com.google.android.ump.UserMessagingPlatform.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A consent service whose answers the test gives: requests wait until then, as they do for a slow server. */
class HeldConsent(private var status: Int) : ConsentInformation {
    /**
     * The success and failure listeners of each pending request, kept so the test can answer all
     * of them later.
     */
    val requests = mutableListOf<Pair<OnConsentInfoUpdateSuccessListener, OnConsentInfoUpdateFailureListener>>()
    var formsShown = 0
    override fun getConsentStatus() = status
    override fun isConsentFormAvailable() = true
    override fun requestConsentInfoUpdate(
        activity: Activity, params: ConsentRequestParameters,
        success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener
    ) { requests += success to failure }

    /** The form UMP loads: the user answers it (OBTAINED, as UMP records) and it closes. */
    val form = ConsentForm { _, dismissed -> formsShown++; status = ConsentStatus.OBTAINED; dismissed.onConsentFormDismissed(null) }
}

/**
 * Replaces the platform's static entry points, so the activity gets the test's HeldConsent and its
 * form.
 */
@Implements(UserMessagingPlatform::class)
class ShadowUserMessagingPlatform {
    companion object {
        /**
         * Must be set before the app starts; startPending does this.
         */
        lateinit var consent: HeldConsent

        @JvmStatic @Implementation
        fun getConsentInformation(context: Context): ConsentInformation = consent

        /**
         * Loads synchronously, handing the form to success at once.
         */
        @JvmStatic @Implementation
        fun loadConsentForm(
            context: Context, success: OnConsentFormLoadSuccessListener, failure: OnConsentFormLoadFailureListener
        ) = success.onConsentFormLoadSuccess(consent.form)
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @Before
    fun resetConsent() { ConsentState.consentGiven = false }

    private fun overlay(main: MainActivity) = main.findViewById<View>(R.id.loading_overlay).visibility

    /** Starts the app with the consent step pending: the overlay shows and no interstitial is loaded. */
    private fun startPending(status: Int): Pair<MainActivity, HeldConsent> {
        val consent = HeldConsent(status).also { ShadowUserMessagingPlatform.consent = it }
        val main = TestSupport.startApp()
        assertEquals(View.VISIBLE, overlay(main))
        assertNull(main.mInterstitialAd)
        return main to consent
    }

    private fun assertStepEnded(main: MainActivity) {
        assertEquals(View.GONE, overlay(main))
        assertTrue(ConsentState.consentGiven)
        // The ad loads asynchronously after the step ends, so the looper is run before checking
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.mInterstitialAd)
    }

    @Test
    fun standInConsentNotRequiredEndsStepAtOnce() {
        assertStepEnded(TestSupport.startApp())
    }

    @Test
    @Config(shadows = [ShadowUserMessagingPlatform::class])
    fun requiredConsentShowsFormOnceAndLoadsNoAdBeforeItIsAnswered() {
        val (main, consent) = startPending(ConsentStatus.REQUIRED)
        // An explicit preload while consent is pending must still not load an ad.
        main.preloadAd()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.mInterstitialAd)

        // Success on every held request must lead to exactly one form, whose answer sets OBTAINED
        // and ends the step.
        consent.requests.forEach { it.first.onConsentInfoUpdateSuccess() }
        assertEquals(1, consent.formsShown)
        assertStepEnded(main)
    }

    @Test
    @Config(shadows = [ShadowUserMessagingPlatform::class])
    fun failedConsentRequestStillEndsStep() {
        val (main, consent) = startPending(ConsentStatus.UNKNOWN)
        consent.requests.forEach { it.second.onConsentInfoUpdateFailure(FormError(1, "offline")) }
        assertEquals(0, consent.formsShown)
        assertStepEnded(main)
    }
}
