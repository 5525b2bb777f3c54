package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class MarkerFlag {

    private static int state;

    public static void raise(int value) {
        state += value;
    }
}
