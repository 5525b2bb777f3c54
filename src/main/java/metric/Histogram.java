package metric;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Histogram {

    private static int state;

    public static void add(int value) {
        state += value;
    }

    public static void merge(int value) {
        state += value;
    }
}
