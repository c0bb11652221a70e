package tasks;

import app.ui.GameTimer;

/**
 * A task posted on the main looper. Kind 12, the only kind made, is the game timer's tick: it reports the
 * seconds left, then counts one down a second later, and at zero stops the timer and reports the finish.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        GameTimer timer = (GameTimer) this.target;
        if (!timer.isRunning) {
            return;
        }
        timer.listener.onTimerTick(timer.timeLeft);
        if (timer.timeLeft <= 0) {
            timer.isRunning = false;
            timer.listener.onTimerFinish();
            return;
        }
        timer.mainThreadhandler.postDelayed(() -> {
            if (timer.isRunning) {
                timer.timeLeft--;
                run();
            }
        }, 1000);
    }
}
