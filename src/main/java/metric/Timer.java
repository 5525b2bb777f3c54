package metric;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Timer {

    private static int state;

    public static void start() {
        state += 1;
    }
}
