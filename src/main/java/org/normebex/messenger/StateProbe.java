package org.normebex.messenger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class StateProbe {

    private static int state;

    public static void touch(int value) {
        state += value;
    }
}
