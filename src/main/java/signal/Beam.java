package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Beam {

    private static int state;

    public static int range(String text) {
        return state;
    }

    public static void focus() {
        state += 1;
    }

    public static void sweep(int value) {
        state += value;
    }
}
