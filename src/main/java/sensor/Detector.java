package sensor;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Detector {

    private static int state;

    public static int threshold(int value) {
        return state;
    }

    public static void arm(int value) {
        state += value;
    }

    public static void disarm() {
        state = 0;
    }

    public static void scan() {
        state += 1;
    }
}
