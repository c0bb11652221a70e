package tasks;

import app.ui.GameTimer;

/**
 * The game timer's tick, posted on the main looper: it reports the seconds left, then counts one down a second
 * later, and at zero stops the timer and reports the finish.
 */
public final class TimerTick implements Runnable {
    public final GameTimer timer;

    public TimerTick(GameTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!timer.isRunning) {
            return;
        }
        timer.listener.onTimerTick(timer.timeLeft);
        if (timer.timeLeft <= 0) {
            timer.isRunning = false;
            timer.listener.onTimerFinish();
            return;
        }
        timer.mainThreadHandler.postDelayed(() -> {
            if (timer.isRunning) {
                timer.timeLeft--;
                run();
            }
        }, 1000);
    }
}
