package org.normebex.CollectMessage;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class CollectHook {

    private static int state;

    public static void record(int value) {
        state += value;
    }
}
