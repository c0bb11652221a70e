/*
 * Navigates up from the given GameOverFragment when run is called.
 */
package com.galvafen.activity.gameover

import androidx.navigation.fragment.findNavController

class GameOverNavigateUp(private val fragment: GameOverFragment) {

    fun run() {
        fragment.findNavController().navigateUp()
    }
}
