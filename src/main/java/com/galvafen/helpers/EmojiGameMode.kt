/*
 * The two ways a game can be played: against the clock, or endlessly.
 */
package com.galvafen.helpers

enum class EmojiGameMode { TIME_ATTACK, INFINITE }
