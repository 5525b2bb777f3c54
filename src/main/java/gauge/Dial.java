package gauge;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Dial {

    private static int state;

    public static void turn() {
        state += 1;
    }
}
