/*
 * Runs a countdown on the main thread's Handler by posting a TimerTick bound to this timer.
 * startTimer resumes from pausedTimeLeft, and startNewTimer sets timeLeft and begins ticking.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.galvafen.activity.game.GameMainFragment;

import tasks.TimerTick;

public final class GameTimer {
    public final GameMainFragment listener;
    public Integer pausedTimeLeft;
    public volatile boolean isRunning;
    public volatile int timeLeft = 10;
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public final TimerTick tickRunnable = new TimerTick(this);

    public GameTimer(GameMainFragment fragment) {
        this.listener = fragment;
    }

    // A pending value of 0 falls back to 10 seconds.
    public final void startTimer() {
        // A null pending value also ends up as 10, through startNewTimer's null fallback; a
        // pending 4 starts at 4.
        startNewTimer(pausedTimeLeft != null && pausedTimeLeft == 0 ? Integer.valueOf(10) : pausedTimeLeft);
    }

    public final synchronized void startNewTimer(Integer seconds) {
        // Checking isRunning inside the synchronized method keeps a second start from posting the
        // tick runnable twice while one is running.
        if (!this.isRunning) {
            this.isRunning = true;
            this.timeLeft = seconds != null ? seconds.intValue() : 10;
            this.mainThreadHandler.post(this.tickRunnable);
        }
    }
}
