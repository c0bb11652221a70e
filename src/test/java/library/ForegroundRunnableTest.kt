/*
 * Runs ForegroundRunnable in two ways. Built with a service, an id, a notification and a type, it
 * starts that service in the foreground. Built with a CallbackHolder, two sizes and a Bundle, it
 * passes an activity resize to a CustomTabsCallback. startIn writes Build.VERSION.SDK_INT through
 * reflection for the duration of the run only, so the same call is checked just below and at API
 * 29.
 */
package library

import android.app.Notification
import android.os.Build
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import androidx.work.impl.foreground.SystemForegroundService
import app.service.ForegroundRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import tabs.CallbackHolder

@RunWith(RobolectricTestRunner::class)
class ForegroundRunnableTest {
    private fun startIn(sdk: Int): SystemForegroundService {
        val service = Robolectric.buildService(SystemForegroundService::class.java).get()
        val notification = Notification()
        // Saved and restored in finally, so later code sees the real level even if run throws.
        val saved = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            ForegroundRunnable(service, 7, notification, 8).run()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved)
        }
        // At either level, id 7 and the very same notification instance reach the service.
        assertEquals(7, shadowOf(service).lastForegroundNotificationId)
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        return service
    }

    @Test
    fun startsForegroundWithTheServiceTypeFromApi29() {
        // At 29, the type argument 8 becomes the service's foreground type.
        assertEquals(8, startIn(29).foregroundServiceType)
    }

    @Test
    fun startsForegroundWithoutServiceTypeBeforeApi29() {
        // At 28, no type is passed on, so the service reports 0.
        assertEquals(0, startIn(28).foregroundServiceType)
    }

    @Test
    fun forwardsAnActivityResize() {
        val seen = mutableListOf<Any?>()
        val callback = object : CustomTabsCallback() {
            override fun onActivityResized(height: Int, width: Int, extras: Bundle) {
                seen.addAll(listOf(height, width, extras))
            }
        }
        val config = Bundle()
        // The two sizes arrive in the order given, along with the same Bundle instance.
        ForegroundRunnable(CallbackHolder(callback), 640, 480, config).run()
        assertEquals(listOf(640, 480, config), seen)
    }
}
