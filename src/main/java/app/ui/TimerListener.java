/*
 * Receives countdown events: each tick with the seconds remaining, then a finish notice.
 */
package app.ui;

public interface TimerListener {
    void onTimerFinish();
    void onTimerTick(int secondsLeft);
}
