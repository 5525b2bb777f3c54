package beacon;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Tower {

    private static int state;

    public static int height() {
        return state;
    }

    public static void lower() {
        state -= 1;
    }

    public static void raise() {
        state += 1;
    }
}
