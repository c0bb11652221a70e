/*
 * Checks that a cold start through the splash ends on the launch screen with the loading overlay
 * hidden and both game buttons shown.
 */
package com.galvafen

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashStartsMainActivityWhichShowsTheLaunchScreen() {
        val main = TestSupport.startApp()
        // Without a consent shadow, the consent step ends during start-up, so the overlay is
        // already gone.
        assertEquals(View.GONE, main.findViewById<View>(R.id.loading_overlay).visibility)
        assertTrue(main.findViewById<View>(R.id.timeAttackButton).isShown)
        assertTrue(main.findViewById<View>(R.id.infiniteButton).isShown)
    }
}
