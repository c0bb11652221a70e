package com.galvafen.helpers

class GeneratedEmojiPollTask {

    // Waits until a generated emoji is queued, then publishes the first one
    suspend fun run() {
        while (EmojiLoader.emojiQueue.isEmpty()) {
            // Checks once per second; peekFirst leaves the emoji in the queue.
            kotlinx.coroutines.delay(1000)
            if (EmojiLoader.emojiQueue.isNotEmpty()) {
                EmojiLoader.emojiLiveData.postValue(EmojiLoader.emojiQueue.peekFirst())
                break
            }
        }
    }
}
