package com.galvafen.activity.splash

import android.content.Intent
import android.os.Bundle
import app.startup.StartupHelper
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.galvafen.R
import com.galvafen.activity.BaseActivity
import com.galvafen.activity.MainActivity
import com.galvafen.helpers.EmojiLoader

class SplashScreen: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen)

        // Start up the Google Mobile Ads SDK
        MobileAds.initialize(this) {}

        // Kick off initialization of Firebase dependencies
        FirebaseApp.initializeApp(applicationContext)

        // Kick off loading the emoji list in the background
        EmojiLoader.initJson(applicationContext)

        // Runs after the ad, Firebase and emoji loading calls above have been started.
        StartupHelper.onStartup()

        // MainActivity is started at once; none of the calls above are awaited and this activity
        // is not finished.
        val mainActivity = Intent(this, MainActivity::class.java)
        startActivity(mainActivity)
    }

    @Deprecated("Disable back behavior to avoid user early-exiting from onboarding")
    override fun onBackPressed() {
        // Do nothing
    }

}
