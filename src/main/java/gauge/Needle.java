package gauge;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Needle {

    private static int state;

    public static void settle(int value) {
        state -= value;
    }

    public static void swing(int value) {
        state += value;
    }
}
