package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class SignalState {

    private static int state;

    public static void touch() {
        state += 1;
    }
}
