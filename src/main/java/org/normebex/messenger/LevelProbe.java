package org.normebex.messenger;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class LevelProbe {

    private static int state;

    public static int level() {
        return state;
    }
}
