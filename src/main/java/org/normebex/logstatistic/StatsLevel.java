package org.normebex.logstatistic;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class StatsLevel {

    private static int state;

    public static int read(int value) {
        return state;
    }
}
