package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.galvafen.activity.game.GameMainFragment;

import tasks.TaskRunnable;

/**
 * Ticks run on the main looper, so listeners can touch views directly.
 */
public final class GameTimer {
    public final GameMainFragment fragment;
    public Integer pendingSeconds;
    /**
     * Volatile because start and the tick loop may run on different threads.
     */
    public volatile boolean running;
    public volatile int secondsLeft;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable tickRunnable = new TaskRunnable(this, 12);

    public GameTimer(GameMainFragment fragment) {
        this.fragment = fragment;
    }

    // A pending value of 0 falls back to 10 seconds.
    public final void startTimer() {
        Integer num = this.pendingSeconds;
        // Both 0 and null give 10 seconds.
        start(num != null && num.intValue() == 0 ? Integer.valueOf(10) : this.pendingSeconds);
    }

    public final synchronized void start(Integer seconds) {
        // This guard stops repeated starts from posting a second tick loop.
        if (!this.running) {
            this.running = true;
            this.secondsLeft = seconds != null ? seconds.intValue() : 10;
            this.handler.post(this.tickRunnable);
        }
    }
}
