/*
 * Checks the interstitial callbacks around MainActivity. Loading keeps or clears the activity's
 * ad, and a shown then closed ad is replaced. A failed show is logged and reported to the caller
 * as a load failure, then replaced. The adapter form of AdFullScreenCallback forwards to a
 * mediation listener.
 */
package com.galvafen.launch

import android.os.Looper
import app.ads.AdFullScreenCallback
import app.ads.InterstitialLoadCallback
import app.ui.AdCallback
import com.galvafen.TestSupport
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Records which AdCallback methods ran, in order, as plain strings.
 */
class RecordingAdCallback : AdCallback {
    val heard = mutableListOf<String>()
    override fun onAdDismissed() { heard += "dismissed" }
    override fun onAdFailedToLoad() { heard += "failedToLoad" }
    override fun onAdShowed() { heard += "showed" }
}

@RunWith(RobolectricTestRunner::class)
class AdCallbacksTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun loadCallbackKeepsLoadedAdAndClearsItOnFailure() {
        val main = TestSupport.startApp()
        // The start-up ad is cleared first, so a non-null value afterwards can only come from this
        // load.
        main.mInterstitialAd = null
        InterstitialAd.load(main, "unit", AdRequest.Builder().build(), InterstitialLoadCallback(main))
        idle()
        assertNotNull(main.mInterstitialAd)
        // A fresh callback for the same activity, given a failure directly, must clear the ad
        // loaded just before.
        InterstitialLoadCallback(main).onAdFailedToLoad(LoadAdError(3, "no fill"))
        assertNull(main.mInterstitialAd)
    }

    @Test
    fun shownThenDismissedAdIsReplacedAndFailedShowIsRecordedAndReplaced() {
        val main = TestSupport.startApp()
        val callback = RecordingAdCallback()
        val shown = main.mInterstitialAd!!
        // "showed" comes at once; "dismissed" comes only after the looper runs, which is when the
        // ad gets closed in this test.
        main.showInterstitial(callback)
        assertEquals(listOf("showed"), callback.heard)
        idle() // the stand-in's user closes the ad
        assertEquals(listOf("showed", "dismissed"), callback.heard)
        assertNotNull(main.mInterstitialAd)
        // assertNotSame shows that a new ad was loaded after the dismissal, instead of the shown
        // one being kept.
        assertNotSame(shown, main.mInterstitialAd)

        // A show that fails leaves the ad it was given to the activity; a fresh one must replace it.
        val failed = main.mInterstitialAd!!
        // The caller hears failedToLoad, as when no ad exists, and Crashlytics gets an
        // OnAdFailedToShowException carrying the ad error's message.
        AdFullScreenCallback(callback, main).onAdFailedToShowFullScreenContent(AdError(1, "not shown"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any {
            it.msg == "com.galvafen.helpers.OnAdFailedToShowException: not shown"
        })
        assertEquals(listOf("showed", "dismissed", "failedToLoad"), callback.heard)
        idle()
        assertNotNull(main.mInterstitialAd)
        assertNotSame(failed, main.mInterstitialAd)
    }

    @Test
    fun adapterFormForwardsOpenedAndClosedToMediationListener() {
        // An empty subclass is enough, since the callback only passes the adapter on to the
        // listener.
        val adapter = object : AbstractAdViewAdapter() {}
        val heard = mutableListOf<Pair<String, AbstractAdViewAdapter>>()
        val listener = object : MediationInterstitialListener {
            override fun onAdOpened(a: AbstractAdViewAdapter) { heard += "opened" to a }
            override fun onAdClosed(a: AbstractAdViewAdapter) { heard += "closed" to a }
        }
        val callback = AdFullScreenCallback(adapter, listener)
        callback.onAdShowedFullScreenContent()
        callback.onAdDismissedFullScreenContent()
        assertEquals(listOf("opened" to adapter, "closed" to adapter), heard)
    }
}
