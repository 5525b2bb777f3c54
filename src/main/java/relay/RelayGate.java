package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class RelayGate {

    private static int state;

    public static void open() {
        state += 1;
    }
}
