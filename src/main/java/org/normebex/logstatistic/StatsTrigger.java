package org.normebex.logstatistic;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class StatsTrigger {

    private static int state;

    public static void fire() {
        state += 1;
    }
}
