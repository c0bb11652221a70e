/*
 * Which row a pick is in; GameState ignores picks marked NONE.
 */
package com.galvafen.helpers

enum class EmojiSelectionState { NONE, TOP, BOTTOM }
