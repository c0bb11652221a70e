package com.galvafen

import android.os.Looper
import com.galvafen.activity.MainActivity
import com.galvafen.activity.splash.SplashScreen
import imageserver.ImageServer
import java.nio.file.Paths
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

object TestSupport {
    /** Runs the main looper, 100 ms of its clock at a time, while background work goes on, until [done] holds. */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Starts the app as its launcher does: SplashScreen, then the MainActivity that it starts. */
    fun startApp(): MainActivity = startAppController().get()

    fun startAppController(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        check(intent.component?.className == MainActivity::class.java.name) { "splash started $intent" }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The image server stand-in, on the port that the build's emoji.server.url setting names. */
    fun startImageServer(): ImageServer =
        ImageServer(18765, Paths.get("src/main/assets/emojis.json")).also { it.start() }
}
