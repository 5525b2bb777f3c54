package gauge;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Scale {

    private static int state;

    public static int weight(int value) {
        return state;
    }

    public static void shift(int value) {
        state += value;
    }

    public static void tare(int value) {
        state += value;
    }

    public static void zero() {
        state = 0;
    }
}
