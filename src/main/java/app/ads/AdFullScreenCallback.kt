/*
 * Forwards full-screen ad lifecycle events to one of two targets: an AdCallback with its
 * BaseActivity, or an AbstractAdViewAdapter with a MediationInterstitialListener. Each secondary
 * constructor sets an integer type tag, and each override uses that tag to pick its branch. In
 * that branch, the two untyped fields are cast back to the matching types. In the activity mode, a
 * dismissal or a show failure clears the activity's mInterstitialAd and calls preloadAd, so the
 * activity does not keep an ad that has already been used.
 */
package app.ads

import android.util.Log
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvafen.activity.BaseActivity
import com.galvafen.helpers.OnAdFailedToShowException
import app.ui.AdCallback

/**
 * The constructor is private, so type always matches the runtime classes of the two fields, and
 * the unchecked casts below rely on that.
 */
class AdFullScreenCallback private constructor(
    private val type: Int,
    private val callbackOrAdapter: Any,
    private val activityOrListener: Any
) : FullScreenContentCallback() {
    constructor(adCallback: AdCallback, activity: BaseActivity) : this(0, adCallback, activity)
    /**
     * Type 1 is the adapter mode; in this mode a show failure reaches only the superclass, never
     * the listener.
     */
    constructor(adMob: AbstractAdViewAdapter, adLoadCallback: MediationInterstitialListener) : this(1, adMob, adLoadCallback)

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (type) {
            0 -> {
                Log.d("BaseActivity", "onAdFailedToShowFullScreenContent: " + adError.message)
                super.onAdFailedToShowFullScreenContent(adError)
                FirebaseCrashlytics.getInstance()
                    .recordException((OnAdFailedToShowException(adError.message)))
                (callbackOrAdapter as AdCallback).onAdFailedToLoad()
                // The ad that failed is dropped, or preloadAd would keep it instead of loading a replacement.
                (activityOrListener as BaseActivity).mInterstitialAd = null
                activityOrListener.preloadAd()
            }
            else -> super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (type) {
            0 -> {
                Log.d("BaseActivity", "onAdShowedFullScreenContent")
                super.onAdShowedFullScreenContent()
                (callbackOrAdapter as AdCallback).onAdShowed()
            }
            else -> (activityOrListener as MediationInterstitialListener).onAdOpened(callbackOrAdapter as AbstractAdViewAdapter)
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (type) {
            0 -> {
                Log.d("BaseActivity", "onAdDismissedFullScreenContent")
                super.onAdDismissedFullScreenContent()
                (activityOrListener as BaseActivity).mInterstitialAd = null
                activityOrListener.preloadAd()
                (callbackOrAdapter as AdCallback).onAdDismissed()
            }
            else -> (activityOrListener as MediationInterstitialListener).onAdClosed(callbackOrAdapter as AbstractAdViewAdapter)
        }
    }
}
