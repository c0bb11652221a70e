package gamestate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvafen.helpers.EmojiSelectionState
import scores.ScoreUpdate

/**
 * The picks of the current round, the level and the score. Each pick posts a ScoreUpdate, and a
 * round whose top and bottom picks are both right posts true on gameStateData.
 */
class GameState {
    var isTopSelectionCorrect: Boolean? = null
    var isBottomSelectionCorrect: Boolean? = null
    var level: Int = 1
    var score: Int = 0
    val selectedEmojiIds = mutableListOf<Int>()
    // The fragment posts null on both when its view goes, so a new view does not replay the last pick.
    val activeGameState = MutableLiveData<Boolean?>(null)
    val activeGameStateForTimeMode = MutableLiveData<ScoreUpdate?>(null)
    val gameStateData: LiveData<Boolean?> = activeGameState
    val scoresData: LiveData<ScoreUpdate?> = activeGameStateForTimeMode

    fun activeEmojiId(id: Int, state: EmojiSelectionState, correct: Boolean) {
        when (state) {
            EmojiSelectionState.TOP -> isTopSelectionCorrect = correct
            EmojiSelectionState.BOTTOM -> isBottomSelectionCorrect = correct
            EmojiSelectionState.NONE -> return
        }
        selectedEmojiIds.add(id)
        // Set at once on the main thread, where picks arrive: two posts in one frame would keep only the last.
        activeGameStateForTimeMode.value = ScoreUpdate(correct, if (correct) REWARD_POINTS else PENALTY_POINTS)
        if (isTopSelectionCorrect == true && isBottomSelectionCorrect == true) {
            activeGameState.value = true
        }
    }

    companion object {
        const val REWARD_POINTS = 5
        const val PENALTY_POINTS = 3
    }
}
