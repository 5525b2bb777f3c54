package gauge;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Indicator {

    private static int state;

    public static int offset(int value) {
        return state;
    }

    public static int position(int value) {
        return state;
    }

    public static int value() {
        return state;
    }

    public static void blink() {
        state += 1;
    }

    public static void refresh() {
        state += 1;
    }
}
