package pulse;

/**
 * Keeps one running count that its calls raise, lower, reset or read.
 */
public class PulseLevel {

    private static int state;

    public static int level() {
        return state;
    }
}
