/*
 * Drives whole games through the real activity and navigation against a local image server: both
 * modes, scoring, the time-attack clock, pausing, game over, sharing, recreation and continuing
 * after an ad. Tests act only through clicks and view text, moving the main looper's clock with
 * idleFor while loading runs in real time, and read the head of EmojiLoader.emojiQueue to know
 * which view holds a right or wrong choice.
 */
package com.galvafen.game

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.galvafen.R
import com.galvafen.TestSupport
import com.galvafen.activity.MainActivity
import com.galvafen.activity.game.GameMainFragment
import com.galvafen.helpers.EmojiLoader
import imageserver.ImageServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameFlowTest {
    private lateinit var server: ImageServer
    private lateinit var app: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    /**
     * Choice views in the order of a round's topEmojies and bottomEmojies, so pick can map a list
     * index to a view.
     */
    private val tops = listOf(R.id.emojie_iii, R.id.emojie_iv, R.id.emojie_v)
    private val bottoms = listOf(R.id.emojie_viii, R.id.emojie_ix, R.id.emojie_x)

    @Before
    fun setUp() {
        // The queue and live data are held on EmojiLoader, not on an activity, so they are emptied
        // to keep an earlier test's round off screen.
        EmojiLoader.emojiQueue.clear()
        EmojiLoader.emojiLiveData.value = null
        server = TestSupport.startImageServer()
        app = TestSupport.startAppController()
        main = app.get()
    }

    @After
    fun tearDown() = server.stop()

    private fun destination() =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun text(id: Int) = main.findViewById<TextView>(id)?.text.toString()

    private fun backgroundOf(id: Int) = shadowOf(main.findViewById<View>(id).background).createdFromResId

    private fun openGame(button: Int) {
        main.findViewById<View>(button).performClick()
        // Waiting on the level text as well as the destination makes sure the game views are
        // filled before anything is picked.
        TestSupport.waitUntil { destination() == R.id.ImageGameFragment && text(R.id.tv_level) == "Level 1" }
    }

    /** Clicks the view of [ids] whose emoji is (or, with right false, is not) the answer, until the pick is marked. */
    private fun pick(ids: List<Int>, top: Boolean, right: Boolean): Int {
        val round = EmojiLoader.emojiQueue.peekFirst()!!
        val choices = if (top) round.topEmojies else round.bottomEmojies
        val answer = if (top) round.correctTopEmoji else round.correctBottomEmoji
        // Finds the answer's index when right is true, else the first other choice; -1 would
        // throw, so each row needs both.
        val id = ids[choices.indexOfFirst { (it.id == answer.id) == right }]
        val marked = if (right) R.drawable.background_rv_item_levels_correct else R.drawable.background_rv_item_levels_incorrect
        // The click repeats on each 100 ms step until the background shows the expected mark, so a
        // click made too early is tried again.
        TestSupport.waitUntil {
            main.findViewById<View>(id).performClick()
            backgroundOf(id) == marked
        }
        return id
    }

    @Test
    fun infiniteRoundScoresRightPicksClampsPenaltiesAndMovesToTheNextLevel() {
        openGame(R.id.infiniteButton)
        val round = EmojiLoader.emojiQueue.peekFirst()!!
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_seconds_left).visibility)
        pick(tops, top = true, right = false)
        TestSupport.waitUntil { main.findViewById<View>(R.id.tv_score_changed).visibility == View.VISIBLE }
        // A wrong pick at 0 does not take the score below 0, though a penalty of 3 was posted.
        assertEquals("0", text(R.id.tv_score))
        pick(tops, top = true, right = true)
        TestSupport.waitUntil { text(R.id.tv_score) == "5" }
        // One right side alone does not end the round
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Level 1", text(R.id.tv_level))
        // The right bottom pick completes the round: 5 + 5 = 10, and the level moves to 2.
        pick(bottoms, top = false, right = true)
        TestSupport.waitUntil { text(R.id.tv_level) == "Level 2" }
        assertEquals("10", text(R.id.tv_score))
        assertNotEquals(round, EmojiLoader.emojiQueue.peekFirst())
        (tops + bottoms).forEach { assertEquals(R.drawable.background_rv_item_levels, backgroundOf(it)) }
        // At 10 a wrong pick takes the full penalty: 10 - 3 = 7.
        pick(tops, top = true, right = false)
        TestSupport.waitUntil { text(R.id.tv_score) == "7" }
    }

    @Test
    fun infiniteShareSavesTheImageAndOpensAChooser() {
        openGame(R.id.infiniteButton)
        TestSupport.waitUntil { main.findViewById<View>(R.id.test_att_share_button).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.test_att_share_button).performClick()
        var chooser: Intent? = null
        // nextStartedActivity hands each started intent out once, so the first non-null one is
        // kept in chooser instead of being read again.
        TestSupport.waitUntil { shadowOf(main).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val stream = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertTrue(File(main.cacheDir, "images/emoji.png").length() > 0)
    }

    @Test
    fun timeAttackClockCountsDownRewardsPenalisesAndEndsTheGame() {
        openGame(R.id.timeAttackButton)
        // The clock starts two seconds after the screen resumes
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "9" }
        // The clock starts at 10 and shows 9 after its first tick; three more seconds of looper
        // time bring it to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("6", text(R.id.tv_seconds_left))
        // A wrong pick takes a second off: 6 - 1 = 5; the right top pick that follows adds three:
        // 5 + 3 = 8.
        pick(tops, top = true, right = false)
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "5" }
        pick(tops, top = true, right = true)
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "8" }
        // The right bottom pick ends the round with the clock back at 10 and the level at 2.
        pick(bottoms, top = false, right = true)
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "10" }
        TestSupport.waitUntil { text(R.id.tv_level) == "Level 2" }
        // With no more picks the clock runs out; the score is 0 + 5 + 5 = 10, because the wrong
        // pick cost nothing at 0.
        TestSupport.waitUntil { main.findViewById<View>(R.id.gameOverTitle) != null }
        assertEquals(main.getString(R.string.time_is_over), text(R.id.gameOverTitle))
        assertEquals(main.getString(R.string.your_score, 10), text(R.id.gameOverScore))
        main.findViewById<View>(R.id.giveUpButton).performClick()
        // Giving up returns to the launch screen, where 10 is now the best score.
        TestSupport.waitUntil { main.findViewById<View>(R.id.bestScore) != null }
        assertEquals(main.getString(R.string.your_best_score, 10), text(R.id.bestScore))
    }

    @Test
    fun timeAttackPicksBeforeTheClockStartsCountFromTheFullTime() {
        openGame(R.id.timeAttackButton)
        assertEquals("10", text(R.id.tv_seconds_left))
        // Before the clock starts, a right pick leaves the time at 10 while a wrong one still
        // takes a second off, and the score goes 0 + 5 - 3 = 2.
        pick(tops, top = true, right = true)
        TestSupport.waitUntil { text(R.id.tv_score) == "5" }
        assertEquals("10", text(R.id.tv_seconds_left))
        pick(bottoms, top = false, right = false)
        TestSupport.waitUntil { text(R.id.tv_score) == "2" }
        assertEquals("9", text(R.id.tv_seconds_left))
    }

    @Test
    fun pauseResumesWithTheClockWhereItWasAndGiveUpEndsOnTheLaunchScreen() {
        openGame(R.id.timeAttackButton)
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "8" }
        main.findViewById<View>(R.id.button_pause).performClick()
        TestSupport.waitUntil { main.findViewById<View>(R.id.gameOverTitle) != null }
        assertEquals(main.getString(R.string.pause), text(R.id.gameOverTitle))
        assertEquals(main.getString(R.string.resume), text(R.id.continueLabel))
        // Five seconds behind the pause screen leave the clock at 8, and it reaches 7 one second
        // after resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        main.findViewById<View>(R.id.continueButton).performClick()
        TestSupport.waitUntil { destination() == R.id.ImageGameFragment && text(R.id.tv_seconds_left) == "8" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("7", text(R.id.tv_seconds_left))
        main.findViewById<View>(R.id.button_pause).performClick()
        TestSupport.waitUntil { main.findViewById<View>(R.id.gameOverTitle) != null }
        main.findViewById<View>(R.id.giveUpButton).performClick()
        TestSupport.waitUntil { main.findViewById<View>(R.id.bestScore) != null }
    }

    @Test
    fun pauseBeforeTheClockStartsKeepsItStoppedBehindThePauseScreen() {
        // Clicked directly rather than through openGame, so the pause comes before the clock's
        // delayed start.
        main.findViewById<View>(R.id.timeAttackButton).performClick()
        TestSupport.waitUntil { destination() == R.id.ImageGameFragment }
        main.findViewById<View>(R.id.button_pause).performClick()
        TestSupport.waitUntil { main.findViewById<View>(R.id.gameOverTitle) != null }
        // Past the clock's delayed start, with the pause screen shown
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        main.findViewById<View>(R.id.continueButton).performClick()
        // On resume the clock still reads 10 and counts only from then, showing 9 one second
        // later.
        TestSupport.waitUntil { destination() == R.id.ImageGameFragment && text(R.id.tv_seconds_left) == "10" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("9", text(R.id.tv_seconds_left))
    }

    @Test
    fun recreatedMainActivityReloadsTheEmojiListAndTheGameGetsRounds() {
        // The splash's preload is done; then the list and rounds go, as with a killed process
        TestSupport.waitUntil { EmojiLoader.emojiQueue.size == 5 }
        // With both emptied, anything found after openGame was loaded again after recreation.
        EmojiLoader.emojis = null
        EmojiLoader.emojiQueue.clear()
        main = app.recreate().get()
        // The old activity's network callback went with it
        assertEquals(1, shadowOf(main.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
        openGame(R.id.timeAttackButton)
        assertNotNull(EmojiLoader.emojis)
        assertNotNull(EmojiLoader.emojiQueue.peekFirst())
        // The clock's delayed start lands in this test, not in a later one
        TestSupport.waitUntil { text(R.id.tv_seconds_left) == "9" }
    }

    @Test
    fun timeIsOverContinuesAfterTheAdOrWithoutOneWithAFreshClockAndTheSameScore() {
        openGame(R.id.timeAttackButton)
        // One right pick gives 5; then the clock runs out and the game is continued twice, first
        // with the loaded ad and then without one.
        pick(tops, top = true, right = true)
        for (adShown in listOf(true, false)) {
            TestSupport.waitUntil { main.findViewById<View>(R.id.gameOverTitle) != null }
            assertEquals(main.getString(R.string.continue_game), text(R.id.continueLabel))
            // Clearing the activity's ad sends showInterstitial down its no-ad path, which
            // continues at once.
            if (!adShown) main.mInterstitialAd = null
            ShadowLog.clear()
            main.findViewById<View>(R.id.continueButton).performClick()
            TestSupport.waitUntil { destination() == R.id.ImageGameFragment && text(R.id.tv_level) == "Level 1" }
            assertEquals(adShown, ShadowLog.getLogsForTag("MobileAds").any { it.msg == "InterstitialAd.show" })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Each continue gives a fresh clock that shows 9 after one second, while the score
            // stays 5.
            assertEquals("9", text(R.id.tv_seconds_left))
            assertEquals("5", text(R.id.tv_score))
        }
    }
}
