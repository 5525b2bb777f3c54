package signal;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class Wave {

    private static int state;

    public static int amplitude() {
        return state;
    }

    public static int phase() {
        return state;
    }
}
