/*
 * Preloads shuffled emojis only when EmojiLoader.initJob is not active and reports a missing emoji
 * list to Crashlytics.
 */
package com.galvafen.helpers

import com.google.firebase.crashlytics.FirebaseCrashlytics

class EmojiPreloadTask {
    suspend fun run() {
        // Comparing with true means a null initJob also counts as not running.
        if (EmojiLoader.initJob?.isActive != true) {
            if (EmojiLoader.emojis == null) {
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException("preloadEmojies, convertedEmojies is null"))
            }

            EmojiLoader.emojis?.emojis?.let {
                EmojiLoader.preloadShuffledEmojies(it)
            }
        }
    }
}
