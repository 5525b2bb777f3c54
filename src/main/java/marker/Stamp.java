package marker;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Stamp {

    private static int state;

    public static int depth(int value) {
        return state;
    }

    public static void press(int value) {
        state += value;
    }
}
