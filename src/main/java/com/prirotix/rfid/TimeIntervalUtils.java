/*
 * Keeps a minimum gap between two actions: updateTime notes when the first happened, and waitTime
 * sleeps until the gap has passed since then.
 */
package com.prirotix.rfid;

public class TimeIntervalUtils {
    private final long interval;
    private long lastTime = 0L;

    public TimeIntervalUtils(long interval) {
        this.interval = interval;
    }

    public void updateTime() {
        lastTime = System.currentTimeMillis();
    }

    public void waitTime() {
        long left = lastTime + interval - System.currentTimeMillis();
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
