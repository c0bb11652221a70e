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
    val mutableGameStateData = MutableLiveData<Boolean?>(null)
    val mutableScoresData = MutableLiveData<ScoreUpdate?>(null)
    val gameStateData: LiveData<Boolean?> = mutableGameStateData
    val scoresData: LiveData<ScoreUpdate?> = mutableScoresData

    fun selectEmoji(id: Int, state: EmojiSelectionState, correct: Boolean) {
        when (state) {
            EmojiSelectionState.TOP -> isTopSelectionCorrect = correct
            EmojiSelectionState.BOTTOM -> isBottomSelectionCorrect = correct
            EmojiSelectionState.NONE -> return
        }
        selectedEmojiIds.add(id)
        // Set at once on the main thread, where picks arrive: two posts in one frame would keep only the last.
        mutableScoresData.value = ScoreUpdate(correct, if (correct) REWARD_POINTS else PENALTY_POINTS)
        if (isTopSelectionCorrect == true && isBottomSelectionCorrect == true) {
            mutableGameStateData.value = true
        }
    }

    companion object {
        const val REWARD_POINTS = 5
        const val PENALTY_POINTS = 3
    }
}
