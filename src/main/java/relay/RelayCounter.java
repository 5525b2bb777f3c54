package relay;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class RelayCounter {

    private static int state;

    public static int count() {
        return state;
    }
}
