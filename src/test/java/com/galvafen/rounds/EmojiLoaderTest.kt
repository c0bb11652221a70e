/*
 * Tests the EmojiLoader singleton: parsing the bundled emoji JSON, the preload that fills
 * emojiQueue with rounds fetched from the local ImageServer, and postNextEmoji, which waits until
 * a round is queued. EmojiLoader keeps its emojis, queue, live data and jobs across tests. So
 * reset first joins any init job and clears the emojis. It then runs one empty preload to finish a
 * leftover one, and only after that clears the queue and the live data.
 */
package com.galvafen.rounds

import android.graphics.BitmapFactory
import app.ui.EmojiPair
import com.galvafen.TestSupport
import com.galvafen.helpers.EmojiJsonLoadTask
import com.galvafen.helpers.EmojiLoader
import com.galvafen.models.json.EmojiModel
import com.galvafen.models.json.Emojis
import imageserver.ImageServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiLoaderTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private var server: ImageServer? = null

    @Before
    fun reset() = runBlocking {
        EmojiLoader.initJob?.join()
        EmojiLoader.emojis = null
        EmojiLoader.preloadEmojis() // joins a preload a former test left running; with no emojis it queues nothing
        // Cleared after the preload call, so rounds added by a leftover preload cannot survive
        // into the test.
        EmojiLoader.emojiQueue.clear()
        EmojiLoader.emojiLiveData.value = null
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun emojisJsonParsesIntoModelsWhoseImagesAreShipped() {
        EmojiJsonLoadTask(context).run()
        val emojis = EmojiLoader.emojis!!.emojis
        assertTrue(emojis.size >= 8)
        // Every id must be unique: the set of ids is as large as the list.
        assertEquals(emojis.size, emojis.map { it.id }.toSet().size)
        for (e in emojis) {
            // For example "u1f600" matches the pattern. Image URIs are asset URLs, so the prefix
            // is stripped before opening the file from assets.
            assertTrue(e.toString(), e.id > 0 && e.unicode.matches(Regex("u1f[0-9a-f]{3}")) && e.name.isNotBlank())
            context.assets.open(e.imgUri.removePrefix("file:///android_asset/")).use {
                // decodeStream returns null for data it cannot decode, so this checks that every
                // shipped image file really is an image.
                assertNotNull(e.imgUri, BitmapFactory.decodeStream(it))
            }
        }
    }

    @Test
    fun preloadQueuesFiveRoundsFromTheServerTakingTheSecondOrderingWhenTheFirstIs404() {
        server = TestSupport.startImageServer()
        EmojiJsonLoadTask(context).run() // as SplashScreen's initJson: parses and starts a preload
        val all = EmojiLoader.emojis!!.emojis
        // The server answers only a <= b; a queued pair with top > bottom came from the second request.
        var reversed: EmojiPair? = null
        // Which ordering a pair is fetched in varies between runs, so up to ten batches are tried
        // before the test gives up.
        for (attempt in 1..10) {
            runBlocking { EmojiLoader.preloadEmojis() } // as LaunchFragment before it opens the game
            // Each preload call adds exactly five rounds to the queue.
            assertEquals(5, EmojiLoader.emojiQueue.size)
            for (p in EmojiLoader.emojiQueue) {
                for ((row, right) in listOf(p.topEmojies to p.correctTopEmoji, p.bottomEmojies to p.correctBottomEmoji)) {
                    // Each row holds three distinct emojis, including the correct one, all taken
                    // from the parsed set.
                    assertEquals(3, row.toSet().size)
                    assertTrue(row.contains(right) && all.containsAll(row))
                }
                // Every combined bitmap must be 96 pixels wide.
                assertEquals(96, p.generatedBitmap.width)
            }
            // Unicode strings compare lexically. For example, top "u1f914" with bottom "u1f600"
            // can only have come from the reversed request.
            reversed = EmojiLoader.emojiQueue.firstOrNull { it.correctTopEmoji.unicode > it.correctBottomEmoji.unicode }
            if (reversed != null) break
            // Cleared so the next attempt's size check counts only its own five rounds.
            EmojiLoader.emojiQueue.clear()
        }
        assertNotNull("no pair came from the second ordering", reversed)
    }

    @Test
    fun preloadDropsAPairWhenBothOrderingsAre404() {
        server = TestSupport.startImageServer()
        // The code serves as both the unicode and the name; the image path follows the shipped
        // asset layout.
        fun model(code: String, id: Int) = EmojiModel("file:///android_asset/emoji/$code.png", code, code, id)
        val known = setOf("u1f600", "u1f609", "u1f914")
        // The fourth emoji is outside known. Any pair using it must be dropped, leaving only pairs
        // of the three known emojis.
        EmojiLoader.emojis = Emojis(known.mapIndexed { i, c -> model(c, i + 1) } + model("u1f4a9", 4))
        runBlocking { EmojiLoader.preloadEmojis() }
        // Dropped pairs do not shrink the batch: five rounds are still queued.
        assertEquals(5, EmojiLoader.emojiQueue.size)
        for (p in EmojiLoader.emojiQueue) {
            assertTrue(p.toString(), p.correctTopEmoji.unicode in known && p.correctBottomEmoji.unicode in known)
        }
    }

    @Test
    fun withTheServerStoppedNoRoundIsPostedUntilOneIsQueued() {
        EmojiJsonLoadTask(context).run()
        runBlocking { EmojiLoader.preloadEmojis() } // returns although every request fails
        assertTrue(EmojiLoader.emojiQueue.isEmpty())
        EmojiLoader.postNextEmoji() // as GameMainFragment.onCreate
        val end = System.currentTimeMillis() + 2500 // the poll task looks once a second
        // Used only as a wait of about 2.5 seconds, long enough for at least two polls.
        TestSupport.waitUntil { System.currentTimeMillis() > end }
        // While the queue is empty, the poll posts nothing.
        assertNull(EmojiLoader.emojiLiveData.value)

        server = TestSupport.startImageServer()
        runBlocking { EmojiLoader.preloadEmojis() }
        // Once a round is queued, a later poll posts it.
        TestSupport.waitUntil(5) { EmojiLoader.emojiLiveData.value != null }
        // The posted value is the same object as the head of the queue.
        assertSame(EmojiLoader.emojiQueue.peekFirst(), EmojiLoader.emojiLiveData.value)
    }
}
