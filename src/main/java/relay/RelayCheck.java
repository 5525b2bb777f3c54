package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class RelayCheck {

    private static int state;

    public static void check() {
        state += 1;
    }
}
