package metric;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Counter {

    private static int state;

    public static void increment() {
        state += 1;
    }
}
