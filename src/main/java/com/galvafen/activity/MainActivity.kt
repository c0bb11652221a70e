/*
 * Main screen that shows a loading overlay while it gets a consent update from the User Messaging
 * Platform, then hides the overlay and preloads an ad. A marker written in onSaveInstanceState
 * tells onCreate that the activity is being restored, so EmojiLoader.initJson runs again. The
 * network callback registered in onCreate is unregistered in onDestroy. Music is released on pause
 * and restarted on resume while the sound preference is on, which defaults to true.
 */
package com.galvafen.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import app.ads.NetworkStateCallback
import app.ui.ConsentFailureListener
import app.ui.ConsentInfoListener
import app.ui.ConsentState
import app.ui.MusicPlayer
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.galvafen.R
import com.galvafen.helpers.EmojiLoader

class MainActivity : BaseActivity() {

    private lateinit var loadingOverlay: View

    var isNetworkAvailable: Boolean = true

    /**
     * The same instance must be passed to both register and unregister; a new instance in
     * onDestroy would leave the first one registered.
     */
    private val networkCallback = NetworkStateCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        loadingOverlay = findViewById<View>(R.id.loading_overlay)

        // If the activity was recreated, then we must reload the emoji list
        if (savedInstanceState != null) {
            // The key exists only if onSaveInstanceState ran earlier, so a first launch skips this
            // reload.
            if (savedInstanceState.containsKey(SAVED_STATE_NAME)) {
                EmojiLoader.initJson(
                    applicationContext
                )
            }
        }

        // Listen for network state change
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(networkCallback)

        // The overlay is hidden only through onConsentGranted.
        showLoadingOverlay(true)
        initializeConsentWithLoading()
    }

    private fun initializeConsentWithLoading() {
        // Handed to both the success and failure listeners, and called directly when consent was
        // already given.
        val onConsentGranted = {
            showLoadingOverlay(false)
            preloadAd()
        }

        // ConsentState is shared, so a consent recorded earlier skips the new request.
        if (ConsentState.consentGiven) {
            onConsentGranted()
            return
        }

        val params = ConsentRequestParameters.Builder().build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        ConsentState.consentInformation = consentInformation

        // If getConsentInformation returns null, no request is made and onConsentGranted is not
        // called here.
        consentInformation?.requestConsentInfoUpdate(
            this,
            params,
            ConsentInfoListener(this, onConsentGranted),
            ConsentFailureListener(onConsentGranted)
        )
    }

    private fun showLoadingOverlay(show: Boolean) {
        loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
    }

    override fun onPause() {
        super.onPause()
        if (prefs.getBoolean("is_sound_enabled_prefs", true)) {
            // Nulling the player lets onResume start a new one.
            MusicPlayer.player?.release()
            MusicPlayer.player = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (prefs.getBoolean("is_sound_enabled_prefs", true)) {
            MusicPlayer.playLoopingMusic(this)
        }
    }

    // If the activity is killed & recreated, we need to reload the emoji list
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the key's presence is checked in onCreate; the value is never read.
        outState.putString(SAVED_STATE_NAME, SAVED_STATE_KILLED)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val SAVED_STATE_NAME = "message"
        private const val SAVED_STATE_KILLED = "killed"
    }

    @Deprecated("Disable back behavior to avoid user early-exiting from onboarding")
    override fun onBackPressed() {
        // Do nothing
    }
}
