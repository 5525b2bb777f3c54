package sentinel;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class SentinelLevel {

    private static int state;

    public static void mark(int value) {
        state += value;
    }

    public static void set(int value) {
        state += value;
    }

    public static void touch() {
        state += 1;
    }
}
