package bindings

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the game_main layout that GameMainFragment uses.
 */
class GameMainBinding(
    val rootView: ConstraintLayout,
    val buttonPause: ImageView,
    val emojieVIII: ImageView,
    val emojieIX: ImageView,
    val emojieX: ImageView,
    val ivGenerated: ImageView,
    val testAttShareButton: ImageView,
    val layoutSecondsText: ImageView,
    val emojieIII: ImageView,
    val emojieIV: ImageView,
    val emojieV: ImageView,
    val tvLevel: TextView,
    val tvScore: TextView,
    val tvScoreChanged: TextView,
    val tvSecondsLeft: TextView,
    val tvTimeChanged: TextView
)
