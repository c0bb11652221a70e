package app.ui

import android.graphics.Bitmap
import com.galvafen.models.json.EmojiModel

/**
 * One round: the generated image and the three choices of each row, one of which is the answer.
 */
data class EmojiPair(
    val topEmojies: List<EmojiModel>,
    val bottomEmojies: List<EmojiModel>,
    val correctTopEmoji: EmojiModel,
    val correctBottomEmoji: EmojiModel,
    val generatedBitmap: Bitmap
)
