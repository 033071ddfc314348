package com.evdazo.f3.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Replies and timers arrive on other threads and post to the main looper, which Robolectric keeps
 * paused: these run it, with its clock moving as real time does, until what a test waits for has
 * happened.
 */
public class Waits {

    /** Runs the main looper until condition holds; fails after 10 seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // What is already due runs before the first check, so a condition that already holds costs
        // no sleep.
        runFor(0);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    /** Runs the main looper for about millis of real time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        try {
            // The sleep lets replies from other threads arrive. The 20 ms of looper time then
            // keeps the clock in step with real time.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        runFor(20);
    }

    /**
     * Runs the tasks due within millis, one at a time. A task that posts itself again at once (an
     * animation's next frame) runs again a millisecond later, as time passes between frames on a
     * device, instead of again and again at the same instant.
     */
    private static void runFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // Loops while a task is due now or the next one falls by end. A next time of 0 is taken as
        // nothing scheduled.
        while (!looper.isIdle() || looper.getNextScheduledTaskTime().toMillis() != 0
                && looper.getNextScheduledTaskTime().toMillis() <= end) {
            looper.runOneTask();
            if (!looper.isIdle()) {
                // Never runs past end; what is left waits for the next call.
                if (SystemClock.uptimeMillis() >= end) {
                    break;
                }
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
            }
        }
        // The clock reaches end even when nothing ran, so timers keep pace with real time.
        SystemClock.setCurrentTimeMillis(end);
    }
}
