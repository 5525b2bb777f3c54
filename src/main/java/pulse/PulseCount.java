package pulse;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class PulseCount {

    private static int state;

    public static int count() {
        return state;
    }

    public static void touch() {
        state += 1;
    }
}
