/*
 * Abstract activity base that settles ad consent, preloads an interstitial, and pads the root view
 * for the system bars when it is created. Consent runs first: if ConsentState already records
 * consent, preloadAd runs at once; otherwise a consent info update is requested, and both of its
 * listeners are given the same callback into preloadAd. preloadAd does nothing while the consent
 * status is REQUIRED or an ad is already held, and hands the load result to
 * InterstitialLoadCallback. showInterstitial checks the full-version flag in the shared
 * preferences before it shows the held ad, and reports every skip through the listener's
 * onAdFailedToLoad.
 */
package com.galvafen.activity

import android.annotation.SuppressLint
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import android.content.SharedPreferences
import app.ads.AdFullScreenCallback
import app.ads.InterstitialLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import app.ui.AdCallback
import app.ui.ConsentFailureListener
import app.ui.ConsentInfoListener
import app.ui.ConsentState

@Suppress("DEPRECATION")
abstract class BaseActivity : FragmentActivity() {
    /**
     * The ad that is ready to show; preloadAd starts a new load only while this is null, so a held
     * ad is never replaced by a second load.
     */
    var mInterstitialAd: InterstitialAd? = null

    companion object {
        private const val TAG = "BaseActivity"
        private const val AD_IDENTIFIER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        initializeConsent()
        setupWindowInsets()
    }

    private fun initializeConsent() {
        // The success and failure listeners both get this lambda, so an ad load is attempted
        // whichever way the update ends, and preloadAd still checks the status itself.
        val onConsentReady = { preloadAd() }
        if (ConsentState.consentGiven) onConsentReady() else {
            val params = ConsentRequestParameters.Builder().build()
            val info = UserMessagingPlatform.getConsentInformation(this)
            // Stored so preloadAd can read the consent status later, including when it is called
            // from the listener callbacks.
            ConsentState.consentInformation = info
            info?.requestConsentInfoUpdate(
                this, params, ConsentInfoListener(this, onConsentReady), ConsentFailureListener(onConsentReady)
            )
        }
    }

    // Edge-to-edge window insets handling
    private fun setupWindowInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rootView = findViewById<View>(android.R.id.content)
        // Returning CONSUMED keeps child views from receiving these insets, so only the content
        // root adds padding for the bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            // Apply padding only to top and bottom
            view.setPadding(
                view.paddingLeft,
                insets.top,
                view.paddingRight,
                insets.bottom
            )

            // Return the insets to be consumed
            WindowInsetsCompat.CONSUMED
        }
    }


    /**
     * Read again on each access; the file name matches BaseFragment.prefs, so both classes share
     * the full-version and sound flags.
     */
    val prefs: SharedPreferences
        get() = getSharedPreferences("wonder_emoji_prefs", MODE_PRIVATE)


    @SuppressLint("VisibleForTests")
    fun preloadAd() {
        // Don't preload if consent needed but not obtained
        if (ConsentState.consentInformation?.consentStatus ==
            ConsentInformation.ConsentStatus.REQUIRED) {
            Log.d(TAG, "Ads not loaded: consent required but not obtained")
            return
        }

        // The load finishes asynchronously, and its result goes to InterstitialLoadCallback rather
        // than back to this method.
        if (mInterstitialAd == null) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, AD_IDENTIFIER, adRequest, InterstitialLoadCallback(this) )

        }
    }

    open fun showInterstitial(listener: AdCallback) {
        // Only show ads if full version NOT purchased
        if (!prefs.getBoolean("is_full_version_available",false)) {
            if (mInterstitialAd == null) {
                // With no ad held, the caller learns this right away and a load is started for a
                // later call.
                listener.onAdFailedToLoad()
                preloadAd()
                return
            }

            // The callback is attached before show so that AdFullScreenCallback receives the
            // events of this showing.
            mInterstitialAd?.fullScreenContentCallback = AdFullScreenCallback(listener, this)
            mInterstitialAd?.show(this)
        } else {
            // Full-version users get the same signal as a failed load, so callers follow one path
            // whether the ad was skipped or missing.
            listener.onAdFailedToLoad()
        }
    }

}
