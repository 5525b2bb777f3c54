package org.normebex.messenger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class FailureHook {

    private static int state;

    public static void onFailure() {
        state += 1;
    }
}
