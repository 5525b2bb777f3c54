package tracer;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Footprint {

    private static int state;

    public static void fade() {
        state -= 1;
    }

    public static void mark(String text) {
        state += text.length();
    }

    public static void press() {
        state += 1;
    }

    public static void trace(int value) {
        state += value;
    }
}
