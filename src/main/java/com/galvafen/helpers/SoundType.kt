/*
 * The sound effects a screen can ask to play.
 */
package com.galvafen.helpers

enum class SoundType { DEFAULT_TAP, GAME_OVER, RIGHT_SELECTION, WRONG_SELECTION }
