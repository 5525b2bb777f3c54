package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Channel {

    private static int state;

    public static int strength(int value) {
        return state;
    }

    public static void tune(int value) {
        state += value;
    }
}
