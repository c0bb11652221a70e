/*
 * Renders a bitmap onto a white background, saves it as a PNG in the app cache and shares it
 * through a chooser. shareBitmap saves on the IO dispatcher, switches to the main dispatcher only
 * to start the chooser, and stops without sharing when saving returns null. A Fragment extension
 * reads network availability from its hosting activity.
 */
package com.galvafen.other

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.galvafen.activity.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun saveBitmapToCache(context: Context, bitmap: Bitmap): Uri? {
    val outputDir = File(context.cacheDir, "images")
    try {
        outputDir.mkdirs() // Create the directory if it doesn't exist
        // Every call writes to this same name, so each share overwrites the previous image.
        val file = File(outputDir, "emoji.png")
        val stream: FileOutputStream = FileOutputStream(file)
        val bmp = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Drawing the bitmap over opaque white turns transparent areas white in the PNG.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.flush()
        stream.close()
        return FileProvider.getUriForFile(context, "com.galvafen.fileprovider", file)
    } catch (ex: IOException) {
        ex.printStackTrace()
    }
    return null
}

fun Fragment.isNetworkAvailable(): Boolean {
    // The cast throws if the fragment is detached or hosted by another activity type.
    return (activity as MainActivity).isNetworkAvailable
}

fun shareBitmap(context: Context, bitmap: Bitmap) {
    // A new scope is created on each call, and no caller holds it to cancel it.
    val scope = CoroutineScope(Dispatchers.IO)
    scope.launch {
        try {
            val uri = saveBitmapToCache(context, bitmap)
            if (uri == null) return@launch

            val intent = Intent(Intent.ACTION_SEND)
            // This flag lets the receiving app read the content URI returned by saveBitmapToCache.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, context.contentResolver.getType(uri))
            intent.putExtra(Intent.EXTRA_STREAM, uri)

            intent.type = "image/*"
            withContext(Dispatchers.Main) {
                val chooser = Intent.createChooser(intent, "Choose an app to share emoji")
                context.startActivity(chooser)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
