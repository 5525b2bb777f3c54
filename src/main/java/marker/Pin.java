package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Pin {

    private static int state;

    public static void place(int value) {
        state += value;
    }
}
