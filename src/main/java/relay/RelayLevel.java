package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class RelayLevel {

    private static int state;

    public static int level(int value) {
        return state;
    }

    public static void touch() {
        state += 1;
    }
}
