package gauge;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Meter {

    private static int state;

    public static int reading(String text) {
        return state;
    }

    public static void calibrate() {
        state += 1;
    }
}
