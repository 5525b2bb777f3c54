package org.normebex.CollectMessage;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class CollectCounter {

    private static int state;

    public static void count(int value) {
        state += value;
    }
}
