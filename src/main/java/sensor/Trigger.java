package sensor;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Trigger {

    private static int state;

    public static void fire() {
        state += 1;
    }

    public static void reset() {
        state = 0;
    }
}
