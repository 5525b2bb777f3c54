package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Circuit {

    private static int state;

    public static int level(String text) {
        return state;
    }

    public static void pulse(int value) {
        state += value;
    }

    public static void reset() {
        state = 0;
    }

    public static void toggle(int value) {
        state += value;
    }
}
