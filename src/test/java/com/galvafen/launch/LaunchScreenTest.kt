/*
 * Drives the app from its launch screen under Robolectric. Each test starts MainActivity through
 * TestSupport, clicks a launch-screen button, and then checks preferences, the sound icon, the
 * shared MusicPlayer, toasts, the navigation destination or the started intent. Connectivity
 * changes by calling onLost or onAvailable on every callback registered with the shadow
 * ConnectivityManager, so both offline and online paths run without a real network.
 * MusicPlayer.player lives across tests, so setUp clears it and registers the theme sound as
 * playable first. An image server started by a test is stopped after it.
 */
package com.galvafen.launch

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.ui.MusicPlayer
import com.galvafen.R
import com.galvafen.TestSupport
import com.galvafen.activity.MainActivity
import com.galvafen.helpers.EmojiGameMode
import imageserver.ImageServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LaunchScreenTest {
    /**
     * Set only by tests that need image downloads; when it stays null, the After method's stop is
     * skipped.
     */
    private var server: ImageServer? = null
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The getter fetches the preferences again on every use. The file name also serves as the
     * best-score key in the first test.
     */
    private val prefs get() = app.getSharedPreferences("wonder_emoji_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Without this, a player left by an earlier test would make the null and non-null checks
        // on MusicPlayer.player meaningless.
        MusicPlayer.player = null
        // Robolectric's MediaPlayer.create plays only sources it has been told about.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://com.galvafen/${R.raw.theme}"), ShadowMediaPlayer.MediaInfo()
        )
    }

    @After
    fun stopServer() { server?.stop() }

    /**
     * Looks the NavController up through the host fragment on each call, so it always reflects the
     * current back stack.
     */
    private fun nav(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Gives the resource id that the toggle's current drawable was built from, read from
     * Robolectric's drawable shadow.
     */
    private fun iconOf(main: MainActivity) =
        shadowOf(main.findViewById<ImageView>(R.id.soundToggle).drawable).createdFromResId

    @Test
    fun splashStartsServicesAndStoredBestScoreShowsOnLaunchScreen() {
        // commit rather than apply, so the score is written before the app reads it during start.
        prefs.edit().putInt("wonder_emoji_prefs", 42).commit()
        val main = TestSupport.startApp()
        // Joins each entry as "tag message", so the checks match exact tag and message pairs.
        val logged = ShadowLog.getLogs().map { "${it.tag} ${it.msg}" }
        assertTrue(logged.toString(), "MobileAds initialize" in logged && "FirebaseApp initializeApp" in logged)
        // The expected text is formatted from the same string resource with 42, so the test does
        // not depend on the wording.
        assertEquals(main.getString(R.string.your_best_score, 42), main.findViewById<TextView>(R.id.bestScore).text)
    }

    @Test
    fun soundToggleFlipsPreferenceIconAndMusic() {
        val main = TestSupport.startApp()
        val toggle = main.findViewById<View>(R.id.soundToggle)
        // With no stored preference, sound starts on: the volume-up icon is shown and a player
        // exists.
        assertEquals(R.drawable.ic_volume_up_24, iconOf(main))
        assertNotNull(MusicPlayer.player)

        toggle.performClick()
        // The default given to getBoolean is the opposite of the expected value, so a missing key
        // also fails the check.
        assertEquals(false, prefs.getBoolean("is_sound_enabled_prefs", true))
        assertEquals(R.drawable.ic_volume_off_24, iconOf(main))
        assertNull(MusicPlayer.player)

        toggle.performClick()
        assertEquals(true, prefs.getBoolean("is_sound_enabled_prefs", false))
        assertEquals(R.drawable.ic_volume_up_24, iconOf(main))
        assertNotNull(MusicPlayer.player)

        // A new start frees the player it replaces
        val replaced = MusicPlayer.player!!
        MusicPlayer.playLoopingMusic(main)
        // END is the shadow MediaPlayer's state after release, so the old player was released when
        // the new one started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).state)
    }

    @Test
    fun gameButtonsToastAndStayOfflineAndOpenTheGameInTheirModeOnline() {
        server = TestSupport.startImageServer()
        val main = TestSupport.startApp()
        val cm = main.getSystemService(ConnectivityManager::class.java)
        // The network number is arbitrary; the callbacks only need some Network object.
        val network = ShadowNetwork.newInstance(1)
        // Reporting the network lost to every registered callback puts the app into its offline
        // state.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        val buttons = listOf(R.id.timeAttackButton to EmojiGameMode.TIME_ATTACK, R.id.infiniteButton to EmojiGameMode.INFINITE)
        for ((i, button) in buttons.withIndex()) {
            main.findViewById<View>(button.first).performClick()
            // Each click must add exactly one toast: the count reaching i + 1 shows that this
            // button produced its own toast.
            TestSupport.waitUntil { ShadowToast.shownToastCount() == i + 1 }
        }
        assertEquals(main.getString(R.string.error_please_connect_to_the_internet), ShadowToast.getTextOfLatestToast())
        // Offline taps never leave the launch screen.
        assertEquals(R.id.LaunchFragment, nav(main).currentDestination?.id)

        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        for ((id, mode) in buttons) {
            main.findViewById<View>(id).performClick()
            TestSupport.waitUntil { nav(main).currentDestination?.id == R.id.ImageGameFragment }
            // The chosen mode travels as the serializable "game_mode" argument of the game
            // destination.
            assertEquals(mode, nav(main).currentBackStackEntry?.arguments?.getSerializable("game_mode"))
            nav(main).popBackStack()
            // Popping back and draining the main looper puts the launch screen in front again
            // before the next button is clicked.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aGameTappedJustBeforeTheLaunchScreenGoesIsDroppedWithIt() {
        val controller = TestSupport.startAppController()
        val cm = controller.get().getSystemService(ConnectivityManager::class.java)
        // Offline, so the tap takes its toast path, which runs work after the click.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // A coroutine's crash goes to the main thread's handler, as it would end the app
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Records throwables instead of letting them end the runner. The handler saved above is
        // restored in finally even if a step throws.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            controller.get().findViewById<View>(R.id.timeAttackButton).performClick()
            // The screen is torn down right after the tap. Idling the looper then runs the tap's
            // queued work against a destroyed activity.
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list prints any recorded crash in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun leaderboardButtonStartsLeaderboardIntentForResult() {
        val main = TestSupport.startApp()
        main.findViewById<View>(R.id.leaderboardButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // For result: the activity sees the result registry's own request code, not the fragment's 9004.
        val started = shadowOf(main).nextStartedActivityForResult
        // The intent is identified by the games leaderboard action and the leaderboard-id extra,
        // compared with the app's string resource.
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", started.intent.action)
        val board = started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID")
        assertEquals(main.getString(R.string.leaderboard_who_s_that_emoji), board)
    }
}
