/*
 * Abstract fragment base that gathers view animation helpers, sound playback and settings stored
 * in preferences. Fade and scale helpers drive ObjectAnimator on alpha or on scaleX and scaleY
 * together, and startIncreaseDecreaseAnimation chains two scale runs with a coroutine delay on the
 * main thread. playSound checks the sound setting and then plays an ID that the application loaded
 * into MusicPlayer. prefs opens the same file as BaseActivity.prefs; roundCount and
 * isPurchasedOrAlreadyOwned read and write it, and the purchase flag is the one BaseActivity
 * checks before it shows ads.
 */
package com.galvafen.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.galvafen.helpers.SoundType
import app.ui.MusicPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
abstract class BaseFragment : Fragment() {
    /**
     * For example, fading from 1f to 0f over 300 ms hides the view, and the view keeps the end
     * alpha once the animator stops.
     */
    fun alphaAnimation(view: View, fromAlpha: Float, toAlpha: Float, duration: Long) {
        val fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha)
        fadeOutAnimator.duration = duration
        fadeOutAnimator.start()
    }


    fun playSound(soundType: SoundType) {
        // Sound counts as on when the key has never been written, and a SoundType missing from
        // MusicPlayer.sounds plays nothing.
        if (prefs.getBoolean("is_sound_enabled_prefs", true)) {
            MusicPlayer.soundPool.also { soundPool ->
                val soundId = MusicPlayer.sounds[soundType]
                if (soundId != null) {
                    // Plays at full volume on both channels, with priority 0, no loop and normal
                    // rate.
                    soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
                }
            }
        }
    }

    /**
     * Each animator starts from the view's current scale and runs to scale, so a call with 1f
     * restores normal size; with repeatCount 2, each axis runs three times.
     */
    fun scaleAnimation(
        view: View,
        scale: Float,
        duration: Long,
        repeatCount: Int = 0
    ) {
        // Scale the view on both axes

        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", scale)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", scale)
        scaleDownX.duration = duration
        scaleDownX.repeatCount = repeatCount
        scaleDownY.repeatCount =repeatCount
        scaleDownX.interpolator = LinearInterpolator()
        scaleDownY.interpolator = LinearInterpolator()
        scaleDownY.duration = duration



        // Start animations
        scaleDownX.start()
        scaleDownY.start()

    }

    fun scaleAnimationWithListener(
        view: View,
        scale: Float,
        duration: Long,
        repeatCount: Int = 0,
        listener: AnimationCallback
    ) {
        // Scale the view on both axes

        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", scale)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", scale)
        scaleDownX.duration = duration
        // Only the X animator has the listener, and because both axes share duration and
        // repeatCount, its end marks the end of both; with repeats, the callback fires once after
        // the last run.
        scaleDownX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                listener()
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)


            }
        })
        scaleDownX.repeatCount = repeatCount
        scaleDownY.repeatCount = repeatCount
        scaleDownX.interpolator = LinearInterpolator()
        scaleDownY.interpolator = LinearInterpolator()



        scaleDownY.duration = duration



        // Start animations
        scaleDownX.start()
        scaleDownY.start()

    }

    fun startIncreaseDecreaseAnimation(view: View, scale: Float,  duration: Long = 100L, delay: Long = 100L) {

        scaleAnimation(view, scale, duration, 0)
        // A new scope is made for each call on the main dispatcher. With the defaults, the grow
        // step takes 100 ms and the return to 1f starts 100 ms after the call, so the two steps
        // run back to back.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delay)
            scaleAnimation(view, 1f, duration, 0)
        }

    }

    /**
     * The cast throws when the fragment has no activity or its host does not extend BaseActivity.
     */
    val baseActivity: BaseActivity
        get() = activity as BaseActivity

    val prefs: SharedPreferences
        get() = requireActivity().getSharedPreferences("wonder_emoji_prefs", Context.MODE_PRIVATE)

    /**
     * Starts at 1 when nothing is stored, and the setter writes through edit, which applies the
     * change asynchronously.
     */
    var roundCount: Int
        get() = prefs.getInt("round_count", 1)
        set(count) = prefs.edit { putInt("round_count", count) }

    /**
     * This is the key that BaseActivity.showInterstitial reads, so setting it to true stops
     * interstitials from showing; the JvmName annotations set the Java accessor names.
     */
    @get:JvmName("getIsPurchasedOrAlreadyOwned")
    @set:JvmName("setIsPurchasedOrAlreadyOwned")
    var isPurchasedOrAlreadyOwned: Boolean
        get() = prefs.getBoolean("is_full_version_available", false)
        set(purchased) = prefs.edit { putBoolean("is_full_version_available", purchased) }

}

/**
 * The callback that scaleAnimationWithListener runs when its X scale animation ends.
 */
typealias AnimationCallback = () -> Unit
