package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Flag {

    private static int state;

    public void wave(int value) {
        state += value;
    }

    public static void raise(int value) {
        state += value;
    }
}
