/*
 * Builds one shared SoundPool when the process starts and loads four effect clips into
 * MusicPlayer.sounds, keyed by SoundType, so any screen can later play a clip by its key without
 * touching resources.
 */
package com.galvafen

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import com.galvafen.helpers.SoundType
import app.ui.MusicPlayer

@Suppress("deprecation")
class GalvaFenApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_GAME)
            .build()
        // With one stream allowed, starting a clip while another is playing stops the older one
        // instead of mixing the two.
        MusicPlayer.soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes)
            .build()

        // load returns the sound ID at once while decoding goes on in the background, and the map
        // keeps that ID rather than the audio.
        MusicPlayer.sounds[SoundType.DEFAULT_TAP] =
            MusicPlayer.soundPool.load(applicationContext, com.galvafen.R.raw.default_tap, 1)

        MusicPlayer.sounds[SoundType.GAME_OVER] =
            MusicPlayer.soundPool.load(applicationContext, com.galvafen.R.raw.game_over, 1)

        MusicPlayer.sounds[SoundType.RIGHT_SELECTION] =
            MusicPlayer.soundPool.load(applicationContext, R.raw.right_answer_selection, 1)

        MusicPlayer.sounds[SoundType.WRONG_SELECTION] =
            MusicPlayer.soundPool.load(applicationContext, R.raw.wrong_selection, 1)
    }
}
