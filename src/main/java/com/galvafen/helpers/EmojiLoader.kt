/*
 * Keeps up to five quiz rounds queued, each a bitmap fetched for two random emojis plus two
 * shuffled three-emoji choice sets, and posts the queue head to emojiLiveData. preloadEmojies
 * refills the queue in the background, one job at a time. postNextEmoji publishes the head without
 * removing it, and consumeEmoji removes it and starts a refill.
 */
package com.galvafen.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.collection.ArraySet
import androidx.lifecycle.MutableLiveData
import data.EmojiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.ApiClient
import app.ui.EmojiPair
import com.galvafen.models.json.EmojiModel
import com.galvafen.models.json.Emojis
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentLinkedDeque

object EmojiLoader {
  private val repository = EmojiRepository(ApiClient)
  /**
   * SupervisorJob keeps one failed coroutine from cancelling the scope and the other jobs.
   */
  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  var initJob: Job? = null
  private var preloadJob: Job? = null
  val emojiLiveData = MutableLiveData<EmojiPair?>(null)
  val emojiQueue = ConcurrentLinkedDeque<EmojiPair>()
  /**
   * Volatile because it is read from IO coroutines; while it is null, preloads queue nothing.
   */
  @Volatile var emojis: Emojis? = null

  fun initJson(context: Context) {
    // consumeEmoji reads this job and holds off preloading while it is still active.
    initJob = scope.launch {
      try {
        EmojiJsonLoadTask(context).run()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  fun postNextEmoji() {
    // When a preload is running but nothing is queued yet, this fills the queue itself before
    // posting. Otherwise the current head is posted, or, while the queue is empty, a poll task
    // posts the first round that gets queued.
    if (preloadJob?.isActive == true && emojiQueue.isEmpty()) {
      scope.launch {
        try {
          val emojiList = emojis?.emojis
          emojiQueue.clear()
          emojiList?.let { preloadShuffledEmojies(it) }
          emojiLiveData.postValue(emojiQueue.peekFirst())
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    } else if (emojiQueue.isEmpty()) {
      scope.launch { GeneratedEmojiPollTask().run() }
    } else {
      // Peeking leaves the round queued, so posting again before consumeEmoji repeats the same
      // round.
      emojiLiveData.postValue(emojiQueue.peekFirst())
    }
  }

  // Waits for a running preload, then tops the queue up, so rounds are queued when this returns
  suspend fun preloadEmojis() {
    preloadJob?.join()
    EmojiPreloadTask().run()
  }

  @Synchronized
  fun consumeEmoji() {
    emojiQueue.pollFirst()
    // No refill starts while initJob is active; once it is finished or null, a background preload
    // begins.
    if (initJob?.isActive != true) preloadEmojies()
  }

  /**
   * For example, ids x and y request x/x_y.png and y/y_x.png; the result is null when no request
   * returns 200 with a body.
   */
  private suspend fun initGeneratedEmojiUrl(id1: String, id2: String): Bitmap? {
    val primaryUrl = "$id1/${id1}_$id2.png"
    val secondaryUrl = "$id2/${id2}_$id1.png"
    val defaultUrl = "$id1/${id1}_$id1.png"

    if (id1.equals(id2, true)) {
      val response = repository.api.getEmoji(defaultUrl)
      if (response != null && response.code() == 200) {
        return response.body()?.let { body ->
          BitmapFactory.decodeStream(body.byteStream())
        }
      }
      return null
    } else {
      // Both orderings are requested; the first one answered with 200 is used
      val result1 = repository.api.getEmoji(primaryUrl)
      val result2 = repository.api.getEmoji(secondaryUrl)

      return when {
        result1 != null && result1.code() == 200 -> result1.body()?.let { BitmapFactory.decodeStream(it.byteStream()) }
        result2 != null && result2.code() == 200 -> result2.body()?.let { BitmapFactory.decodeStream(it.byteStream()) }
        else -> null
      }
    }
  }

  @Synchronized
  fun preloadEmojies() {
    // Returns at once while a preload runs, so this path starts at most one preload.
    if (preloadJob?.isActive == true) return
    preloadJob = scope.launch {
      emojis?.emojis?.let { preloadShuffledEmojies(it) }
    }
  }

  // Keeps up to five pairs queued; network timeouts are retried, any other error stops preloading
  suspend fun preloadShuffledEmojies(list: List<EmojiModel>) {
    while (emojiQueue.size < 5) {
      try {
        // An empty list throws here and the generic handler ends the loop; both draws can land on
        // the same emoji.
        val em1 = list[list.indices.random()]
        val em2 = list[list.indices.random()]
        // A null image skips this draw without queuing anything.
        val image = initGeneratedEmojiUrl(em1.unicode, em2.unicode) ?: continue

        // ArraySet keeps each choice set distinct by data-class equality, and it always holds the
        // correct emoji.
        val list1 = ArraySet<EmojiModel>()
        list1.add(em1)
        val list2 = ArraySet<EmojiModel>()
        list2.add(em2)
        while (list1.size < 3) list1.add(list.random())
        while (list2.size < 3) list2.add(list.random())

        emojiQueue.addLast(
          EmojiPair(
            topEmojies = list1.toList().shuffled(),
            bottomEmojies = list2.toList().shuffled(),
            correctTopEmoji = em1,
            correctBottomEmoji = em2,
            generatedBitmap = image
          )
        )
      } catch (e: SocketTimeoutException) {
        e.printStackTrace()
      } catch (e: NoRouteToHostException) {
        e.printStackTrace()
      } catch (e: Exception) {
        e.printStackTrace()
        break
      }
    }
  }
}
