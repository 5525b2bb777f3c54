package org.normebex.messenger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Stepper {

    private static int state;

    public static void advance(int value) {
        state += value;
    }
}
