package com.galvafen

import android.os.Looper
import android.view.View
import com.galvafen.activity.MainActivity
import com.galvafen.activity.splash.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashStartsMainActivityWhichShowsTheLaunchScreen() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.loading_overlay).visibility)
        assertTrue(main.findViewById<View>(R.id.timeAttackButton).isShown)
        assertTrue(main.findViewById<View>(R.id.infiniteButton).isShown)
    }
}
