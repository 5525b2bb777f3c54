package tracer;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Trail {

    private static int state;

    public static void extend(int value) {
        state += value;
    }
}
