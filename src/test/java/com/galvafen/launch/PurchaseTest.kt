/*
 * Checks the launch screen's billing paths by reaching into LaunchFragment through reflection.
 * Test purchases enter by calling the fragment's private purchaseListener directly with a
 * BillingResult built in the test. Outcomes are then read from the Billing and FirebaseAnalytics
 * log tags, the full-version preference, the ad banner and billing button visibility, and
 * showInterstitial's callback.
 */
package com.galvafen.launch

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galvafen.R
import com.galvafen.TestSupport
import com.galvafen.activity.MainActivity
import com.galvafen.activity.launch.LaunchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * single() throws unless the nav host holds exactly one child fragment, which is expected to
     * be the LaunchFragment.
     */
    private fun launchFragment(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.single() as LaunchFragment

    /**
     * Reads a private field by name. Renaming the field in LaunchFragment makes getDeclaredField
     * throw NoSuchFieldException.
     */
    private fun privateField(fragment: LaunchFragment, name: String): Any? =
        LaunchFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(fragment)

    /** The listener the fragment gave the billing client: the only way a purchase reaches the app. */
    private fun deliver(main: MainActivity, code: Int, purchases: MutableList<Purchase>?) {
        val listener = privateField(launchFragment(main), "purchaseListener") as PurchasesUpdatedListener
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases)
        // Drains the main looper, so work the listener posted to the main thread is done before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /**
     * False when the key has never been written.
     */
    private fun owned(main: MainActivity) = main.prefs.getBoolean("is_full_version_available", false)

    @Test
    fun billingButtonLaunchesPurchaseFlowAndNothingIsBought() {
        val main = TestSupport.startApp()
        val fragment = launchFragment(main)
        // The found product is kept only inside the fragment until the button uses it.
        TestSupport.waitUntil { fragment.billingReady && privateField(fragment, "productDetailsParams") != null }
        main.findViewById<View>(R.id.billingButton).performClick()
        // Only the last Billing log line is checked, which is the one written by the click.
        assertTrue(logs("Billing").toString(), "launchBillingFlow [version_without_ads_1]" in logs("Billing").last())
        // The flow ends with a purchase error logged to analytics. So nothing becomes owned and
        // the button stays visible.
        TestSupport.waitUntil { logs("FirebaseAnalytics").any { "handle_purchase_error=1" in it } }
        assertFalse(owned(main))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.billingButton).visibility)
    }

    @Test
    fun alreadyOwnedHidesBannerAndBillingButtonAndSkipsInterstitials() {
        val main = TestSupport.startApp()
        assertNotNull(main.mInterstitialAd)
        // No purchases, with response code 7, which the billing library defines as
        // ITEM_ALREADY_OWNED.
        deliver(main, 7, null)
        assertEquals(View.GONE, main.findViewById<View>(R.id.adView).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.billingButton).visibility)

        val callback = RecordingAdCallback()
        main.showInterstitial(callback)
        // Once the full version is owned, showInterstitial reports failedToLoad to the callback
        // and never logs a show.
        assertEquals(listOf("failedToLoad"), callback.heard)
        assertFalse("InterstitialAd.show" in logs("MobileAds"))
    }

    @Test
    fun acknowledgedPurchaseMarksFullVersionOwned() {
        val main = TestSupport.startApp()
        // purchaseState 1 is PURCHASED in the billing library, and the purchase is already
        // acknowledged.
        val purchase = Purchase("""{"purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "signature")
        deliver(main, 0, mutableListOf(purchase))
        assertTrue(owned(main))
    }
}
