package scores

/**
 * A change of the score: a reward when positive, a penalty otherwise.
 */
data class ScoreUpdate(val isPositive: Boolean, val points: Int)
