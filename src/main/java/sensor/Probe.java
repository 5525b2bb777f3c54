package sensor;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Probe {

    private static int state;

    public static void poll() {
        state += 1;
    }

    public static void release() {
        state = 0;
    }

    public static void sample() {
        state += 1;
    }
}
