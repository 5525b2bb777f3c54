package org.normebex.logstatistic;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class UploadStats {

    private static int state;

    public static void record(int value) {
        state += value;
    }
}
