/*
 * Stores the outcome of an interstitial load on the given BaseActivity: a loaded ad becomes its
 * mInterstitialAd, and a failed load sets that field to null, so no earlier ad is kept.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galvafen.activity.BaseActivity

class InterstitialLoadCallback(private val activity: BaseActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.d("BaseActivity", "onAdLoaded")
        activity.mInterstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d("BaseActivity", "onAdFailedToLoad: " + loadAdError.getResponseInfo())
        super.onAdFailedToLoad(loadAdError)
        activity.mInterstitialAd = null
    }
}
