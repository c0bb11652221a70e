package example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvafen.activity.MainActivity
import com.galvafen.activity.splash.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of the app's start, with Robolectric as the host: launches SplashScreen, follows the
 * intent it starts into MainActivity, lets the main looper run and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("\n" + screenText(main.window.decorView))
    }

    companion object {
        /** The texts and the named controls of the views that are shown, one a line. */
        fun screenText(view: View): String = when {
            view.visibility != View.VISIBLE -> ""
            view is TextView -> if (view.text.isNullOrEmpty()) "" else "${view.text}\n"
            view is ViewGroup -> (0 until view.childCount).joinToString("") { screenText(view.getChildAt(it)) }
            view.isClickable && view.id != View.NO_ID -> "[${view.resources.getResourceEntryName(view.id)}]\n"
            else -> ""
        }
    }
}
