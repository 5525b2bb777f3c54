package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class RelayState {

    private static int state;

    public static void mark(int value) {
        state += value;
    }

    public static void reset() {
        state = 0;
    }
}
