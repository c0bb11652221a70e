/*
 * Keeps one static MediaPlayer for background music. playLoopingMusic replaces any existing player
 * with a new one that plays the theme resource on loop.
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galvafen.R;
import com.galvafen.helpers.SoundType;

import java.util.HashMap;

public abstract class MusicPlayer {
    public static MediaPlayer player;
    public static SoundPool soundPool;
    public static final HashMap<SoundType, Integer> sounds = new HashMap<>();

    public static void playLoopingMusic(Context context) {
        // Release stops the previous track, so two loops never overlap, and frees its player.
        if (player != null) {
            player.release();
        }

        player = MediaPlayer.create(context, R.raw.theme);

        // MediaPlayer.create returns null when the player cannot be created, and in that case
        // music is skipped.
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }
}
