package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Carrier {

    private static int state;

    public static int frequency() {
        return state;
    }
}
