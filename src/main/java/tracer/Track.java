package tracer;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Track {

    private static int state;

    public static int count() {
        return state;
    }

    public static void record(int value) {
        state += value;
    }

    public static void stop() {
        state = 0;
    }
}
