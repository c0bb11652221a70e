/*
 * Shows the pause or game-over screen over the game and hands the player's choice back through
 * fragment results. The arguments must hold a "state" and may hold a "title" and an int
 * "current_score", which Bundle reads as 0 when absent. The continue button's label and action
 * depend on the state, while the give-up button acts the same in every state. Each button plays
 * the tap sound, sets exactly one result and then leaves the screen.
 */
package com.galvafen.activity.gameover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import app.ui.AdCallback
import com.galvafen.R
import com.galvafen.activity.BaseFragment
import com.galvafen.helpers.ContinueButton
import com.galvafen.helpers.SoundType

/**
 * The pause and game-over screen. It shows the title and score it is given and answers the game
 * with the results "result_from_pause", "result_continue" or "result_give_up".
 */
class GameOverFragment : BaseFragment() {

    /**
     * PAUSED takes the resume path; TIME_IS_OVER and GAME_OVER share the continue path, which
     * plays the game-over sound and goes through an interstitial.
     */
    enum class GameOverFragmentState { TIME_IS_OVER, PAUSED, GAME_OVER }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.game_over, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // The cast fails if "state" is missing or of another type, so every caller must pass it.
        val state = arguments.getSerializable("state") as GameOverFragmentState
        view.findViewById<TextView>(R.id.gameOverTitle).text = arguments.getString("title") ?: getString(R.string.game_over)
        view.findViewById<TextView>(R.id.gameOverScore).text =
            getString(R.string.your_score, arguments.getInt("current_score"))
        val continueButton = view.findViewById<ContinueButton>(R.id.continueButton)
        val continueLabel = view.findViewById<TextView>(R.id.continueLabel)
        if (state == GameOverFragmentState.PAUSED) {
            continueLabel.setText(R.string.resume)
            continueButton.setOnClickListener {
                playSound(SoundType.DEFAULT_TAP)
                setFragmentResult("result_from_pause", Bundle())
                GameOverNavigateUp(this).run()
            }
        } else {
            playSound(SoundType.GAME_OVER)
            continueLabel.setText(R.string.continue_game)
            continueButton.setOnClickListener {
                playSound(SoundType.DEFAULT_TAP)
                // Whether the ad is dismissed or never loads, the same "result_continue" is set
                // before leaving; onAdShowed does nothing, so a shown ad holds back the result
                // until it is closed.
                baseActivity.showInterstitial(object : AdCallback {
                    override fun onAdDismissed() {
                        setFragmentResult("result_continue", Bundle())
                        AdDismissedNavigateUp(this@GameOverFragment).run()
                    }

                    // No ad was loaded, or the full version is owned: the game goes on at once
                    override fun onAdFailedToLoad() {
                        setFragmentResult("result_continue", Bundle())
                        GameOverNavigateUp(this@GameOverFragment).run()
                    }

                    override fun onAdShowed() = Unit
                })
            }
        }
        // Giving up is offered in the pause state too, and always ends with "result_give_up".
        view.findViewById<View>(R.id.giveUpButton).setOnClickListener {
            playSound(SoundType.DEFAULT_TAP)
            setFragmentResult("result_give_up", Bundle())
            GameOverNavigateUp(this).run()
        }
    }
}
