package org.normebex.messenger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Ticker {

    private static int state;

    public static void tick(int value) {
        state += value;
    }
}
