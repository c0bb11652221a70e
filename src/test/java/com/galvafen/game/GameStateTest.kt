/*
 * Checks GameState's score and round-end signals with observers attached directly, without any
 * screen.
 */
package com.galvafen.game

import com.galvafen.helpers.EmojiSelectionState.BOTTOM
import com.galvafen.helpers.EmojiSelectionState.TOP
import gamestate.GameState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scores.ScoreUpdate

@RunWith(RobolectricTestRunner::class)
class GameStateTest {
    @Test
    fun everyPickInOneFrameIsScoredAndTheRoundEndsOnlyWhenBothSidesAreRight() {
        val state = GameState()
        val scores = mutableListOf<ScoreUpdate?>()
        val rounds = mutableListOf<Boolean?>()
        // observeForever delivers the initial null at once, so both lists start with null.
        state.scoresData.observeForever { scores += it }
        state.gameStateData.observeForever { rounds += it }
        state.selectEmoji(1, TOP, true)
        state.selectEmoji(2, BOTTOM, false)
        assertEquals(listOf(null), rounds)
        state.selectEmoji(3, BOTTOM, true)
        // Setting value directly means all three picks are observed with no frame in between: a
        // reward of 5, a penalty of 3, then a reward of 5.
        assertEquals(listOf(null, ScoreUpdate(true, 5), ScoreUpdate(false, 3), ScoreUpdate(true, 5)), scores)
        // Only the third pick, with both sides right, posts true; the wrong bottom pick before it
        // posted nothing.
        assertEquals(listOf(null, true), rounds)
        assertEquals(listOf(1, 2, 3), state.selectedEmojiIds)
    }
}
