/*
 * Reads emojis.json from the assets, parses it with Gson into Emojis and stores it in
 * EmojiLoader.emojis, then calls EmojiLoader.preloadEmojies. A read failure returns before
 * parsing. A null parse result is reported to Crashlytics, but preloading still runs.
 */
package com.galvafen.helpers

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvafen.models.json.Emojis
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class EmojiJsonLoadTask(private val context: Context) {
    fun run() {
        val jsonStringResult = try {
            val inputStream: InputStream = context.assets.open("emojis.json")
            // available() is taken as the whole file size, and one read call fills the buffer.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.defaultCharset())
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        // After an IOException, emojis stays unchanged and no preload happens.
        val json = jsonStringResult ?: return
        val emojisType = object : TypeToken<Emojis>() {}.type

        EmojiLoader.emojis = Gson().fromJson<Emojis>(json, emojisType)
        if (EmojiLoader.emojis == null) {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("convertEmojisJsonToString can't parse JSON, convertedEmojies is null"))
        }

        EmojiLoader.preloadEmojies()
    }
}
